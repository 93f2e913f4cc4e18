/*
 * Shows the signed-in user's orders for one month, fetched page by page from the server into a
 * pull-to-refresh list. onCreate binds the views, reads key and user_id from the userLogin
 * preferences and loads page 1. Pull-down resets to page 1, pull-up asks for the next page, the
 * retry button repeats the last request, and picking a month restarts from page 1 with that month.
 * Each of these goes through list(), which posts key, user_id, type, page and date, and on success
 * appends parsed OrderModel rows to arrayList, the list the current adapter shows.
 */
package com.branetra.onlybuy.ui;

import android.app.Activity;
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
import com.branetra.onlybuy.adapter.OrderAdapter;
import com.branetra.onlybuy.model.OrderModel;
import com.branetra.onlybuy.weight.BlockDialog;
import com.branetra.onlybuy.weight.Util;
import com.branetra.pullrefresh_lib.PullToRefreshLayout;
import com.branetra.pullrefresh_lib.PullableListView;
import com.branetra.pullrefresh_lib.PullableScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lvfq.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on the back area and the month selector itself; list item clicks, refresh
 * gestures and the retry button use anonymous listeners set up in onCreate.
 */
public class OrderActivity extends Activity  implements View.OnClickListener{

    @InjectView(R.id.image_back) ImageView imageBack;
    @InjectView(R.id.relative_back) RelativeLayout relativeBack;
    @InjectView(R.id.text_top) TextView textTop;
    @InjectView(R.id.relative_right) RelativeLayout relativeRight;
    @InjectView(R.id.text_right) TextView textRight;
    @InjectView(R.id.linear_top) LinearLayout linearTop;
    @InjectView(R.id.text_order_month) TextView textOrderMonth;
    @InjectView(R.id.text_order_finish) TextView textOrderFinish;
    @InjectView(R.id.pull_icon) ImageView pullIcon;
    @InjectView(R.id.refreshing_icon) ImageView refreshingIcon;
    @InjectView(R.id.state_tv) TextView stateTv;
    @InjectView(R.id.state_iv) ImageView stateIv;
    @InjectView(R.id.head_view) RelativeLayout headView;
    @InjectView(R.id.order_list) PullableListView orderList;
    @InjectView(R.id.myScrollView) PullableScrollView myScrollView;
    @InjectView(R.id.pullup_icon) ImageView pullupIcon;
    @InjectView(R.id.loading_icon) ImageView loadingIcon;
    @InjectView(R.id.loadstate_tv) TextView loadstateTv;
    @InjectView(R.id.loadstate_iv) ImageView loadstateIv;
    @InjectView(R.id.loadmore_view) RelativeLayout loadmoreView;
    @InjectView(R.id.refresh_view) PullToRefreshLayout refreshView;
    @InjectView(R.id.relative_order_tiem) RelativeLayout relative_order_tiem;
    @InjectView(R.id.linear_no_data) LinearLayout linearNoData;
    @InjectView(R.id.refresh_btn) Button refreshBtn;
    @InjectView(R.id.refresh_linear) LinearLayout refreshLinear;
    @InjectView(R.id.text_order_allprice) TextView textOrderAllprice;

