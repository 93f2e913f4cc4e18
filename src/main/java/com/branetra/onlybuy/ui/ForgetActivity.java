/*
 * Runs the forgotten-password flow. A tap on send_sms validates the number and opens
 * ImageCodeDialog, and the picture code the user confirms goes to getMsgCode. getMsgCode posts the
 * number to /index/getmsgcode; on status "1" it records the number in codeMobile and starts a
 * TimerCount on send_sms. Submitting calls resetPassword, which requires the number to still equal
 * codeMobile and a password of at least six characters before it posts number, password and SMS
 * code to /index/reset, finishing on success. The success and error methods handle the same
 * replies when they arrive through the RequestCallback interface.
 */
package com.branetra.onlybuy.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.branetra.onlybuy.OnlyBuyApplaction;
import com.branetra.onlybuy.R;
import com.branetra.onlybuy.logic.RequestCallback;
import com.branetra.onlybuy.logic.RequestType;
import com.branetra.onlybuy.logic.TimerCount;
import com.branetra.onlybuy.utils.CommUtil;
import com.branetra.onlybuy.utils.LogUtil;
import com.branetra.onlybuy.utils.OkhttpUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetActivity extends BaseActivity implements RequestCallback {
    @InjectView(R.id.mobile_num_Edit)
    EditText mobileNumEdit;
    @InjectView(R.id.password_Edit)
    EditText passwordEdit;
    @InjectView(R.id.code_Eidt)
    EditText codeEidt;
    @InjectView(R.id.send_sms)
    TextView send_sms;
    /**
     * Comes from the application and is passed on to ImageCodeDialog, so the picture-code download
     * and both posts in this class use one client instance.
     */
    HttpUtils httpUtils = OnlyBuyApplaction.GetHttpUtils();
    /**
     * Number for which the last SMS code request succeeded; it is null until then, and
     * equals(null) is false, so resetPassword rejects every submit until a code has been sent.
     */
    private String codeMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        ButterKnife.inject(this);
        // okhttpUtils is not declared in this class; it is created here with the application
        // context.
        okhttpUtils = new OkhttpUtils(getApplicationContext());
    }

    /**
     * 获取验证码
     */
    private void getMsgCode(String imgCode) {
        params = new HashMap<>();
        // Empty and malformed numbers get different toasts; the pattern describes 11 digits whose
        // first digit is 1.
        if (mobileNumEdit.getText().toString().length() == 0) {
            showToast(getResources().getString(R.string.mobile_empty));
            return;
        } else if (!CommUtil.verify("1[0-9][0-9]{9}", getText(mobileNumEdit))) {
            showToast(getResources().getString(R.string.mobile_num));
            return;
        }

        String url = OnlyBuyApplaction.path_url + "/index/getmsgcode";
        showDialog();
        // This local RequestParams shadows the params map reset above, and only this local object
        // is sent.
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", mobileNumEdit.getText().toString());
        // verify carries the picture code the user confirmed in ImageCodeDialog.
        params.addBodyParameter("type", "2");
        params.addBodyParameter("verify", imgCode);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                dismissDialog();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
                    // Only status "1" counts as success; any other status shows the server's
                    // message without recording the number or starting the timer.
                    if ("1".equals(jsonObject.getString("status"))) {
                        showToast(jsonObject.getString("message"));
                        // The number is read from the field again when the reply arrives, so an
                        // edit made while the request was pending is what gets recorded.
                        codeMobile = mobileNumEdit.getText().toString(); // the server checks the SMS code on reset
                        new TimerCount(getApplication(), send_sms).start();
                    } else {
                        showToast(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or that lacks status or message, is reported with
                    // the network toast.
                    e.printStackTrace();
                    showToast(getResources().getString(R.string.no_network));
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The progress dialog opened by showDialog is closed on failure as well as on
                // success, before the toast.
                dismissDialog();
                showToast(getResources().getString(R.string.no_network));
            }
        });


    }

    /**
     * 重置密码
     */
    private void resetPassword() {
        params = new HashMap<>();
        // Checks run in order and stop at the first failure: number format, then a match with
        // codeMobile, then a password of at least six characters. For example, sending a code and
        // then typing a different valid number fails the second check with code_err.
        if (!CommUtil.verify("1[0-9][0-9]{9}", getText(mobileNumEdit))) {
            showToast(getResources().getString(R.string.mobile_num));
            return;
        } else if (!mobileNumEdit.getText().toString().equals(codeMobile)) {
            showToast(getResources().getString(R.string.code_err));
            return;
        } else if (passwordEdit.getText().toString().length() < 6) {
            showToast(getResources().getString(R.string.input_six_password));
            return;
        }

        String url = OnlyBuyApplaction.path_url + "/index/reset";
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", mobileNumEdit.getText().toString());
        params.addBodyParameter("password", passwordEdit.getText().toString());
        // The SMS code is not checked locally and is sent as typed, even when empty; only the
        // server's status decides the outcome.
        params.addBodyParameter("code", codeEidt.getText().toString());
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                dismissDialog();
                String result = responseInfo.result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On status "1" the server's message is shown and the activity finishes.
                    if ("1".equals(jsonObject.getString("status"))) {
                        showToast(jsonObject.getString("message"));
                        finish();
                    } else {
                        showToast(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(getResources().getString(R.string.no_network));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

                dismissDialog();
                showToast(getResources().getString(R.string.no_network));
            }
        });


    }

    /**
     * 基类的接口监听回调
     */
    @Override
    public void success(String response, RequestType type) {
        LogUtil.d(response);
        dismissDialog();
        // REQUEST0 mirrors getMsgCode's reply handling and REQUEST1 mirrors resetPassword's.
        // Unlike those, a JSON error here only prints the stack trace without a toast, and any
        // other type is ignored.
        switch (type) {
            case REQUEST0:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("1".equals(jsonObject.getString("status"))) {
                        showToast(jsonObject.getString("message"));
                        codeMobile = mobileNumEdit.getText().toString(); // the server checks the SMS code on reset
                        new TimerCount(getApplication(), send_sms).start();
                    } else {
                        showToast(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST1:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("1".equals(jsonObject.getString("status"))) {
                        showToast(jsonObject.getString("message"));
                        finish();
                    } else {
                        showToast(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Failure path of the RequestCallback interface: it closes the dialog and shows the network
     * toast.
     */
    @Override
    public void error(String response) {
        dismissDialog();
        showToast(getResources().getString(R.string.no_network));
    }

    @OnClick({R.id.comm_back_lable, R.id.set_new_password_submit, R.id.send_sms})
    public void onClick(View view) {
        // Called by the click listeners from ForgetActivity$$ViewInjector for all three wired
        // views; the view id selects the action.
        switch (view.getId()) {
            case R.id.comm_back_lable:
                finish();
                break;
            case R.id.set_new_password_submit:
                resetPassword();
                break;
            case R.id.send_sms:
                // The number is validated before the dialog opens and again in getMsgCode, because
                // the field can change while the dialog is showing.
                final String mobile = mobileNumEdit.getText().toString();
                if (mobileNumEdit.getText().toString().length() == 0) {
                    showToast(getResources().getString(R.string.mobile_empty));
                    return;
                } else if (!CommUtil.verify("1[0-9][0-9]{9}", getText(mobileNumEdit))) {
                    showToast(getResources().getString(R.string.mobile_num));
                    return;
                }
                // The dialog fetches a picture code for this number, and only a non-empty
                // confirmed entry reaches getMsgCode.
                new ImageCodeDialog(this, mobile, httpUtils, new ImageCodeDialog.MyClick() {
                    @Override
                    public void onSureClick(String content) {
                        getMsgCode(content);
                    }
                }).show();
                break;
        }
    }
}
