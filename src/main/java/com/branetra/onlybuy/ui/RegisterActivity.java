/*
 * Runs the first step of sign-up. The user enters an 11-digit phone number, passes an image-code
 * dialog to request an SMS code from the server, types the code and accepts the agreement before
 * moving on. Two text watchers keep the Next button's look in step with the input lengths, and
 * onClick dispatches every tap by view id. A successful code request records the phone number in
 * codeMobile and starts a one-second Timer whose ticks go to a Handler that relabels the code
 * button. The entered mobile and code stay in static fields so RegisterNextActivity can send them
 * with the password.
 */
package com.branetra.onlybuy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.branetra.onlybuy.OnlyBuyApplaction;
import com.branetra.onlybuy.R;
import com.branetra.onlybuy.utils.TelNumMatch;
import com.branetra.onlybuy.weight.BlockDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Set as the click listener for six views in onCreate, so onClick must handle each of their ids.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.text_top)
    TextView textTop;
    @InjectView(R.id.edit_register_phone)
    EditText editRegisterPhone;
    @InjectView(R.id.btn_register_code)
    TextView btnRegisterCode;
    @InjectView(R.id.edit_register_code)
    EditText editRegisterCode;
    @InjectView(R.id.btn_register_next)
    Button btnRegisterNext;
    @InjectView(R.id.relative_back)
    RelativeLayout relativeBack;
    @InjectView(R.id.image_register_tongyi)
    ImageView imageRegisterTongyi;
    @InjectView(R.id.text_register_tongyi)
    TextView textRegisterTongyi;
    @InjectView(R.id.text_register_xieyi)
    TextView textRegisterXieyi;

    /**
     * Static so the next screen can read them; they hold whatever was typed at the last Next or
     * code tap and outlive this activity instance.
     */
    public static String mobile, code;
    /**
     * Phone number that the last successful SMS code request was sent for. It stays null until a
     * status 1 reply arrives, and Next compares it with the current number.
     */
    public static String codeMobile;
    private BlockDialog blockDialog;
    /**
     * Last created instance, kept so the static finishs can close this screen from another
     * activity.
     */
    public static Activity activity;
    private Timer timer;
    /**
     * Countdown value posted on each timer tick; it is decremented on the timer thread and reset
     * to 60 by the handler when the count runs out.
     */
    int seconds = 60;
    HttpUtils httpUtils = OnlyBuyApplaction.GetHttpUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        activity = this;
        // Must follow setContentView, because the injector looks the views up in the content just
        // set; every listener below depends on these fields being filled.
        ButterKnife.inject(this);
        blockDialog = new BlockDialog(this);
        relativeBack.setOnClickListener(this);
        btnRegisterNext.setOnClickListener(this);
        btnRegisterCode.setOnClickListener(this);
        textRegisterXieyi.setOnClickListener(this);
        textRegisterTongyi.setOnClickListener(this);
        imageRegisterTongyi.setOnClickListener(this);
        textTop.setText("用户注册");
        editRegisterPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Next looks active (white background, black text) only when the phone has exactly
                // 11 characters and the code at least 4; for example, 11 and 3 gives grey. This
                // only styles the button, and onClick makes the real checks.
                if (editRegisterPhone.getText().toString().length() == 11) {
                    btnRegisterCode.setClickable(true);
                    if (editRegisterCode.getText().toString().length() >= 4) {
                        btnRegisterNext.setBackgroundResource(R.drawable.login_white);
                        btnRegisterNext.setTextColor(getResources().getColor(R.color.black));
                    } else {
                        btnRegisterNext.setBackgroundResource(R.drawable.login_grey);
                        btnRegisterNext.setTextColor(getResources().getColor(R.color.white));
                    }
                }
                else {
                    btnRegisterNext.setBackgroundResource(R.drawable.login_grey);
                    btnRegisterNext.setTextColor(getResources().getColor(R.color.white));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editRegisterCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirror of the phone watcher, so the button's look is recomputed whichever field
                // changes.
                if (editRegisterCode.getText().toString().length() >= 4) {
                    if (editRegisterPhone.getText().toString().length() == 11) {
                        btnRegisterNext.setBackgroundResource(R.drawable.login_white);
                        btnRegisterNext.setTextColor(getResources().getColor(R.color.black));
                    } else {
                        btnRegisterNext.setBackgroundResource(R.drawable.login_grey);
                        btnRegisterNext.setTextColor(getResources().getColor(R.color.white));
                    }
                } else {
                    btnRegisterNext.setBackgroundResource(R.drawable.login_grey);
                    btnRegisterNext.setTextColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_back:
                this.finish();
                break;
            case R.id.btn_register_next:
                mobile = editRegisterPhone.getText().toString();
                code = editRegisterCode.getText().toString();
                // Empty input is refused first; a null codeMobile means no code request has
                // succeeded yet.
                if (mobile.equals("") || code.equals("")) {
                    Toast.makeText(RegisterActivity.this, "电话号码和验证码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    if (codeMobile == null) {
                        showToast(getResources().getString(R.string.code_null));
                    } else {
                        // Only the phone number is compared here: changing the number after the
                        // code was sent blocks Next, while the typed code is passed on with the
                        // registration.
                        if (codeMobile.equals(mobile)) {
                            if (!agreed) {
                                Toast.makeText(RegisterActivity.this, "请阅读并同意唯够注册协议", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(this, RegisterNextActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(RegisterActivity.this, "验证码输入不正确", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case R.id.btn_register_code:
                mobile = editRegisterPhone.getText().toString();
                // An invalid number gets the mobile_num message. A valid number opens the
                // image-code dialog, and only its confirm callback triggers the SMS request with
                // the entered image code.
                if (!TelNumMatch.isValidPhoneNumber(mobile)) {
                    showToast(getResources().getString(R.string.mobile_num));
                } else if (mobile.equals("")) {
                    Toast.makeText(RegisterActivity.this, "电话号码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Focus moves to the code field so the user can type the SMS code next.
                    editRegisterPhone.clearFocus();
                    editRegisterCode.requestFocus();
                    ImageCodeDialog imageCodeDialog = new ImageCodeDialog(this, mobile, httpUtils, new ImageCodeDialog.MyClick() {
                        @Override
                        public void onSureClick(String imgCode) {
                            getMsgCode(imgCode);
                        }
                    });
                    imageCodeDialog.show();
                }
                break;
            case R.id.image_register_tongyi:
                // The image and its label flip the same agreed flag and swap the image, so tapping
                // either toggles the agreement.
                if (agreed == false) {
                    agreed = true;
                    imageRegisterTongyi.setImageResource(R.drawable.homenoselected_icon);
                } else {
                    agreed = false;
                    imageRegisterTongyi.setImageResource(R.drawable.homeselected_icon);
                }
                break;
            case R.id.text_register_tongyi:
                if (agreed == false) {
                    agreed = true;
                    imageRegisterTongyi.setImageResource(R.drawable.homenoselected_icon);
                } else {
                    agreed = false;
                    imageRegisterTongyi.setImageResource(R.drawable.homeselected_icon);
                }
                break;
            case R.id.text_register_xieyi:
                Intent intent_web = new Intent(this, WebActivity.class);
                intent_web.putExtra("content", "注册协议");
                // Opens the agreement page in WebActivity, passing a title and the URL built from
                // path_url.
                intent_web.putExtra("url", OnlyBuyApplaction.path_url + "/index/regDeclare");
                startActivity(intent_web);
                break;
            default:
                break;
        }
    }

    /**
     * Created only after a successful code request. The timer task posts to it, so it must exist
     * before the timer is scheduled, and the order in onSuccess keeps that true.
     */
    private Handler countdownHandler;

    //获取验证码
    private void getMsgCode(String imgCode) {
        // The blocking dialog stays up until a reply arrives; each callback branch below dismisses
        // it.
        blockDialog.show();
        String url = OnlyBuyApplaction.path_url + "/index/getmsgcode";
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("type", "1");
        params.addBodyParameter("verify", imgCode);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                // The body is parsed as JSON with an integer status and a string message. The
                // message is shown whatever the status, and only status 1 starts the countdown.
                String result = responseInfo.result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    showToast(message);
                    if (status == 1) {
                        blockDialog.dismiss();
                        codeMobile = mobile; // the server checks the SMS code on registering
                        countdownHandler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                // Ticks carry 60, 59, … 0 and show as "60s" down to "0s" with the
                                // button disabled. The 61st tick, about 60 seconds after the
                                // first, carries -1 and falls to the else branch, which stops the
                                // timer, re-enables the button with a resend label and resets
                                // seconds for the next request.
                                if (msg.what == 1 && Integer.parseInt(msg.obj.toString()) >= 0) {
                                    btnRegisterCode.setText(msg.obj.toString() + "s");
                                    btnRegisterCode.setClickable(false);
                                } else {
                                    timer.cancel();
                                    btnRegisterCode.setClickable(true);
                                    btnRegisterCode.setText("重新发送");
                                    seconds = 60;
                                }
                            }
                        };
                        final TimerTask countdownTask = new TimerTask() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = 1;
                                // The value is boxed before the decrement, so each message carries
                                // the count as it was before that tick.
                                message.obj = seconds;
                                seconds--;
                                countdownHandler.sendMessage(message);
                            }
                        };
                        // A daemon timer that fires immediately and then every 1000 ms. run
                        // executes off the main thread, which is why the UI change goes through
                        // the handler.
                        timer = new Timer(true);
                        timer.schedule(countdownTask, 0, 1000);
                    } else {
                        blockDialog.dismiss();
                    }
                } catch (JSONException e) {
                    // A malformed body is treated like a network failure: onFailure dismisses the
                    // dialog and relabels the code button.
                    onFailure(null, e.getMessage());
                    showToast(getResources().getString(R.string.no_network));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                blockDialog.dismiss();
                btnRegisterCode.setText("重新发送");
            }
        });
    }

    /**
     * Starts true, so a fresh screen counts as agreed until the user toggles it off.
     */
    private boolean agreed = true;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no tick reaches the handler after the screen is gone; timer is
        // still null when no code was ever sent.
        if (timer != null) timer.cancel();
    }

    /**
     * Finishes the instance stored in activity; RegisterNextActivity calls this after a successful
     * registration.
     */
    public static void finishs() {
        activity.finish();
    }
}