    private SharedPreferences loginpPreferences;
    private ArrayList<OrderModel> arrayList;
    private OrderAdapter adapter;
    private OrderModel model;
    /**
     * key and user_id are read once in onCreate and sent unchanged with every request; a missing
     * preference gives an empty string.
     */
    private String user_id;
    private String key;
    private BlockDialog blockDialog;
    /**
     * One-based page index sent to the server. It is reset to 1 whenever the listing is rebuilt
     * and incremented by pull-up.
     */
    private int page = 1;
    /**
     * Never changed in this class, so every request sends type 0.
     */
    private String type="0";
    /**
     * Empty until a month is picked, so the first requests send an empty date; after a pick it
     * holds the year and month as yyyy-MM text.
     */
    private String selected_month = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order);

        // Must come after setContentView so the bound views exist; every widget field is null
        // before this call.
        ButterKnife.inject(this);
        orderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(OrderActivity.this, DetailsActivity.class);
                // Position i indexes arrayList directly. This only works while arrayList is the
                // same list the current adapter displays, and the month picker keeps them in step
                // by replacing both together.
                intent.putExtra("id", arrayList.get(i).getId());
                intent.putExtra("content","0");
                startActivity(intent);
            }
        });
        loginpPreferences = getSharedPreferences("userLogin", MODE_PRIVATE);
        key = loginpPreferences.getString("key", "");
        user_id = loginpPreferences.getString("user_id", "");
        blockDialog = new BlockDialog(this);
        textTop.setText("我的订单");
        relativeBack.setOnClickListener(this);
        imageBack.setImageResource(R.drawable.back);
        textTop.setTextColor(getResources().getColor(R.color.black));
        linearTop.setBackgroundColor(getResources().getColor(R.color.white));
        textRight.setTextColor(getResources().getColor(R.color.black));
        arrayList = new ArrayList<OrderModel>();
        adapter = new OrderAdapter(OrderActivity.this, arrayList);
        orderList.setAdapter(adapter);
        // The blocking dialog stays up until list() gets an answer; both the success path and the
        // failure path dismiss it.
        blockDialog.show();
        list();
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-down discards the loaded rows and starts again at page 1. If the new
                // response has no rows, the adapter is not notified, but the refresh view is
                // hidden and the no-data view is shown instead.
                page = 1;
                arrayList.clear();
                list();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-up requests the next page and appends to the current rows. If that page
                // comes back empty, the counter has still moved on, so the next pull-up asks for
                // the page after it.
                page++;
                list();
            }
        });
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the request with the current page and month without clearing the
                // rows.
                blockDialog.show();
                list();
            }
        });
        relative_order_tiem.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_back:
                finish();
                break;
            case R.id.relative_order_tiem:
                // Opens a year-and-month picker formatted as yyyy-MM; the callback runs once the
                // user confirms a value.
                Util.alertTimerPicker(this, TimePickerView.Type.YEAR_MONTH, "yyyy-MM", new Util.TimerPickerCallBack() {
                    @Override
                    public void onTimeSelect(String date) {
                        // Character 5 is the first month digit in yyyy-MM. Either branch leaves
                        // selected_month holding the picked year and month in that form, which
                        // list() sends as the date parameter.
                        if (date.substring(5, 6).equals("0")) {
                            String[] time = date.split("-");
                            selected_month = time[0] + "-" + time[1];
                        } else {
                            selected_month = date;
                        }
                        // A new month starts a fresh listing: the page goes back to 1, and a new
                        // list gets its own adapter. Rows from the earlier month disappear at
                        // once, and item clicks still index the list that is on screen.
                        page = 1;
                        arrayList = new ArrayList<OrderModel>();
                        adapter = new OrderAdapter(OrderActivity.this, arrayList);
                        orderList.setAdapter(adapter);
                        blockDialog.show();
                        list();
                    }
                });
                break;
        }
    }
    /**
     * Sends one page request for the current page, type and selected_month. The response handler
     * appends to arrayList, so a caller that wants a fresh listing must first reset page and clear
     * or replace the list, as the refresh listener and the month picker do.
     */
    private void list(){
        HttpUtils httpUtils = OnlyBuyApplaction.GetHttpUtils();
        String url = OnlyBuyApplaction.path_url + "/index/allMyOrders";
        RequestParams params = new RequestParams();
        params.addBodyParameter("key",key);
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("type", type);
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("date", selected_month);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                String result = responseInfo.result.toString();
                try {
                    // Both spinners are stopped before parsing, so the pull gesture ends even when
                    // the body turns out to be bad JSON; the catch below then reports that failure
                    // through onFailure.
                    refreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
                    refreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    // Status 1 means the page was delivered. Any other status shows the server's
                    // message and calls OnlyBuyApplaction.loginOut.
                    if (status == 1) {
                        refreshView.setVisibility(View.VISIBLE);
                        refreshLinear.setVisibility(View.GONE);
                        blockDialog.dismiss();
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        JSONArray list = jsonData.getJSONArray("list");
                        // These summary values cover the whole month and are rewritten from every
                        // page's response.
                        String finish_number = jsonData.getString("finish_number");
                        String total_amount = jsonData.getString("total_amount");
                        String year = jsonData.getString("year");
                        String month = jsonData.getString("month");
                        textOrderMonth.setText(year + "年" + month + "月");
                        textOrderAllprice.setText("总额：¥"+total_amount);
                        textOrderFinish.setText("已完成："+finish_number);
                        // An empty list on page 1 means the month has no orders, and the list is
                        // swapped for the no-data view. On later pages it only means there are no
                        // more rows, and the screen is left unchanged.
                        if (list.length() == 0) {
                            if (page == 1) {
                                linearNoData.setVisibility(View.VISIBLE);
                                refreshView.setVisibility(View.GONE);
                            }
                        } else {
                            linearNoData.setVisibility(View.GONE);
                            refreshView.setVisibility(View.VISIBLE);
                            for (int i = 0; i < list.length(); i++) {
                                model = new OrderModel();
                                // add_time is in seconds and is multiplied by 1000 below because
                                // Date takes milliseconds; for example, 1000 s becomes 1,000,000
                                // ms.
                                long add_time = list.getJSONObject(i).getLong("add_time");
                                String lang = list.getJSONObject(i).getString("lang");
                                String order_sn = list.getJSONObject(i).getString("order_sn");
                                String shipping_free = list.getJSONObject(i).getString("shipping_free");
                                String order_id = list.getJSONObject(i).getString("id");
                                String datetime = list.getJSONObject(i).getString("datetime");
                                model.setOrder_number(order_sn);
                                // datetime is split on hyphens into year, month and day, and parts
                                // 1 and 2 are parsed as ints, so a month of "07" is stored as 7.
                                // Fewer than three parts, or non-numeric text, throws a runtime
                                // exception that the JSONException catch does not handle.
                                String[] date_parts = datetime.split("-");
                                Integer.parseInt(date_parts[0]);
                                int order_month = Integer.parseInt(date_parts[1]);
                                int order_day = Integer.parseInt(date_parts[2]);
                                model.setDate(order_month);
                                model.setDay(order_day);
                                model.setTime(getDateToString(add_time * 1000));
                                model.setAddress_qu(lang);
                                model.setId(order_id);
                                // The displayed price is shipping_free with a plus sign in front;
                                // for example, 5.00 becomes +5.00.
                                model.setPrice("+" + shipping_free);
                                model.setBtn_path(datetime);
                                arrayList.add(model);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        blockDialog.dismiss();
                        Toast.makeText(OrderActivity.this,message,Toast.LENGTH_LONG).show();
                        OnlyBuyApplaction.loginOut(OrderActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON is treated like a network failure: onFailure is invoked with
                    // a null exception, which it never reads.
                    onFailure(null, e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Any failure hides the list and shows the retry area. Rows already in arrayList
                // are kept, so a retry appends to them.
                blockDialog.dismiss();
                refreshView.setVisibility(View.GONE);
                refreshLinear.setVisibility(View.VISIBLE);
                refreshView.refreshFinish(PullToRefreshLayout.FAIL);
                refreshView.loadmoreFinish(PullToRefreshLayout.FAIL);

            }
        });
    }
    /**
     * Formats epoch milliseconds as month-day hour:minute in the device's default time zone and
     * locale, building a new formatter on each call.
     */
    public static  String getDateToString(long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("MM-dd HH:mm");
        return sf.format(d);
    }

}
