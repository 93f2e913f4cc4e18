/*
 * Shows a user's earnings for one month. It posts the stored login key and user id, together with
 * year, month and page, to the statistics endpoint. From the JSON reply it fills a header total,
 * the period label and a paged list. list() is the single loader: the first load, the retry
 * button, the month picker, pull-to-refresh and load-more all reach it after setting page, years
 * and months, and the reply in turn updates years. Each reply appends to arrayList, so callers
 * that want a fresh list must replace or clear it first.
 */
package com.branetra.onlybuy.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.branetra.onlybuy.OnlyBuyApplaction;
import com.branetra.onlybuy.R;
import com.branetra.onlybuy.adapter.ReturnsAdapter;
import com.branetra.onlybuy.model.OrderModel;
import com.branetra.onlybuy.weight.BlockDialog;
import com.branetra.onlybuy.weight.RefreshLayout;
import com.branetra.onlybuy.weight.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lvfq.pickerview.TimePickerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both listeners of its own RefreshLayout: onRefresh reloads page one and onLoad fetches
 * the next page.
 */
public class ReturnsActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener,RefreshLayout.OnLoadListener{
    @InjectView(R.id.relative_back)
    RelativeLayout relativeBack;
    @InjectView(R.id.text_top)
    TextView textTop;
    @InjectView(R.id.text_returns_price)
    TextView textReturnsPrice;
    @InjectView(R.id.text_returns_time)
    TextView textReturnsTime;
    @InjectView(R.id.linear_returns_time)
    LinearLayout linearReturnsTime;
    @InjectView(R.id.list_order)
    ListView listOrder;
    @InjectView(R.id.swipe_container)
    RefreshLayout swipeContainer;
    @InjectView(R.id.linear_no_data)
    LinearLayout linearNoData;
    @InjectView(R.id.refresh_btn)
    Button refreshBtn;
    @InjectView(R.id.refresh_linear)
    LinearLayout refreshLinear;
    @InjectView(R.id.relative_right)
    RelativeLayout relativeRight;
    @InjectView(R.id.linear_top)
    LinearLayout linearTop;
    @InjectView(R.id.image_returns_left)
    ImageView imageReturnsLeft;
    @InjectView(R.id.image_returns_right)
    ImageView imageReturnsRight;
    @InjectView(R.id.text)
    TextView text;

    private BlockDialog blockDialog;
    private HttpUtils httpUtils;
    /**
     * Scratch reference, reassigned to a new OrderModel for each parsed list entry; it carries
     * nothing from one reply to the next.
     */
    private OrderModel model;
    private ArrayList<OrderModel> arrayList;
    private ReturnsAdapter adapter;
    /**
     * Login store, read once in onCreate. Missing entries become empty strings, and those empty
     * strings are still posted to the server.
     */
    private SharedPreferences loginpPreferences;
    private String key, user_id;
    /**
     * Page number sent with each request. It starts at 1, is reset to 1 by refresh and by month
     * picks, and rises by one on each load-more.
     */
    private int page = 1;
    /**
     * Stays empty until a month is picked, so the first request posts an empty month and year.
     * years is also overwritten from every successful reply.
     */
    private String months = "";
    private String years = "";

