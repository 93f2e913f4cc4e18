/*
 * Shows the earnings entries for one date, received from ReturnsActivity in the "date" extra. It
 * posts that date, the stored key, the user id and a page number to the detail statistics
 * endpoint, then lists each returned entry's order number and fee. list() is the only loader; it
 * runs on creation and from the retry button. Its reply sets the heading, shows or hides the
 * no-data and retry panels, and appends rows to arrayList. No refresh or load listener is
 * registered and nothing changes page, so only page 1 is ever requested.
 */
package com.branetra.onlybuy.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.branetra.onlybuy.OnlyBuyApplaction;
import com.branetra.onlybuy.R;
import com.branetra.onlybuy.adapter.ReturnsDetailAdapter;
import com.branetra.onlybuy.model.OrderModel;
import com.branetra.onlybuy.weight.BlockDialog;
import com.branetra.onlybuy.weight.RefreshLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReturnsDetailActivity extends Activity {
    @InjectView(R.id.relative_back)
    RelativeLayout relativeBack;
    @InjectView(R.id.text_top)
    TextView textTop;
    @InjectView(R.id.text_returns_time)
    TextView textReturnsTime;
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

    private BlockDialog blockDialog;
    private HttpUtils httpUtils;
    private OrderModel model;
    private ArrayList<OrderModel> arrayList;
    private ReturnsDetailAdapter adapter;
    private SharedPreferences loginpPreferences;
    /**
     * Read from the "userLogin" preferences in onCreate. Absent entries become empty strings, and
     * those are still posted.
     */
    private String key, user_id;
    private int page = 1;
    /**
     * Detail key received from ReturnsActivity, built there from the year, a dash and the row's
     * time. It is null if the activity was started without that extra.
     */
    private String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.returnsdetail);
        ButterKnife.inject(this);

        httpUtils = OnlyBuyApplaction.GetHttpUtils();
        blockDialog = new BlockDialog(this);
        loginpPreferences = getSharedPreferences("userLogin", MODE_PRIVATE);
        key = loginpPreferences.getString("key", "");
        user_id = loginpPreferences.getString("user_id", "");

        // Must be read before the first list() call, because every request posts this value.
        date = getIntent().getStringExtra("date");

        textTop.setText("收益详情");
        arrayList = new ArrayList<OrderModel>();
        adapter = new ReturnsDetailAdapter(ReturnsDetailActivity.this, arrayList);
        listOrder.setAdapter(adapter);
        // The blocking dialog stays up until the reply callback dismisses it, whether the request
        // succeeds or fails.
        blockDialog.show();
        list();

        // 刷新按钮
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reached after a failed load. It requests page 1 again and appends the results to
                // whatever arrayList already holds.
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
    }

    /**
     * Sends one asynchronous POST and returns at once; the callbacks below do all the parsing and
     * view updates.
     */
    private void list() {
        String url = OnlyBuyApplaction.path_url + "/index/statisticsDet";
        RequestParams params = new RequestParams();
        params.addBodyParameter("key", key);
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("date", date);
        params.addBodyParameter("page", page + "");
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        String result = responseInfo.result.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int status = jsonObject.getInt("status");
                            String message = jsonObject.getString("message");
                            // Status 1 means success; any other status shows the server message
                            // and logs the user out.
                            if (status == 1) {
                                swipeContainer.setVisibility(View.VISIBLE);
                                refreshLinear.setVisibility(View.GONE);
                                blockDialog.dismiss();
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                JSONArray jsonArray = dataObject.getJSONArray("list");
                                // This local shadows the field, so the reply changes only the
                                // heading text. The value posted by later requests stays the same.
                                String date = dataObject.getString("date");
                                // For example, a reply date "D" makes the heading "D收益详情".
                                textReturnsTime.setText(date + "收益详情");
                                // When page 1 has no entries, the list is swapped for the no-data
                                // panel.
                                if (jsonArray.length() == 0) {
                                    if (page == 1) {
                                        linearNoData.setVisibility(View.VISIBLE);
                                        swipeContainer.setVisibility(View.GONE);
                                    }
                                } else {
                                    linearNoData.setVisibility(View.GONE);
                                    swipeContainer.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        model = new OrderModel();
                                        String order_sn = jsonArray.getJSONObject(i).getString("order_sn");
                                        String shipping_fee = jsonArray.getJSONObject(i).getString("shipping_fee");
                                        // order_sn is stored through setTime and shipping_fee
                                        // through setPrice; these are the same slots that
                                        // ReturnsActivity fills with confirm_time and the fee.
                                        model.setTime(order_sn);
                                        model.setPrice(shipping_fee);
                                        arrayList.add(model);
                                        adapter.notifyDataSetChanged();
                                    }

                                }

                            } else {
                                blockDialog.dismiss();
                                Toast.makeText(ReturnsDetailActivity.this,message, Toast.LENGTH_LONG).show();
                                OnlyBuyApplaction.loginOut(ReturnsDetailActivity.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that cannot be parsed as the expected JSON is treated as a
                            // network failure, so the retry panel is shown.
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

}
