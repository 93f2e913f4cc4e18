/*
 * Shows the user's messages as a paged list loaded from the server. onCreate loads page 1. A pull
 * to refresh clears the list and starts again at page 1, and a pull up asks for the next page.
 * Each request comes back through success or error: rows from the JSON reply are appended to
 * arrayList, which the adapter shares, and the no-data view or a toast reports empty or failed
 * pages. Tapping a row opens MessageDetailsActivity with that message's id and marks the row read
 * on screen.
 */
package com.branetra.onlybuy.ui;

import android.content.Context;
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
import com.branetra.onlybuy.logic.RequestCallback;
import com.branetra.onlybuy.logic.RequestType;
import com.branetra.onlybuy.model.MessageListBean;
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

/**
 * 订单消息
 */
public class Order_Message_Activity extends BaseActivity implements RequestCallback {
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
    /**
     * page is the 1-based page the next request asks for. It only advances after a successful
     * response that brings rows.
     */
    private int page = 1;
    private SharedPreferences loginpPreferences;
    /**
     * key and user_id are read once in initInfo, with an empty default, and go with every request.
     * A login change after onCreate is not picked up.
     */
    private String key;
    private String user_id;
    private MesageAdpter orderMesageAdpter;
    private BlockDialog blockDialog;
    /**
     * The adapter holds this same list instance, so rows are changed in place and then
     * notifyDataSetChanged is called; the list is never replaced.
     */
    private ArrayList<MessageListBean> arrayList;
    @InjectView(R.id.text)
    TextView text;
    @InjectView(R.id.linear_no_data)
    LinearLayout linearNoData;
    @InjectView(R.id.refresh_btn)
    Button refreshBtn;
    @InjectView(R.id.refresh_linear)
    LinearLayout refreshLinear;
    int lastClick = -1;
    private boolean isPull = false;
    private int listRefrshLoad = 1;
    private String type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_refresh_list);
        // Injection must come first, because initlist uses the views. initInfo must run before
        // messageList, because it creates okhttpUtils and loads key and user_id.
        ButterKnife.inject(this);
        initInfo();
        initlist();
        messageList();

    }

    private void initInfo() {
        showBackLable();
        setTitleStr(getResources().getString(R.string.order_message));
        okhttpUtils = new OkhttpUtils(getApplicationContext());
        loginpPreferences = getSharedPreferences("userLogin", Context.MODE_PRIVATE);
        key = loginpPreferences.getString("key", "");
        user_id = loginpPreferences.getString("user_id", "");


    }

    private void initlist() {
        arrayList = new ArrayList<>();
        orderMesageAdpter = new MesageAdpter(getApplicationContext(), arrayList);
        listContent.setAdapter(orderMesageAdpter);
        listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getApplicationContext(), MessageDetailsActivity.class);
                // The click position is used directly as the index into arrayList.
                intent.putExtra("id",arrayList.get(i).getId());
                startActivity(intent);
                // The read flag is set only in the local row, after the detail screen is started;
                // the redraw then shows the change.
                arrayList.get(i).setIs_read("1");
                orderMesageAdpter.notifyDataSetChanged();

            }
        });
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Resetting page and clearing the rows before the request makes the new first page
                // replace the old rows instead of being appended after them.
                listRefrshLoad = 1;
                page = 1;
                arrayList.clear();
                orderMesageAdpter.notifyDataSetChanged();
                messageList();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // page already points past the last page that brought rows, so load-more needs no
                // change to it.
                listRefrshLoad = 2;
                messageList();
            }
        });
    }

    /**
     * 消息列表
     */
    private void messageList() {
        // The type parameter is fixed at "1", and page is the current value. The reply arrives at
        // success or error tagged REQUEST0.
        String url = OnlyBuyApplaction.path_url + "/users/messageList";
        params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("key", key);
        params.put("type","1");
        params.put("page", String.valueOf(page));
        okhttpUtils.requestPostParams(url, this, RequestType.REQUEST0, params);
    }

    @Override
    public void success(String result, RequestType requestType) {
        LogUtil.d(result);
        dismissDialog();
        switch (requestType) {
            case REQUEST0:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Both spinners are ended on every parsed reply, whichever gesture started the
                    // request.
                    refreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
                    refreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    if ("1".equals(jsonObject.getString("status"))) {
                        // "data" is read only on success: a failure reply may carry none.
                        JSONArray data = jsonObject.getJSONArray("data");
                        refreshView.setVisibility(View.VISIBLE);
                        refreshLinear.setVisibility(View.GONE);
                        // Each array element is taken as a JSON string and turned into a
                        // MessageListBean by Gson, in server order.
                        for (int i = 0; data.length() > i; i++) {
                            MessageListBean messageListBean = new Gson().fromJson(data.getString(i), MessageListBean.class);
                            arrayList.add(messageListBean);
                        }

                        orderMesageAdpter.notifyDataSetChanged();
                        // This page's rows decide: an empty first page shows the no-data view,
                        // and an empty later page gives a toast.
                        if (data.length() == 0) {
                            if (page == 1) {
                                linearNoData.setVisibility(View.VISIBLE);
                                refreshView.setVisibility(View.GONE);
                            } else {
                                showToast("没有更多数据");
                            }
                        } else {
                            linearNoData.setVisibility(View.GONE);
                            refreshView.setVisibility(View.VISIBLE);
                            // For example, page 1 returns 10 rows, so page becomes 2 and the next
                            // load-more asks for page 2. If page 2 then returns 0 rows, a toast is
                            // shown and page stays 2.
                            page++;
                        }
                    } else {

                        if (blockDialog != null) {
                            blockDialog.dismiss();
                        }
                        showToast(jsonObject.getString("message"));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply is routed to error, so the screen reacts the same way as
                    // to a network failure.
                    error(e.getMessage());
                }
                break;

        }

    }


    @Override
    public void error(String result) {
        dismissDialog();
        refreshView.refreshFinish(PullToRefreshLayout.FAIL);
        refreshView.loadmoreFinish(PullToRefreshLayout.FAIL);
        // With nothing listed the no-data view shows; with rows already shown a toast tells the
        // user and the rows stay.
        if (arrayList.size() == 0 && page == 1) {
            linearNoData.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        } else {
            Toast.makeText(this, "网络错误，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

}
