/*
 * Changes the withdrawal password of the logged-in user. onCreate styles the header and reads
 * user_id and key from the "userLogin" preferences; onClick handles the confirm button, the forgot
 * link and the back image, which the injector wires to it. The confirm path checks the three
 * fields, stores the old and new passwords in fields and calls modify. modify posts them with the
 * login values, shows the server message and closes the screen when the reply has status 1.
 */
package com.branetra.onlybuy.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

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

/**
 * 修改提现密码
 */
public class FindDepositActivity extends BaseActivity implements View.OnClickListener {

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
    @InjectView(R.id.edit_deposit_old)
    EditText editDepositOld;
    @InjectView(R.id.edit_deposit_pwd)
    EditText editDepositPwd;
    @InjectView(R.id.edit_deposit_sure)
    EditText editDepositSure;
    @InjectView(R.id.btn_deposit_sure)
    Button btnDepositSure;
    @InjectView(R.id.text_find_forget)
    TextView textFindForget;

    private HttpUtils httpUtils;
    private SharedPreferences loginpPreferences;
    /**
     * Set by the confirm branch of onClick just before modify runs; modify reads them from here,
     * so it must not be called before that branch.
     */
    private String old_password, new_password;
    private String key, user_id;
    private BlockDialog blockDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finddeposit);
        ButterKnife.inject(this);

        textTop.setText("修改提现密码");
        imageBack.setImageResource(R.drawable.back);
        // The title turns black on a white bar, with the back drawable set on the image above.
        textTop.setTextColor(getResources().getColor(R.color.black));
        linearTop.setBackgroundColor(getResources().getColor(R.color.white));

        httpUtils = OnlyBuyApplaction.GetHttpUtils();
        loginpPreferences = getSharedPreferences("userLogin",
                Context.MODE_PRIVATE);
        blockDialog = new BlockDialog(this);
        key = loginpPreferences.getString("key", "");

        user_id = loginpPreferences.getString("user_id", "");

    }

    /**
     * The injector binds these three ids to this same method, so this switch is the single handler
     * for all of them.
     */
    @OnClick({
            R.id.btn_deposit_sure, R.id.text_find_forget, R.id.image_back
    })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_deposit_sure:
                old_password = editDepositOld.getText().toString();
                new_password = editDepositPwd.getText().toString();
                // Either field empty stops here with a toast; the confirm field needs no separate
                // check, since it can only match a non-empty new password.
                if(old_password.equals("") || new_password.equals("")){
                    Toast.makeText(FindDepositActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                }else {
                    // Compared as exact strings, e.g. "abc12" and "abc12 " do not match and no
                    // request is sent.
                    if (new_password.equals(editDepositSure.getText().toString())) {
                        blockDialog.show();
                        modify();
                    } else {
                        Toast.makeText(FindDepositActivity.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.text_find_forget:
                // Opens DepositActivity with a title for recovering the password, then closes this
                // screen right after starting it.
                Intent intent_exchange = new Intent(FindDepositActivity.this, DepositActivity.class);
                intent_exchange.putExtra("title", "找回提现密码");
                startActivityForResult(intent_exchange, 17);
                finish();
                break;
            case R.id.image_back:
                finish();
                break;
        }
    }

    /**
     * 修改密码
     */
    private void modify() {
        String url = OnlyBuyApplaction.path_url + "/users/editPayWord";

        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("key", key);
        params.addBodyParameter("old_password", old_password);
        params.addBodyParameter("new_password", new_password);
        // showDialog comes from the base class and runs alongside the blockDialog shown in
        // onClick; both are dismissed in each callback.
        showDialog();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        String result = responseInfo.result;
                        LogUtil.e(result);
                        // Both dialogs close before parsing, so a malformed reply still leaves the
                        // screen usable.
                        dismissDialog();
                        blockDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            int status = jsonObject.getInt("status");
                            String message = jsonObject.getString("message");
                            // The server message is shown for every status that parses; only
                            // status 1 also finishes the screen, e.g. status 0 keeps the form open
                            // with its text.
                            showToast(message);
                            if (status == 1) {
                                finish();
                            }

                        } catch (JSONException e) {
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On failure only the dialogs are dismissed, and the typed passwords stay in
                        // their fields.
                        dismissDialog();
                        blockDialog.dismiss();
                    }
                });
    }

}
