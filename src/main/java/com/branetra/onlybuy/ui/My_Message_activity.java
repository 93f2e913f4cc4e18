/*
 * Shows the user's message centre: a list plus two labels for order and system messages. onCreate
 * binds the views, sets the title and credentials, posts a request for the label texts and
 * attaches an adapter over an empty list. The reply arrives through the RequestCallback methods.
 * success fills the labels, and both success and error close the loading dialog. Tapping a label
 * opens the matching message screen.
 */
package com.branetra.onlybuy.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.branetra.onlybuy.OnlyBuyApplaction;
import com.branetra.onlybuy.R;
import com.branetra.onlybuy.adapter.MyMesageAdpter;
import com.branetra.onlybuy.logic.RequestCallback;
import com.branetra.onlybuy.logic.RequestType;
import com.branetra.onlybuy.utils.LogUtil;
import com.branetra.onlybuy.utils.OkhttpUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：消息
 */
public class My_Message_activity extends BaseActivity implements RequestCallback{

    @InjectView(R.id.myMessageList)
    ListView myMessageList;

    private ArrayList<String> arrayList;

    private MyMesageAdpter messageAdapter;

    @InjectView(R.id.tv_order_msg)
    TextView tvOrderMsg;
    @InjectView(R.id.tv_system_msg)
    TextView tvSystemMsg;

    private String key ;
    private String user_id;
    private SharedPreferences loginpPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_my_message);
       ButterKnife.inject(this);
       // Must run before loadMessageLabels(), which uses okhttpUtils and the key and user_id read here.
       initInfo();
       loadMessageLabels();
       initlist();
    }

    private void initInfo(){

        showBackLable();
        setTitleStr(getResources().getString(R.string.my_message));

        // okhttpUtils is an inherited field and is built with the application context rather than
        // the activity.
        okhttpUtils = new OkhttpUtils(getApplicationContext());
        loginpPreferences = getSharedPreferences("userLogin", MODE_PRIVATE);
        // Both values fall back to an empty string when no login is stored, and they are posted
        // unchanged.
        key = loginpPreferences.getString("key", "");
        user_id = loginpPreferences.getString("user_id", "");
    }

    private void initlist(){
        arrayList = new ArrayList<>();
        messageAdapter = new MyMesageAdpter(getApplicationContext(),arrayList);
        myMessageList.setAdapter(messageAdapter);
        // The adapter sits over a new empty list, so no rows appear until arrayList is filled and
        // the adapter is notified again.
        messageAdapter.notifyDataSetChanged();

    }

    private void loadMessageLabels() {

        String url = OnlyBuyApplaction.path_url + "/users/message";

        params = new HashMap<String,String>();
        params.put("user_id",user_id);
        params.put("key",key);

        // REQUEST0 tags this call so that success can pick out its reply in the switch on type.
        okhttpUtils.requestPostParams(url,this, RequestType.REQUEST0,params);

    }

    @Override
    public void success(String response, RequestType type) {
        LogUtil.d(response);
        // The dialog is closed first, so it goes away even when the JSON below fails to parse.
        dismissDialog();
        switch (type){

            case REQUEST0:

                try {
                    JSONObject root = new JSONObject(response);
                    // data is read before status is checked. A reply without a data object
                    // therefore throws here and leaves the labels unchanged, whatever its status.
                    JSONObject data = root.getJSONObject("data");
                    // Only status "1" updates the labels. For example,
                    // {status:"1",data:{order_msg:"2",system_msg:"0"}} sets the texts to 2 and 0,
                    // while any other status leaves them as they were.
                    if ("1".equals(root.getString("status"))){
                         tvOrderMsg.setText(data.getString("order_msg"));
                        tvSystemMsg.setText(data.getString("system_msg"));
                    }

                } catch (JSONException e) {
                    // Parse errors are only logged, and the user sees no message.
                    e.printStackTrace();
                }

                break;
        }

    }

    @Override
    public void error(String response) {
        dismissDialog();
    }

    @OnClick({R.id.tv_order_msg, R.id.tv_system_msg})
    public void onClick(View view) {
        switch (view.getId()) {
            // 订单消息
            case R.id.tv_order_msg:
                // The Intent is built with the application context but started by this activity,
                // so no new-task flag is needed.
                startActivity(new Intent(getApplication(),Order_Message_Activity.class));
                break;
            // 系统消息
            case R.id.tv_system_msg:
                startActivity(new Intent(getApplication(),Sys_Message_Activity.class));
                break;
            default:
                break;
        }
    }
}
