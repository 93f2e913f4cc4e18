/*
 * Signs the user in. Two TextWatchers restyle the login button as the fields change, and a tap on
 * it runs validation in onClick before login posts the number and password to /index/login through
 * OkHttpUtils. On status 1, login stores the returned account data in the "userLogin" preferences,
 * registers a push alias and tag, opens MainActivity and finishes; otherwise it shows the server's
 * message. The forget and register links open ForgetActivity and RegisterActivity, and the static
 * activity field lets finishs close the most recently created instance from elsewhere.
 */
package com.branetra.onlybuy.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.branetra.onlybuy.OnlyBuyApplaction;
import com.branetra.onlybuy.R;
import com.branetra.onlybuy.service.JPushTool;
import com.branetra.onlybuy.utils.TelNumMatch;
import com.branetra.onlybuy.weight.BlockDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in every onCreate and not cleared in this class, so it refers to the latest instance
     * created.
     */
    public static Activity activity;
    @InjectView(R.id.edit_login_phone)
    EditText editLoginPhone;
    @InjectView(R.id.edit_login_pwd)
    EditText editLoginPwd;
    @InjectView(R.id.btn_login_login)
    Button btnLoginLogin;
    @InjectView(R.id.text_login_forget)
    TextView textLoginForget;
    @InjectView(R.id.btn_login_register)
    TextView btnLoginRegister;

    /**
     * Private "userLogin" preferences that login fills with the account data from the server.
     */
    private SharedPreferences loginpPreferences;
    /*拼手机号*/
    private String mobile;
    /*拼密码*/
    private String password;
    private String user_id;
    private String is_renzheng;
    /**
     * Blocking progress dialog shown while the login request runs.
     */
    private BlockDialog blockDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        activity = this;
        ButterKnife.inject(this);
        blockDialog = new BlockDialog(this);
        /**
         * 将手机号码保存起来
         */
        loginpPreferences = getSharedPreferences("userLogin", Activity.MODE_PRIVATE);
        btnLoginRegister.setOnClickListener(this);
        textLoginForget.setOnClickListener(this);
        btnLoginLogin.setOnClickListener(this);

        // An optional "phone" extra prefills the number field. It is set before the watchers are
        // attached, so it does not restyle the button.
        String phone = getIntent().getStringExtra("phone");
        if(phone!=null)editLoginPhone.setText(phone);

        editLoginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button looks active (white background, black text) only when the number is
                // exactly 11 characters and the password has at least 6; 11 and 5, for example,
                // stays grey. This changes only the look: the button stays clickable, and onClick
                // validates again.
                if (editLoginPhone.getText().toString().length() == 11) {
                    if ((editLoginPwd.getText().toString()).length() >= 6) {
                        btnLoginLogin.setBackgroundResource(R.drawable.login_white);
                        btnLoginLogin.setTextColor(getResources().getColor(R.color.black));
                    } else {
                        btnLoginLogin.setBackgroundResource(R.drawable.login_grey);
                        btnLoginLogin.setTextColor(getResources().getColor(R.color.white));
                    }
                } else {
                    btnLoginLogin.setBackgroundResource(R.drawable.login_grey);
                    btnLoginLogin.setTextColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        editLoginPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Applies the same rule as the phone watcher, checked from the password side, so
                // the style is right whichever field changed last.
                if ((editLoginPwd.getText().toString()).length() >= 6) {
                    if (editLoginPhone.getText().toString().length() == 11) {
                        btnLoginLogin.setBackgroundResource(R.drawable.login_white);
                        btnLoginLogin.setTextColor(getResources().getColor(R.color.black));

                    } else {
                        btnLoginLogin.setBackgroundResource(R.drawable.login_grey);
                        btnLoginLogin.setTextColor(getResources().getColor(R.color.white));

                    }
                } else {
                    btnLoginLogin.setBackgroundResource(R.drawable.login_grey);
                    btnLoginLogin.setTextColor(getResources().getColor(R.color.white));

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login_login:
                // The field values are copied into mobile and password here, and login reads these
                // copies rather than the views.
                mobile = editLoginPhone.getText().toString();
                password = editLoginPwd.getText().toString();
                // Checks stop at the first failure: empty number, number rejected by TelNumMatch,
                // empty password, then a password under six characters.
                if (mobile.length() == 0) {
                    showToast(getResources().getString(R.string.mobile_empty));
                    return;
                } else if (!TelNumMatch.isValidPhoneNumber(mobile)) {
                    showToast(getResources().getString(R.string.mobile_num));
                    return;
                } else if (password.length() == 0) {
                    showToast(getResources().getString(R.string.input_password));
                    return;
                } else if (password.length() < 6) {
                    showToast(getResources().getString(R.string.input_six_password));
                    return;
                }

                login();

                break;
            case R.id.text_login_forget:
                Intent intent_forget = new Intent(this, ForgetActivity.class);
                startActivity(intent_forget);
                break;
            case R.id.btn_login_register:
                Intent intent_register = new Intent(this, RegisterActivity.class);
                startActivity(intent_register);
                break;
        }
    }

    /**
     * 登录
     */
    private void login() {
        // The button is disabled while the request runs so repeated taps do not send duplicate
        // logins; both callbacks enable it again.
        blockDialog.show();
        btnLoginLogin.setEnabled(false);
        PostFormBuilder builder = OkHttpUtils.post();

        String url = OnlyBuyApplaction.path_url + "/index/login";
        builder.url(url);

        builder.addParams("mobile", mobile);
        builder.addParams("password", password);
        RequestCall call = builder.build();
        call.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                blockDialog.dismiss();
                Log.e("login_debug", "onError: "+call+"e>>>>>>>."+e);
                // The toast shows the exception's string form, which for parse failures passed
                // here from onResponse is the JSONException text.
                Toast.makeText(LoginActivity.this,""+e ,Toast.LENGTH_SHORT).show();
                btnLoginLogin.setEnabled(true);
            }

            @Override
            public void onResponse(String response, int id) {
                btnLoginLogin.setEnabled(true);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // status is read as an int, so a reply whose status is not numeric throws
                    // JSONException and ends in onError.
                    int  status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == 1) {
                        blockDialog.dismiss();

                        // Every data field read here is required; a missing one throws before
                        // anything is stored, and the failure goes to onError.
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        String mobiles = jsonData.getString("mobile");
                        String balance = jsonData.getString("balance");
                        String key = jsonData.getString("key");
                        String user_rank = jsonData.getString("user_rank");
                        String userId = jsonData.getString("id");
                        String is_renzheng = jsonData.getString("is_renzheng");
                        //储存数据
                        SharedPreferences.Editor editor = loginpPreferences.edit();
                        // account keeps the number as typed and mobile keeps the number the server
                        // returned; commit writes the values synchronously before MainActivity
                        // starts.
                        editor.putString("user_id", userId);
                        editor.putString("mobile", mobiles);
                        editor.putString("balance", balance);
                        editor.putString("key", key);
                        editor.putString("account", mobile);
                        editor.putString("is_renzheng", is_renzheng);
                        editor.putString("user_rank", user_rank);
                        editor.commit();

                        //存储极光用户
                        Set<String> tags = new HashSet<String>();
                        // The user id becomes the push alias, and user_rank is the only tag.
                        tags.add(user_rank);
                        JPushTool.getInstance(getApplicationContext()).setAlias(userId, tags);
                        Toast.makeText(LoginActivity.this,"登录成功",Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);

                        startActivity(intent);
                        finish();
                    } else{ 
                        blockDialog.dismiss();
                        Toast.makeText(LoginActivity.this,message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Reuses onError with a null call, so the dialog is dismissed, the exception
                    // text is toasted and the button is enabled.
                    onError(null, e, id);
                }
            }
        });
    }
    
    /**
     * Finishes the instance held in activity. A LoginActivity must have been created in this
     * process first, because activity is null until then.
     */
    public static void finishs() {
        activity.finish();
    }
    
}
