/*
 * Adds a payment account for the logged-in user. initInfo reads user_id and key from the userLogin
 * preferences. The submit click runs addAlipay, which checks the fields in order and shows a toast
 * for the first failure; if all pass, it posts the name and number to /users/addAlipay with this
 * activity as callback. success shows the server's message and closes the screen with RESULT_OK
 * only when the status is "1".
 */
package com.branetra.onlybuy.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.branetra.onlybuy.OnlyBuyApplaction;
import com.branetra.onlybuy.R;
import com.branetra.onlybuy.logic.RequestCallback;
import com.branetra.onlybuy.logic.RequestType;
import com.branetra.onlybuy.utils.LogUtil;
import com.branetra.onlybuy.utils.OkhttpUtils;
import com.branetra.onlybuy.utils.TelNumMatch;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Add_PayAnt_Activity extends BaseActivity implements RequestCallback {

    private SharedPreferences loginpPreferences;
    @InjectView(R.id.edit_account_name)
    EditText editAccountName;
    @InjectView(R.id.edit_account_number)
    EditText editAccountNumber;
    private String user_id;
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_antpay);
        ButterKnife.inject(this);
        initInfo();
    }

    private void initInfo() {
        showBackLable();
        setTitleStr(getResources().getString(R.string.add_payant));
        okhttpUtils = new OkhttpUtils(this);
        loginpPreferences = getSharedPreferences("userLogin", MODE_PRIVATE);
        user_id = loginpPreferences.getString("user_id", "");
        key = loginpPreferences.getString("key", "");
    }


    private void addAlipay() {
        if (editAccountName.getText().toString().equals("")) {
            showToast(getResources().getString(R.string.account_name));
        } else if (editAccountNumber.getText().toString().equals("")) {
            showToast(getResources().getString(R.string.account_number));
        }
        else if (!TelNumMatch.isValidPhoneNumber(editAccountNumber.getText().toString())&&!TelNumMatch.isEmail(editAccountNumber.getText().toString())) {
            showToast(getResources().getString(R.string.mobile_num_or_email));
        }
        else {
            // params and okhttpUtils are not declared in this class, so they are inherited from
            // BaseActivity; params is replaced on every submit.
            params = new HashMap<String, String>();
            params.put("user_id", user_id);
            params.put("key", key);
            params.put("account_name", editAccountName.getText().toString());
            params.put("account_number", editAccountNumber.getText().toString());

            String url = OnlyBuyApplaction.path_url + "/users/addAlipay";
            okhttpUtils.requestPostParams(url, this, RequestType.REQUEST0, params);

        }
    }


    @OnClick(R.id.tv_submit)
    public void onClick() {
        addAlipay();
    }


    @Override
    public void success(String response, RequestType type) {
        LogUtil.d(response);
        dismissDialog();
        switch (type) {
            case REQUEST0:

                // A reply without message or status throws JSONException, which is only printed
                // and leaves the screen open.
                try {
                    JSONObject root = new JSONObject(response);
                    showToast(root.getString("message"));
                    if ("1".equals(root.getString("status"))) {
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void error(String response) {
        // No toast on failure; the form keeps its input for another try.
        dismissDialog();
    }
}
