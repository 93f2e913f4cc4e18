/*
 * Shows the user's system messages as a paged pull-to-refresh list. onCreate binds the views,
 * reads the stored user_id and key, wires item clicks and the refresh and load-more gestures, then
 * asks for the first page. Every request goes through messageList() and returns in success() or
 * error(). The page counter and arrayList are the shared state: a refresh resets page to 1 and
 * empties the list first, a load-more asks for the current page, and success appends the rows and
 * advances page.
 */
package com.branetra.onlybuy.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.branetra.onlybuy.OnlyBuyApplaction;
import com.branetra.onlybuy.R;
import com.branetra.onlybuy.adapter.MesageAdpter;
import com.branetra.onlybuy.adapter.SuggestExpandableAdapter;
import com.branetra.onlybuy.logic.RequestCallback;
import com.branetra.onlybuy.logic.RequestType;
import com.branetra.onlybuy.model.MessageListBean;
import com.branetra.onlybuy.model.OrderModel;
import com.branetra.onlybuy.utils.LogUtil;
import com.branetra.onlybuy.utils.OkhttpUtils;
import com.branetra.onlybuy.weight.BlockDialog;
import com.branetra.pullrefresh_lib.PullToRefreshLayout;
import com.branetra.pullrefresh_lib.PullableListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sys_Message_Activity extends BaseActivity implements RequestCallback {

    /**
     * Next page to request. Starts at 1 and advances only after a successful response that brings
     * rows.
     */
    private int page=1;
    int lastClick=-1;
    ArrayList<OrderModel> list;
    private String type;
    SuggestExpandableAdapter adapter;
    private String key,user_id;
    private SharedPreferences loginpPreferences;
    private BlockDialog blockDialog;
    private MesageAdpter messageAdapter;
    private ArrayList<MessageListBean> arrayList;
    private boolean isPull=false;
    private int listRefrshLoad=1;
    @InjectView(R.id.pull_icon)
    ImageView pullIcon;
    @InjectView(R.id.refreshing_icon)
    ImageView refreshingIcon;
    @InjectView(R.id.state_tv)
    TextView stateTv;
    @InjectView(R.id.state_iv)
    ImageView stateIv;
    @InjectView(R.id.head_view)
    RelativeLayout headView;
    @InjectView(R.id.list_content)
    PullableListView listContent;
    @InjectView(R.id.pullup_icon)
    ImageView pullupIcon;
    @InjectView(R.id.loading_icon)
    ImageView loadingIcon;
    @InjectView(R.id.loadstate_tv)
    TextView loadstateTv;
    @InjectView(R.id.loadstate_iv)
    ImageView loadstateIv;
    @InjectView(R.id.loadmore_view)
    RelativeLayout loadmoreView;
    @InjectView(R.id.refresh_view)
    PullToRefreshLayout refreshView;
    @InjectView(R.id.text)
    TextView text;
    @InjectView(R.id.linear_no_data)
    LinearLayout linearNoData;
    @InjectView(R.id.refresh_btn)
    Button refreshBtn;
    @InjectView(R.id.refresh_linear)
    LinearLayout refreshLinear;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id the injector looks up, because ButterKnife.inject fails
        // on any missing view.
        setContentView(R.layout.activity_common_refresh_list);
        ButterKnife.inject(this);
        // Order matters. initInfo creates okhttpUtils and reads the credentials, and initlist
        // creates arrayList, which success appends to. Both must run before the first messageList
        // call.
        initInfo();
        initlist();
        messageList();
    }

    private void initInfo() {
        showBackLable();
        setTitleStr(getResources().getString(R.string.system_message));
        okhttpUtils = new OkhttpUtils(getApplicationContext());
        loginpPreferences = getSharedPreferences("userLogin", MODE_PRIVATE);
        // A missing login entry comes back as an empty string and is still sent with each request.
        key = loginpPreferences.getString("key", "");
        user_id = loginpPreferences.getString("user_id", "");
        
    }

    private void initlist() {
        //提醒列表
        arrayList = new ArrayList<>();
        // The adapter shares this list object. So changing arrayList and then calling
        // notifyDataSetChanged is how rows appear or disappear on screen.
        messageAdapter = new MesageAdpter(getApplicationContext(), arrayList);
        listContent.setAdapter(messageAdapter);
        listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent=new Intent(getApplicationContext(),MessageDetailsActivity.class);
                intent.putExtra("id",arrayList.get(position).getId());
                startActivity(intent);
                // The row is marked read only in memory, after the details screen starts. The next
                // refresh shows whatever read state the server returns.
                arrayList.get(position).setIs_read("1");
                messageAdapter.notifyDataSetChanged();
            }
        });

        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A refresh restarts paging. page drops to 1 and the old rows are cleared before
                // the request, so the response replaces the list instead of being appended to it.
                listRefrshLoad = 1;
                page = 1;
                arrayList.clear();
                messageAdapter.notifyDataSetChanged();
                messageList();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // A load-more leaves page as the last successful response set it. Example: page 1
                // returned rows, so page is 2, this call asks for page 2, and success appends
                // those rows after the first ones.
                listRefrshLoad = 2;
                messageList();
            }
        });
    }

    //获取消息列表
    private void messageList() {
        // Each call sends the user id, key, type "2" and the current page as a string. The reply
        // arrives in success or error tagged REQUEST0.
        String url=OnlyBuyApplaction.path_url+"/users/messageList";
        params = new HashMap<>();
        params.put("user_id",user_id);
        params.put("key",key);
        params.put("type","2");
        params.put("page",String.valueOf(page));
        okhttpUtils.requestPostParams(url,this, RequestType.REQUEST0,params);
    }

    @Override
    public void success(String response, RequestType type) {
        LogUtil.d(response);
        dismissDialog();
        switch (type){
            case REQUEST0:
                try {
                    JSONObject root = new JSONObject(response);
                    // Both indicators are closed whichever gesture started the request, before the
                    // body is even checked.
                    refreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
                    refreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    //获取返回数据是否正确
                    if("1".equals(root.getString("status"))){
                        JSONArray data=root.getJSONArray("data");
                        refreshView.setVisibility(View.VISIBLE);
                        refreshLinear.setVisibility(View.GONE);
                        // Each element is read back as JSON text and parsed by Gson into a
                        // MessageListBean, then added to the end of the shared list.
                        for(int i=0;data.length()>i;i++){
                            MessageListBean messageListBean=new Gson().fromJson(data.getString(i),MessageListBean.class);
                            arrayList.add(messageListBean);
                        }
                        //刷新adapter
                        messageAdapter.notifyDataSetChanged();
                        // An empty page 1 replaces the list with the no-data view. A non-empty
                        // page advances page for the next load-more.
                        if(data.length() == 0){
                            // Example: page 3 comes back empty, so a toast appears and page stays
                            // 3. The next load-more asks for page 3 again.
                            if (page == 1) {
                                linearNoData.setVisibility(View.VISIBLE);
                                refreshView.setVisibility(View.GONE);
                            }else {
                                Toast.makeText(this,"没有更多数据",Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            linearNoData.setVisibility(View.GONE);
                            refreshView.setVisibility(View.VISIBLE);
                            page++;
                        }
                    }else {
                        if (blockDialog != null) {
                            blockDialog.dismiss();
                        }
                        // A status other than "1" shows the server's message and leaves the list
                        // and page unchanged.
                        Toast.makeText(this, root.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures are sent through error(), so they get the same no-data or
                    // toast handling as network failures. This includes a missing status, data or
                    // message key.
                    error(e.getMessage());
                }
                break;
        }
    }

    @Override
    public void error(String response) {
        dismissDialog();
        // Both indicators get FAIL whichever gesture started the request.
        refreshView.refreshFinish(PullToRefreshLayout.FAIL);
        refreshView.loadmoreFinish(PullToRefreshLayout.FAIL);
        // With nothing loaded the no-data view shows. Otherwise the existing items stay visible
        // and a toast tells the user.
        if (arrayList.size() == 0 && page == 1) {
            // A refresh empties arrayList and resets page to 1 before its request. So a failed
            // refresh lands here and shows the no-data view, not the toast.
            linearNoData.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        }else {
            Toast.makeText(this,"网络错误，请检查网络",Toast.LENGTH_SHORT).show();
        }
    }

}
