/*
 * Lists the user's past feedback entries in an expandable list, with pull-down refresh and pull-up
 * paging. onCreate reads key and user_id from the "userLogin" preferences and type from the
 * intent, then loadFeedback posts them with a page number. The fields page and refresh are shared
 * by the refresh listener, the retry button and the response callback. A pull-down resets page to
 * 1 and sets refresh, so the next successful reply clears the list before appending, while a
 * pull-up increments page and appends. A status other than 1 logs the user out, and network or
 * JSON errors swap the list for the retry panel.
 */
package com.branetra.onlybuy.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.branetra.onlybuy.OnlyBuyApplaction;
import com.branetra.onlybuy.R;
import com.branetra.onlybuy.adapter.SuggestExpandableAdapter;
import com.branetra.onlybuy.model.OrderModel;
import com.branetra.onlybuy.weight.BlockDialog;
import com.branetra.pullrefresh_lib.PullToRefreshLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestListAty extends Activity{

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
    ExpandableListView listContent;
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
    private SharedPreferences loginpPreferences;
    private String key;
    private String user_id;
    private BlockDialog blockDialog;
    /**
     * The page most recently requested. It starts at 1 and only the refresh listener sets it back
     * to 1.
     */
    private int page = 1;
    /**
     * Set by a pull-down and cleared only by the next status-1 reply. A refresh that fails
     * therefore still clears the list on the next successful load.
     */
    private boolean refresh;
    /**
     * Sent as the "type" request parameter. Inside the parsing loop a local variable with the same
     * name hides this field.
     */
    private String type;
    /**
     * Shared with the adapter, which receives it in its constructor. Entries are appended here and
     * followed by notifyDataSetChanged.
     */
    ArrayList<OrderModel> list;
    SuggestExpandableAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest_list);
        ButterKnife.inject(this);
        loginpPreferences = getSharedPreferences("userLogin", Activity.MODE_PRIVATE);
        key = loginpPreferences.getString("key", "");
        user_id = loginpPreferences.getString("user_id", "");
        type = getIntent().getStringExtra("type");
        blockDialog = new BlockDialog(this);
        textTop.setText("历史反馈");
        // Assigns the same view again by id, after injection has already set it.
        listContent = (ExpandableListView) findViewById(R.id.list_content);
        list = new ArrayList<OrderModel>();
        adapter = new SuggestExpandableAdapter(this, list,listContent);
        listContent.setAdapter(adapter);

        listContent.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // lastClick is -1 until the first group click. For example, clicking group 2 first
                // expands it; clicking group 5 then collapses 2 and expands 5; clicking 5 again
                // toggles it closed.
                if (lastClick == -1) {
                    listContent.expandGroup(groupPosition);
                }
                if (lastClick != -1 && lastClick != groupPosition) {
                    listContent.collapseGroup(lastClick);
                    listContent.expandGroup(groupPosition);
                } else if (lastClick == groupPosition) {
                    if (listContent.isGroupExpanded(groupPosition)) {
                        listContent.collapseGroup(groupPosition);
                    } else if (!listContent.isGroupExpanded(groupPosition)) {
                        listContent.expandGroup(groupPosition);
                    }
                }
                lastClick = groupPosition;
                // Returning true consumes the click, so the list's default expand or collapse does
                // not also run and undo the handling above.
                return true;
            }
        });
        //刷新监听
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A pull-down reloads from the first page and marks the reply to replace the list
                // rather than extend it.
                page = 1;
                refresh = true;
                loadFeedback(page);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is incremented before the request and is not decremented on failure.
                // The retry button then asks for this same page.
                page++;
                loadFeedback(page);
            }
        });
        // First load: page 1 with the blocking dialog shown. The success and failure paths both
        // dismiss it.
        blockDialog.show();
        loadFeedback(page);
        relativeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The retry panel's button asks again for the page that failed.
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blockDialog.show();
                loadFeedback(page);
            }
        });
    }

    /**
     * The parameter page hides the field, so the empty-page check in the callback tests the page
     * this call asked for, not a later value of the field.
     */
    public void loadFeedback(final int page){
        HttpUtils httpUtils = OnlyBuyApplaction.GetHttpUtils();
        String url = OnlyBuyApplaction.path_url + "/users/myFeedBack";
        RequestParams params = new RequestParams();
        params.addBodyParameter("key", key);
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("type", type);
        // The page number is sent as its decimal string, e.g. 3 becomes "3".
        params.addBodyParameter("page", ""+page);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                String result = responseInfo.result.toString();
                Log.i("trace", "onSuccess: "+result);
                try {
                    // Both indicators are finished with SUCCEED on every success before parsing, so they
                    // stop even if the JSON is malformed.
                    refreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
                    refreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == 1) {
                        // A successful reply brings the list back and hides the retry panel that
                        // an earlier failure may have shown.
                        refreshView.setVisibility(View.VISIBLE);
                        refreshLinear.setVisibility(View.GONE);
                        blockDialog.dismiss();
                        JSONArray jsonData = jsonObject.getJSONArray("data");
                        // On a refresh the old entries are dropped first, so page 1 replaces what
                        // was loaded before.
                        if(refresh){
                            refresh = false;
                            list.clear();
                            adapter.notifyDataSetChanged();
                        }

                        // An empty first page shows the no-data panel instead of the list. An
                        // empty later page only ends paging and leaves the loaded entries visible.
                        if(jsonData.length() == 0){
                            if(page == 1){
                                linearNoData.setVisibility(View.VISIBLE);
                                refreshView.setVisibility(View.GONE);
                            }
                        }else{
                            linearNoData.setVisibility(View.GONE);
                            refreshView.setVisibility(View.VISIBLE);
                            for(int i=0;i<jsonData.length();i++){
                                // Each entry must have all five keys, or the JSONException path
                                // hides the list. The feedback type is stored through setPrice,
                                // and the flag starts false.
                                String reply_content = jsonData.getJSONObject(i).getString("reply_content");
                                String type = jsonData.getJSONObject(i).getString("type");
                                String addtime = jsonData.getJSONObject(i).getString("addtime");
                                String content = jsonData.getJSONObject(i).getString("content");
                                String step = jsonData.getJSONObject(i).getString("step");
                                OrderModel info = new OrderModel();
                                info.setAddtime(addtime);
                                info.setStep(step);
                                info.setContent(content);
                                info.setReply_content(reply_content);
                                info.setPrice(type);
                                info.setFalg(false);
                                list.add(info);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // Any status other than 1 toasts the server message and logs the user out.
                        // The list is left as it was.
                        blockDialog.dismiss();
                        Toast.makeText(SuggestListAty.this, message, Toast.LENGTH_LONG).show();
                        OnlyBuyApplaction.loginOut(SuggestListAty.this);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse errors reuse the failure handler with a null error, so a malformed
                    // reply shows the same retry panel as a network failure.
                    onFailure(null, e.getMessage());
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure the list is hidden and refreshLinear is shown. Both indicators finish
                // with FAIL.
                blockDialog.dismiss();
                refreshView.setVisibility(View.GONE);
                refreshLinear.setVisibility(View.VISIBLE);
                refreshView.refreshFinish(PullToRefreshLayout.FAIL);
                refreshView.loadmoreFinish(PullToRefreshLayout.FAIL);
            }
        });
    }
    /**
     * The group index last clicked in the list, or -1 before any click. It is read and updated
     * only by the group-click listener.
     */
    int lastClick = -1;
    /**
     * Formats epoch milliseconds as "yyyy-MM-dd HH:mm:ss" in the device's default time zone. For
     * example, 0 gives "1970-01-01 00:00:00" when that zone is UTC. A new formatter is built on
     * each call.
     */
    public static String getDateToString(long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sf.format(d);
    }
}
