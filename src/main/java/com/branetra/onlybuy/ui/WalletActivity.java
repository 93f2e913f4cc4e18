/*
 * Shows the logged-in user's wallet balance and links to the withdrawal, bank-card, earnings and
 * returns screens. onCreate binds views, reads user_id and key from preferences and the withdrawal
 * password from the launching intent, then registers one click listener for five views. onResume
 * reloads the balance every time the screen returns while a user id is stored. The pay_password
 * field chooses whether the withdraw button opens withdrawal or password setup, and
 * onActivityResult updates it after setup succeeds.
 */
package com.branetra.onlybuy.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.branetra.onlybuy.OnlyBuyApplaction;
import com.branetra.onlybuy.R;
import com.branetra.onlybuy.model.OrderModel;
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

/**
 * 我的钱包
 */
public class WalletActivity extends Activity implements View.OnClickListener {
    @InjectView(R.id.image_back)
    ImageView imageBack;
    @InjectView(R.id.relative_back)
    RelativeLayout relativeBack;
    @InjectView(R.id.text_top)
    TextView textTop;
    @InjectView(R.id.relative_right)
    RelativeLayout relativeRight;
    @InjectView(R.id.text_right)
    TextView textRight;
    @InjectView(R.id.linear_top)
    LinearLayout linearTop;
    @InjectView(R.id.text_wallet_balance)
    TextView textWalletBalance;
    @InjectView(R.id.btn_wallet_withdrawal)
    Button btnWalletWithdrawal;
    private SharedPreferences loginpPreferences;
    private String key, user_id;

    private HttpUtils httpUtils;
    private OrderModel model;
    private BlockDialog blockDialog;
    private String pay_password;
    @InjectView(R.id.relative_wallet_withdrawal)
    RelativeLayout relative_wallet_withdrawal;
    @InjectView(R.id.scrollView)
    ScrollView scrollView;
    @InjectView(R.id.relative_wallet_mingxi)
    RelativeLayout relative_wallet_mingxi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet);
        ButterKnife.inject(this);
        httpUtils = OnlyBuyApplaction.GetHttpUtils();
        blockDialog = new BlockDialog(this);
        loginpPreferences = getSharedPreferences("userLogin", MODE_PRIVATE);
        user_id = loginpPreferences.getString("user_id", "");
        key = loginpPreferences.getString("key", "");
        // If the intent has no such extra this is null. null is not equal to "", so the withdraw
        // button then opens withdrawal.
        pay_password = getIntent().getStringExtra("pay_password");
        btnWalletWithdrawal.setOnClickListener(this);
        relative_wallet_mingxi.setOnClickListener(this);
        relative_wallet_withdrawal.setOnClickListener(this);
        relativeBack.setOnClickListener(this);
        textRight.setOnClickListener(this);


        textTop.setText("我的钱包");
        textRight.setText("提现账户");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is fetched on every resume, not just once in onCreate. So it is current
        // again after returning from withdrawal or another screen. With no stored user id nothing
        // loads.
        if (!user_id.equals("")) {
            blockDialog.show();
            loadWallet();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_back:
                finish();
                break;
            case R.id.text_right:
                // Opens the bank-card screen without waiting for a result.
                Intent intent_right = new Intent(this, BankcardActivity.class);
                startActivity(intent_right);

                break;
            case R.id.btn_wallet_withdrawal: {

                // Without a withdrawal password the user is sent to set one (request 18).
                // Otherwise, also while the profile had not loaded it, withdrawal opens with the
                // displayed balance text (request 19).
                if (!"".equals(pay_password)) {//提现
                    Intent intent_withdrawal = new Intent(this, WithdrawalActivity.class);
                    intent_withdrawal.putExtra("balance", textWalletBalance.getText().toString());
                    startActivityForResult(intent_withdrawal, 19);
                } else {
                    Intent intent_exchange = new Intent(this, DepositActivity.class);
                    intent_exchange.putExtra("title", "设置提现密码");
                    startActivityForResult(intent_exchange, 18);

                }

            }

            break;
            case R.id.relative_wallet_mingxi: {
                Intent intent_returns = new Intent(this, ReturnsActivity.class);
                startActivity(intent_returns);

            }
            break;
            case R.id.relative_wallet_withdrawal: {
                Intent intent_earnings = new Intent(this, EarningsActivity.class);
                startActivity(intent_earnings);


            }
            break;
        }
    }

    /**
     * POSTs user_id and key to the wallet endpoint. Every outcome dismisses the blocking dialog
     * that onResume showed: success, non-1 status, bad JSON and network failure.
     */
    private void loadWallet() {
        String url = OnlyBuyApplaction.path_url + "/users/wallet";
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("key", key);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                LogUtil.e(result);
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == 1) {
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        String balance = jsonData.getString("balance");
                        // The value is discarded, but getString throws if card_num is missing.
                        // That jumps to the catch and leaves the balance text as it was.
                        jsonData.getString("card_num");
                        textWalletBalance.setText(balance);
                        blockDialog.dismiss();
                        scrollView.setVisibility(View.VISIBLE);


                    } else {
                        blockDialog.dismiss();
                        Toast.makeText(WalletActivity.this, message, Toast.LENGTH_SHORT).show();
                        // A status other than 1 is treated as an invalid session. The server
                        // message is shown and loginOut is called.
                        OnlyBuyApplaction.loginOut(WalletActivity.this);

                    }

                } catch (JSONException e) {
                    blockDialog.dismiss();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On network failure only the dialog closes, so the balance text and scroll view
                // keep whatever state they had.
                blockDialog.dismiss();

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After setup returns OK, pay_password becomes non-empty, so the next withdraw click opens
        // withdrawal instead of setup.
        if (requestCode == 18 && resultCode == RESULT_OK) {
            pay_password = "123414";
        } else if (resultCode == RESULT_OK) {
            // Any other OK result also marks this activity OK for its own caller. This includes
            // request 19 from withdrawal.
            setResult(RESULT_OK);

        }
    }
}
