/*
 * Screen where a logged-in user enters an Alipay account name and number and sends them to the
 * server. onCreate reads the stored login key and user id, styles the top bar, shows a blocking
 * dialog and fetches the bank list. The confirm button checks both inputs, shows the dialog again
 * and posts them through addAlipay. Every request result ends by dismissing the dialog, and a
 * reply whose status is not 1 shows the server message and logs the user out.
 */
package com.branetra.onlybuy.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.branetra.onlybuy.OnlyBuyApplaction;
import com.branetra.onlybuy.R;
import com.branetra.onlybuy.weight.BlockDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayAddActivity extends Activity implements View.OnClickListener {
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
    @InjectView(R.id.btn_bankadd_sure)
    Button btnBankaddSure;
    /**
     * Shared HTTP client taken from the application object; both requests here go through it.
     */
    private HttpUtils httpUtils;
    private SharedPreferences loginpPreferences;
    /**
     * Login credentials read from the userLogin preferences in onCreate; each falls back to an
     * empty string when missing and is sent as is.
     */
    private String key, user_id;
    /**
     * alipay_name and alipay_account are filled from the two input fields on each confirm click
     * and read by addAlipay when it builds the request body.
     */
    private String alipay_name, alipay_account, bank_id;
    /**
     * Raw JSON text of the bank list's data field, set only by a successful loadBanks reply.
     */
    private String jsonData;
    private Dialog dialog_change;
    private BlockDialog blockDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alipayadd);
        ButterKnife.inject(this);
        httpUtils = OnlyBuyApplaction.GetHttpUtils();
        blockDialog = new BlockDialog(this);
        // The key and user id must be read here, before any click can reach addAlipay, which posts
        // them.
        loginpPreferences = getSharedPreferences("userLogin", Activity.MODE_PRIVATE);
        key = loginpPreferences.getString("key", "");
        user_id = loginpPreferences.getString("user_id", "");
        btnBankaddSure.setOnClickListener(this);
        imageBack.setImageResource(R.drawable.back);
        textTop.setTextColor(getResources().getColor(R.color.black));
        linearTop.setBackgroundColor(getResources().getColor(R.color.white));
        textRight.setTextColor(getResources().getColor(R.color.black));
        textTop.setText("添加支付宝");
        relativeBack.setOnClickListener(this);
        // The blocking dialog stays up until loadBanks() gets a success or failure callback.
        blockDialog.show();
        loadBanks();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_back:
                finish();
                break;
            case R.id.btn_bankadd_sure:
                alipay_name = editBankaddName.getText().toString();
                alipay_account = editBankaddNum.getText().toString();
                // Only exactly empty text is rejected; input made of spaces passes this check and
                // is sent.
                if (alipay_name.equals("") || alipay_account.equals("")) {
                    Toast.makeText(AlipayAddActivity.this, "信息填写不完整", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog shown here is dismissed by every branch of addAlipay's callbacks.
                    blockDialog.show();
                    addAlipay();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the name, account, user id and key as form fields to /users/addAlipay. A reply with
     * status 1 closes the screen; any other status shows the server's message and logs out. A body
     * that is not JSON with an integer status and a message shows the no-network text, and an HTTP
     * failure only dismisses the dialog.
     */
    private void addAlipay() {
        String url = OnlyBuyApplaction.path_url + "/users/addAlipay";
        RequestParams params = new RequestParams();
        params.addBodyParameter("alipay_name", alipay_name);
        params.addBodyParameter("alipay_account", alipay_account);
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("key", key);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    // A missing message key throws here too, so even a status 1 reply without it
                    // lands in the catch branch.
                    String message = jsonObject.getString("message");
                    if (status == 1) {
                        finish();
                        blockDialog.dismiss();
                    } else {
                        blockDialog.dismiss();
                        Toast.makeText(AlipayAddActivity.this, message,
                                Toast.LENGTH_SHORT).show();
                        OnlyBuyApplaction.loginOut(AlipayAddActivity.this);
                    }
                } catch (JSONException e) {
                    blockDialog.dismiss();
                    Toast.makeText(AlipayAddActivity.this, getResources().getString(R.string.no_network),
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
     * Fetches the bank list and keeps its "data" field as raw JSON text in jsonData. Status
     * handling is the same as in addAlipay().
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
                        // getString turns an array or object value into its JSON text, so the list
                        // is kept unparsed.
                        jsonData = jsonObject.getString("data");
                        blockDialog.dismiss();
                    } else {
                        blockDialog.dismiss();
                        Toast.makeText(AlipayAddActivity.this, message,
                                Toast.LENGTH_SHORT).show();
                        OnlyBuyApplaction.loginOut(AlipayAddActivity.this);
                    }
                } catch (JSONException e) {
                    // Unlike addAlipay, a parse failure here only closes the dialog and leaves
                    // jsonData unchanged.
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
