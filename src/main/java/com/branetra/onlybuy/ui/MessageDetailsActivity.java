/*
 * Shows one message's add time, title and content. onCreate binds the views, then initInfo reads
 * key and user_id from the "userLogin" preferences and the message id from the launching intent.
 * messageDetail posts these to path_url + "/users/messageDetail" through the okhttpUtils and
 * params members of BaseActivity, with this activity as the callback. success fills the three
 * views when status is "1", and both callbacks dismiss the dialog.
 */
package com.branetra.onlybuy.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.branetra.onlybuy.OnlyBuyApplaction;
import com.branetra.onlybuy.R;
import com.branetra.onlybuy.logic.RequestCallback;
import com.branetra.onlybuy.logic.RequestType;
import com.branetra.onlybuy.utils.LogUtil;
import com.branetra.onlybuy.utils.OkhttpUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailsActivity extends BaseActivity implements RequestCallback {

    @InjectView(R.id.tv_add_time)
    TextView tvAddTime;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_content)
    TextView tvContent;

    private String id;
    private SharedPreferences loginpPreferences;
    private String key;
    private String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);
        ButterKnife.inject(this);
        initInfo();
        messageDetail();
    }

    private void initInfo() {
        showBackLable();
        setTitleStr(getResources().getString(R.string.message_details));
        // Must be set before messageDetail, which sends its request through it.
        okhttpUtils = new OkhttpUtils(getApplicationContext());
        loginpPreferences = getSharedPreferences("userLogin", MODE_PRIVATE);
        key = loginpPreferences.getString("key", "");
        user_id = loginpPreferences.getString("user_id", "");
        // getStringExtra returns null when the "id" extra is absent, and that null then goes into
        // params as msg_id.
        id = getIntent().getStringExtra("id");
    }

    private void messageDetail() {
        String url = OnlyBuyApplaction.path_url + "/users/messageDetail";
        params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("key", key);
        params.put("msg_id", id);
        okhttpUtils.requestPostParams(url, this, RequestType.REQUEST0, params);
    }

    @Override
    public void success(String response, RequestType type) {
        LogUtil.d(response);
        dismissDialog();
        switch (type) {
            case REQUEST0:
                try {
                    JSONObject root = new JSONObject(response);
                    // "data" is read before status is checked, so a response without it goes to
                    // the catch whatever the status. getString also turns a numeric status 1 into
                    // "1".
                    JSONObject data = root.getJSONObject("data");
                    if ("1".equals(root.getString("status"))) {
                        tvAddTime.setText(data.getString("add_time"));
                        tvTitle.setText(data.getString("title"));
                        tvContent.setText(data.getString("content"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void error(String response) {
        // On failure only the dialog goes away; the three views keep whatever text the layout gave
        // them.
        dismissDialog();
    }
}