    private int year = 0;
    private int month = 0;
    private int day = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.returns);
        ButterKnife.inject(this);

        httpUtils = OnlyBuyApplaction.GetHttpUtils();
        blockDialog = new BlockDialog(this);
        loginpPreferences = getSharedPreferences("userLogin", MODE_PRIVATE);
        key = loginpPreferences.getString("key", "");
        user_id = loginpPreferences.getString("user_id", "");
        textTop.setText("收益明细");
        arrayList = new ArrayList<OrderModel>();
        adapter = new ReturnsAdapter(ReturnsActivity.this, arrayList);
        listOrder.setAdapter(adapter);
        // The blocking dialog stays up until the reply callback dismisses it, whether the request
        // succeeds or fails.
        blockDialog.show();
        list();

        // 刷新按钮
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs while the retry panel is shown after a failed load. It reloads with the
                // current page, year and month and does not clear the list.
                blockDialog.show();
                list();
            }
        });

        // 返回
        relativeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The period label and both arrow images all open the same picker; none of them steps the
        // month by itself.
        linearReturnsTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickMonth();
            }
        });

        imageReturnsLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickMonth();
            }
        });

        imageReturnsRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickMonth();
            }
        });

        listOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ReturnsActivity.this,ReturnsDetailActivity.class);
                // Joins years and the row's stored time with a dash; for example, years "Y" and
                // time "T" give the extra "Y-T".
                intent.putExtra("date",years+"-"+arrayList.get(position).getTime());
                startActivity(intent);
            }
        });

        // Wiring the pull listeners last means the gestures can only act once the list and adapter
        // exist.
        setListener();
    }

    /**
     * Opens a year-and-month picker formatted yyyy-MM. The selection is split on "-", so years
     * receives the part before the dash and months the part after it.
     */
    private void pickMonth() {
        Util.alertTimerPicker(ReturnsActivity.this, TimePickerView.Type.YEAR_MONTH, "yyyy-MM", new Util.TimerPickerCallBack() {
            @Override
            public void onTimeSelect(String date) {
                String[] time = date.split("-");
                years = time[0];
                months = time[1];
                // A new month starts from page 1 with a new list and adapter, so the previous
                // month's rows are dropped rather than appended to.
                page = 1;
                arrayList = new ArrayList<OrderModel>();
                adapter = new ReturnsAdapter(ReturnsActivity.this, arrayList);
                listOrder.setAdapter(adapter);
                blockDialog.show();
                list();
            }
        });
    }


    /**
     * Sends one POST and returns at once. All parsing and view updates happen later in the
     * callbacks, which append rows to arrayList.
     */
    private void list() {
        String url = OnlyBuyApplaction.path_url + "/index/statistics";
        RequestParams params = new RequestParams();
        params.addBodyParameter("key", key);
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("month", months);
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("year", years);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        String result = responseInfo.result.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int status = jsonObject.getInt("status");
                            String message = jsonObject.getString("message");
                            // Only status 1 counts as success; any other status shows the server
                            // message and logs the user out.
                            if (status == 1) {
                                swipeContainer.setVisibility(View.VISIBLE);
                                refreshLinear.setVisibility(View.GONE);
                                blockDialog.dismiss();
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                JSONArray jsonArray = dataObject.getJSONArray("list");
                                String amount = dataObject.getString("amount");
                                String date = dataObject.getString("date");
                                // Takes the first four characters of the reply's date as the year
                                // used by later detail requests, so date needs at least four
                                // characters. For a date in yyyy-MM form, this keeps the yyyy
                                // part.
                                years = date.substring(0,4);

                                // getString turns a JSON null amount into the text "null", which
                                // is shown here as ￥0.
                                if (amount.equals("null")) {
                                    textReturnsPrice.setText("￥0");
                                } else {
                                    textReturnsPrice.setText("￥" + amount);
                                }

                                textReturnsTime.setText(date);
                                if (jsonArray.length() == 0) {
                                    // An empty first page means there is no data, so the list is
                                    // swapped for the no-data panel. An empty later page only
                                    // marks the end, and the rows already shown stay.
                                    if (page == 1) {
                                        linearNoData.setVisibility(View.VISIBLE);
                                        swipeContainer.setVisibility(View.GONE);
                                    }
                                } else {
                                    linearNoData.setVisibility(View.GONE);
                                    swipeContainer.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        model = new OrderModel();
                                        String confirm_time = jsonArray.getJSONObject(i).getString("confirm_time");
                                        String shipping_fee = jsonArray.getJSONObject(i).getString("shipping_fee");
                                        // confirm_time becomes the row's time, which the item
                                        // click later joins to years.
                                        model.setTime(confirm_time);
                                        model.setPrice(shipping_fee);
                                        arrayList.add(model);
                                        adapter.notifyDataSetChanged();
                                    }

                                }

                            } else {
                                blockDialog.dismiss();
                                Toast.makeText(ReturnsActivity.this,message, Toast.LENGTH_LONG).show();
                                OnlyBuyApplaction.loginOut(ReturnsActivity.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that cannot be parsed is handled like a network failure, so
                            // the retry panel is shown.
                            onFailure(null, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Hides the list and shows the retry panel, whose button calls list()
                        // again.
                        blockDialog.dismiss();
                        swipeContainer.setVisibility(View.GONE);
                        refreshLinear.setVisibility(View.VISIBLE);
                    }
                });
    }


    private void setListener() {
        swipeContainer.setOnRefreshListener(this);
        swipeContainer.setOnLoadListener(this);
    }

    @Override
    public void onRefresh() {
        // After a 2000 ms delay, the reload runs on the main thread. The spinner stops as soon as
        // the request is sent, not when the reply arrives.
        swipeContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clearing before the reload lets the reply rebuild the list from page one without
                // duplicating rows.
                arrayList.clear();
                page = 1;
                list();
                swipeContainer.setRefreshing(false);
            }
        }, 2000);
    }

    @Override
    public void onLoad() {
        swipeContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Moves to the next page before requesting it; the reply appends that page's rows
                // below those already listed.
                page++;
                list();
                adapter.notifyDataSetChanged();
                swipeContainer.setLoading(false);
            }
        }, 2000);
    }
}
