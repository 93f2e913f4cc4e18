/*
 * Collects a card number, account name, mobile number and a bank chosen from a list, then posts
 * them to the server. onCreate reads the stored key and user id, shows a blocking dialog and
 * starts loadBanks, whose reply fills jsonData. Tapping the bank row parses jsonData into a picker
 * dialog, and picking an entry sets bank_id and the label. The confirm button accepts the form
 * only when all three fields and bank_id are non-empty, then add_bank sends everything; each
 * request callback dismisses the blocking dialog.
 */
package com.branetra.onlybuy.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.branetra.onlybuy.OnlyBuyApplaction;
import com.branetra.onlybuy.R;
import com.branetra.onlybuy.adapter.BankTypeAdapter;
import com.branetra.onlybuy.model.OrderModel;
import com.branetra.onlybuy.weight.BlockDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for adding a bank card. The bank is chosen from a dialog built from the list that loadBanks()
 * fetches.
 */
public class BankAddActivity extends Activity implements View.OnClickListener {
    @InjectView(R.id.linear_top)
    LinearLayout linearTop;
    @InjectView(R.id.text_top)
    TextView textTop;
    @InjectView(R.id.image_back)
    ImageView imageBack;
    @InjectView(R.id.relative_back)
    RelativeLayout relativeBack;
    @InjectView(R.id.text_right)
    TextView textRight;
    @InjectView(R.id.relative_right)
    RelativeLayout relativeRight;
    @InjectView(R.id.edit_bankadd_num)
    EditText editBankaddNum;
    @InjectView(R.id.edit_bankadd_name)
    EditText editBankaddName;
    @InjectView(R.id.edit_bankadd_phone)
    EditText editBankaddPhone;
    @InjectView(R.id.btn_bankadd_sure)
    Button btnBankaddSure;
    @InjectView(R.id.text_bankadd_name)
    TextView textBankaddName;
    @InjectView(R.id.relative_wallet_bank)
    RelativeLayout relativeWalletBank;
    /**
     * Shared HTTP client from the application object, used for both the bank list and the card
     * request.
     */
    private HttpUtils httpUtils;
    private SharedPreferences loginpPreferences;
    /**
     * Read from the userLogin preferences in onCreate, empty when absent, and posted with the add
     * request.
     */
    private String key, user_id;
    /**
     * The first three come from the inputs on a confirm click; bank_id is set only by picking a
     * row in the bank dialog and stays null until then.
     */
    private String account_name, mobile, card_number, bank_id;
    /**
     * Starts as an empty JSON array so a bank dialog opened before loadBanks answers parses
     * without error and lists nothing.
     */
    private String jsonData = "[]";
    /**
     * The current bank picker; it is replaced each time showBankDialog runs, and the item listener
     * dismisses whichever one is current.
     */
    private Dialog dialog_change;
    private BlockDialog blockDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bankadd);
        ButterKnife.inject(this);
        httpUtils = OnlyBuyApplaction.GetHttpUtils();
        blockDialog = new BlockDialog(this);
        loginpPreferences = getSharedPreferences("userLogin", Activity.MODE_PRIVATE);
        key = loginpPreferences.getString("key", "");
        user_id = loginpPreferences.getString("user_id", "");
        btnBankaddSure.setOnClickListener(this);
        textTop.setText("添加银行卡");
        imageBack.setImageResource(R.drawable.back);
        textTop.setTextColor(getResources().getColor(R.color.black));
        linearTop.setBackgroundColor(getResources().getColor(R.color.white));
        textRight.setTextColor(getResources().getColor(R.color.black));
        relativeBack.setOnClickListener(this);
        relativeWalletBank.setOnClickListener(this);
        // The blocking dialog is dismissed by every loadBanks callback branch.
        blockDialog.show();
        loadBanks();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_back:
                finish();
                break;
            case R.id.relative_wallet_bank:
                showBankDialog();
                break;
            case R.id.btn_bankadd_sure:
                mobile = editBankaddPhone.getText().toString();
                card_number = editBankaddNum.getText().toString();
                account_name = editBankaddName.getText().toString();
                // bank_id is checked for null first because it has no value until a bank is
                // picked; text fields are compared to the empty string only, so spaces pass.
                if (account_name.equals("") || card_number.equals("") || mobile.equals("") || bank_id == null || bank_id.equals("")) {
                Toast.makeText(BankAddActivity.this, "信息填写不完整", Toast.LENGTH_SHORT).show();
            }else {
                blockDialog.show();
                add_bank();
            }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh picker on each call from the current jsonData, so banks loaded after an
     * earlier opening appear the next time.
     */
    private void showBankDialog() {
        LayoutInflater inflater_type = getLayoutInflater();
        View layout = inflater_type.inflate(R.layout.dialog_type,
                null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialog_change = builder.create();
        dialog_change.show();
        // The layout is set after show(), because an AlertDialog installs its own content when
        // first shown and would replace a layout set earlier.
        dialog_change.setContentView(layout);
        dialog_change.setCanceledOnTouchOutside(true);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog_change.getWindow()
                .getAttributes();
        // Stretches the window to the full display width and offsets it vertically by the full
        // display height.
        lp.width = display.getWidth();
        lp.y = display.getHeight();
        dialog_change.getWindow().setAttributes(lp);
        // 获取自定义Dialog布局中的控件
        ListView list_dialog = (ListView) layout.findViewById(R.id.list_dialog);
        final ArrayList<OrderModel> arrayList = new ArrayList<OrderModel>();
        final BankTypeAdapter adapter = new BankTypeAdapter(
                BankAddActivity.this, arrayList);
        list_dialog.setAdapter(adapter);
        try {
            // Each entry must have id, open_bank and img; a missing key throws, the loop stops,
            // and the empty catch keeps the rows already added. For example, with three banks
            // where the second lacks img, the picker shows only the first.
            JSONArray banks = new JSONArray(jsonData);
            for (int i = 0; i < banks.length(); i++) {
                String id = banks.getJSONObject(i).getString("id");
                String name = banks.getJSONObject(i).getString("open_bank");
                String logo = banks.getJSONObject(i).getString("img");

                OrderModel model = new OrderModel();
                model.setName(name);
                model.setId(id);
                // The logo path from the server is appended to the application's image base path
                // to form the full image path stored on the row.
                model.setImage_path(OnlyBuyApplaction.path_img + logo);
                arrayList.add(model);
                adapter.notifyDataSetChanged();

            }
        } catch (JSONException e) {
        }
        list_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                // arrayList is the same list the adapter shows, so position indexes the tapped
                // bank directly.
                textBankaddName.setText(arrayList
                        .get(position).getName());
                textBankaddName.setTextColor(getResources().getColor(R.color.black));
                bank_id = arrayList.get(position).getId();
                dialog_change.dismiss();
            }
        });
    }

    /**
     * Posts the account name, mobile, user id, key, card number and bank id as form fields to
     * /users/addCard. Status 1 closes the screen; any other status shows the server message and
     * logs out. A reply that cannot be parsed, or lacks status or message, shows the no-network
     * text, and an HTTP failure only closes the blocking dialog.
     */
    private void add_bank() {
        String url = OnlyBuyApplaction.path_url + "/users/addCard";
        RequestParams params = new RequestParams();
        params.addBodyParameter("account_name", account_name);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("key", key);
        params.addBodyParameter("card_number", card_number);
        params.addBodyParameter("bank_id", bank_id);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == 1) {
                        finish();
                        blockDialog.dismiss();
                    } else {
                        blockDialog.dismiss();
                        Toast.makeText(BankAddActivity.this, message,
                                Toast.LENGTH_SHORT).show();
                        OnlyBuyApplaction.loginOut(BankAddActivity.this);
                    }
                } catch (JSONException e) {
                    blockDialog.dismiss();
                    Toast.makeText(BankAddActivity.this, getResources().getString(R.string.no_network),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                blockDialog.dismiss();
            }
        });
    }

    /**
     * Stores the bank list's "data" field as raw JSON text for showBankDialog(). A status other than
     * 1 logs the user out.
     */
    private void loadBanks() {
        String url = OnlyBuyApplaction.path_url + "/users/banks";
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == 1) {
                        // On status 1 the data value, an array in the expected reply, is kept as
                        // its JSON text, and showBankDialog parses it later.
                        jsonData = jsonObject.getString("data");
                        blockDialog.dismiss();
                    } else {
                        blockDialog.dismiss();
                        Toast.makeText(BankAddActivity.this, message,
                                Toast.LENGTH_SHORT).show();
                        OnlyBuyApplaction.loginOut(BankAddActivity.this);
                    }
                } catch (JSONException e) {
                    // A parse failure only closes the dialog, leaving jsonData at its previous
                    // value, which is the empty array at first.
                    blockDialog.dismiss();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                blockDialog.dismiss();
            }
        });
    }
}
