/*
 * Shows one withdrawal application, fetched from the server by its id. onCreate reads user_id and
 * key from the "userLogin" preferences and the record id from the intent, shows the blocking
 * dialog, and calls loadDetail. loadDetail posts these three values to withdrawalDetail. On status
 * 1 the callback fills the text views from data.info and reveals linear_submit. Any other status
 * shows the server message and logs the user out, and malformed JSON shows the no_network string.
 * Both callbacks dismiss the dialog, so it never stays open after a reply or a failure.
 */
package com.branetra.onlybuy.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.branetra.onlybuy.OnlyBuyApplaction;
import com.branetra.onlybuy.R;
import com.branetra.onlybuy.utils.LogUtil;
import com.branetra.onlybuy.weight.BlockDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitActivity extends Activity {

    @InjectView(R.id.relative_back)
    RelativeLayout relativeBack;
    @InjectView(R.id.text_top)
    TextView textTop;
    @InjectView(R.id.linear_top)
    LinearLayout linearTop;
    @InjectView(R.id.text_submit_clock)
    TextView textSubmitClock;
    @InjectView(R.id.text_submit_type)
    TextView textSubmitType;
    @InjectView(R.id.text_submit_price)
    TextView textSubmitPrice;
    @InjectView(R.id.text_submit_bank)
    TextView textSubmitBank;
    @InjectView(R.id.text_submit_name)
    TextView textSubmitName;
    @InjectView(R.id.text_submit_num)
    TextView textSubmitNum;
    @InjectView(R.id.linear_submit)
    LinearLayout linear_submit;
    @InjectView(R.id.text_submit_time)
    TextView textSubmitTime;
    /**
     * The shared client from the application object, used for the single detail request.
     */
    private HttpUtils httpUtils;
    private BlockDialog blockDialog;
    private SharedPreferences loginpPreferences;
    private String user_id;
    private String key;
    /**
     * The record id to look up. It is null when the intent carries no "id" extra.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit);
        // Must follow setContentView, because injection looks the views up in the inflated layout.
        ButterKnife.inject(this);
        httpUtils = OnlyBuyApplaction.GetHttpUtils();
        blockDialog = new BlockDialog(this);
        // The same preferences file that SuggestListAty reads the login values from.
        loginpPreferences = getSharedPreferences("userLogin", Activity.MODE_PRIVATE);
        user_id = loginpPreferences.getString("user_id", "");
        key = loginpPreferences.getString("key", "");
        id = getIntent().getStringExtra("id");
        textTop.setText("提现申请");
        relativeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Shown before the request starts. Each callback in loadDetail dismisses it.
        blockDialog.show();
        loadDetail();
    }

    /**
     * Posts user_id, key and id to the withdrawalDetail endpoint, then fills the screen from the
     * JSON reply.
     */
    private void loadDetail() {
        LogUtil.e(user_id);
        LogUtil.e(id);
        String url = OnlyBuyApplaction.path_url + "/users/withdrawalDetail";
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("key", key);
        params.addBodyParameter("id", id);
        LogUtil.e(url);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                LogUtil.e(result);
                // Dismissed before parsing, so the dialog closes even when the JSON turns out
                // malformed.
                blockDialog.dismiss();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    // Status 1 marks success. Only then is data.info read, and a missing key there
                    // falls through to the JSONException branch.
                    if (status == 1) {
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        JSONObject jsonInfo = jsonData.getJSONObject("info");
                        String add_time = jsonInfo.getString("add_time");//申请时间
                        String amount = jsonInfo.getString("amount");//金额
                        String account_number = jsonInfo.getString("account_number");  //账号
                        String open_bank = jsonInfo.getString("open_bank"); //开户银行
                        String account_name = jsonInfo.getString("account_name");//开户人
                        String process = jsonInfo.getString("process");  //处理状态
                        textSubmitBank.setText(open_bank);
                        // add_time is shown twice, in both the clock view and the time view.
                        textSubmitClock.setText(add_time);
                        textSubmitType.setText(process);
                        // The amount string is shown as received with the yen sign in front, so
                        // "100.00" displays as "￥100.00".
                        textSubmitPrice.setText("￥" + amount);
                        textSubmitName.setText(account_name);
                        textSubmitNum.setText(account_number);
                        textSubmitTime.setText(add_time);
                        // The details block becomes visible only after every field has been set
                        // from the reply.
                        linear_submit.setVisibility(View.VISIBLE);
                    } else {
                        // Any status other than 1 is treated as a failed session: the server's
                        // message is toasted and the user is logged out.
                        Toast.makeText(SubmitActivity.this, message, Toast.LENGTH_SHORT).show();
                        OnlyBuyApplaction.loginOut(SubmitActivity.this);
                    }

                } catch (JSONException e) {
                    // A malformed reply or a missing field shows the no_network text. The views
                    // keep whatever they held, and linear_submit is not made visible.
                    Toast.makeText(SubmitActivity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure only closes the dialog. No message is shown and the screen
                // stays empty.
                blockDialog.dismiss();
            }
        });
    }
}
