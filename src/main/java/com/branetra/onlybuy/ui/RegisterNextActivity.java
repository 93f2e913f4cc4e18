/*
 * Runs the second sign-up step. The user types a password twice; once both entries match and are
 * at least six characters, the screen POSTs the mobile and code saved in RegisterActivity's static
 * fields, together with the password, to the register endpoint. Text watchers restyle the Complete
 * button as the fields change, while onClick makes the real checks. On status 1 it opens
 * LoginActivity with the phone number and closes the earlier register and login screens and
 * itself.
 */
package com.branetra.onlybuy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
 * A plain Activity, unlike RegisterActivity; ButterKnife.inject fills the annotated fields in
 * onCreate.
 */
public class RegisterNextActivity extends Activity implements View.OnClickListener {
    @InjectView(R.id.image_back)
    ImageView imageBack;
    @InjectView(R.id.relative_back)
    RelativeLayout relativeBack;
    @InjectView(R.id.text_top)
    TextView textTop;
    @InjectView(R.id.edit_register_password)
    EditText editRegisterPassword;
    @InjectView(R.id.edit_register_pwd)
    EditText editRegisterPwd;
    @InjectView(R.id.btn_register_complete)
    Button btnRegisterComplete;

    /**
     * Read when Complete is tapped; submit sends this value, so it must be set before submit runs.
     */
    private String password;
    private BlockDialog blockDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_next);
        ButterKnife.inject(this);
        blockDialog = new BlockDialog(this);
        btnRegisterComplete.setOnClickListener(this);
        relativeBack.setOnClickListener(this);
        textTop.setText("用户注册");

        editRegisterPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Complete looks active only when both fields hold at least six characters; for
                // example, 6 and 5 stays grey. The second watcher applies the same rule, so an
                // edit to either field updates the button.
                if (editRegisterPassword.getText().toString().length() >= 6) {
                    if (editRegisterPwd.getText().toString().length() >= 6) {
                        btnRegisterComplete.setBackgroundResource(R.drawable.login_white);
                        btnRegisterComplete.setTextColor(getResources().getColor(R.color.black));
                    } else {
                        btnRegisterComplete.setBackgroundResource(R.drawable.login_grey);
                        btnRegisterComplete.setTextColor(getResources().getColor(R.color.white));
                    }
                } else {
                    btnRegisterComplete.setBackgroundResource(R.drawable.login_grey);
                    btnRegisterComplete.setTextColor(getResources().getColor(R.color.white));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editRegisterPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editRegisterPwd.getText().toString().length() >= 6) {
                    if (editRegisterPassword.getText().toString().length() >= 6) {
                        btnRegisterComplete.setBackgroundResource(R.drawable.login_white);
                        btnRegisterComplete.setTextColor(getResources().getColor(R.color.black));
                    } else {
                        btnRegisterComplete.setBackgroundResource(R.drawable.login_grey);
                        btnRegisterComplete.setTextColor(getResources().getColor(R.color.white));
                    }
                } else {
                    btnRegisterComplete.setBackgroundResource(R.drawable.login_grey);
                    btnRegisterComplete.setTextColor(getResources().getColor(R.color.white));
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
            case R.id.btn_register_complete:
                password = editRegisterPassword.getText().toString();
                // Only the first field's length is checked; the confirmation's length follows from
                // the equality check below.
                if (password.length() < 6) {
                    Toast.makeText(RegisterNextActivity.this, getResources().getString(R.string.input_six_password), Toast.LENGTH_SHORT).show();
                } else {
                    // With the first field already at six or more characters, this branch can only
                    // catch an empty confirmation.
                    if (editRegisterPassword.getText().toString().equals("") || editRegisterPwd.getText().toString().equals("")) {
                        Toast.makeText(RegisterNextActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        if (editRegisterPassword.getText().toString().equals(editRegisterPwd.getText().toString())) {
                            // The dialog shown here is dismissed by both callbacks in submit.
                            blockDialog.show();
                            submit();
                        } else
                            Toast.makeText(RegisterNextActivity.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void submit() {
        HttpUtils httpUtils = OnlyBuyApplaction.GetHttpUtils();
        String url = OnlyBuyApplaction.path_url + "/index/register";
        RequestParams params = new RequestParams();
        // Reads RegisterActivity's statics, which hold the values from the last Next tap there;
        // this screen does not check the code itself.
        params.addBodyParameter("mobile", RegisterActivity.mobile);
        params.addBodyParameter("code", RegisterActivity.code);
        params.addBodyParameter("password", password);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                // Dismissed before parsing, so a malformed body still closes the dialog.
                blockDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    Toast.makeText(RegisterNextActivity.this, message, Toast.LENGTH_SHORT).show();
                    // The server's message is shown for any status; only 1 counts as success.
                    if (status == 1) {
                        Intent intent = new Intent(RegisterNextActivity.this, LoginActivity.class);
                        intent.putExtra("phone", RegisterActivity.mobile);
                        startActivity(intent);
                        // RegisterActivity.finishs closes the first step through its static
                        // activity reference, then the older login screen and this one are
                        // finished, leaving the newly started login screen.
                        RegisterActivity.finishs();
                        LoginActivity.finishs();
                        RegisterNextActivity.this.finish();
                    }
                } catch (JSONException e) {
                    // An unparseable reply is reported as a failed registration, the same as a
                    // network error.
                    Toast.makeText(RegisterNextActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                blockDialog.dismiss();
                Toast.makeText(RegisterNextActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
