/*
 * Loads one order's details from the server and lets the user act on that order. initView takes
 * the order id from the intent and user_id and key from the "userLogin" preferences. details()
 * posts them and fills the texts, images and goods list, or shows a refresh panel on failure. The
 * response also sets run_status and url, which onClick, grab and songda depend on, so the action
 * only works after a successful load. songda also reads the current position from MyLocService.
 */
package com.branetra.onlybuy.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.branetra.onlybuy.OnlyBuyApplaction;
import com.branetra.onlybuy.R;
import com.branetra.onlybuy.adapter.OrderDetailsAdapter;
import com.branetra.onlybuy.model.OrderDetailBean;
import com.branetra.onlybuy.model.OrderModel;
import com.branetra.onlybuy.utils.LogUtil;
import com.branetra.onlybuy.weight.BlockDialog;
import com.branetra.onlybuy.weight.ImageDownloadUtils;
import com.branetra.onlybuy.weight.MyListview;
import com.branetra.onlybuy.weight.MyLocService;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one order's details fetched by order_id and offers one action button whose label and path
 * come from the server. Each time the action closes the screen it first sets RESULT_OK.
 */
public class DetailsActivity extends Activity {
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
    @InjectView(R.id.text_detail_type)
    TextView textDetailType;
    @InjectView(R.id.linear_detail_top)
    LinearLayout linearDetailTop;
    @InjectView(R.id.text_detail_time)
    TextView textDetailTime;
    @InjectView(R.id.text_detail_num)
    TextView textDetailNum;
    @InjectView(R.id.detail_linear_num)
    LinearLayout detailLinearNum;
    @InjectView(R.id.text_detail_tel)
    TextView textDetailTel;
    @InjectView(R.id.text_detail_addressqu)
    TextView textDetailAddressqu;
    @InjectView(R.id.text_detail_phone)
    TextView textDetailPhone;
    @InjectView(R.id.text_detail_addresssong)
    TextView textDetailAddresssong;
    @InjectView(R.id.detail_list)
    MyListview detailList;
    @InjectView(R.id.text_detail_price)
    TextView textDetailPrice;
    @InjectView(R.id.scroll_detail)
    ScrollView scrollDetail;
    /**
     * Comes from the intent extra "id" and is sent as order_id on every details() call, including
     * refreshes.
     */
    private String order_id;
    private String content;
    private OrderDetailsAdapter adapter;
    private ArrayList<OrderDetailBean.GoodsListBean> arrayList;
    private OrderModel model;
    private BlockDialog blockDialog;
    /**
     * Kept in a field so the button listeners created in dialog_tips can dismiss it. Each call to
     * dialog_tips replaces it with a new dialog.
     */
    private Dialog dialog_tips;
    /**
     * The first button's url from the last detail response. grab() appends it unchanged after a
     * prefix of path_url, and songda() rebuilds it with location segments. It stays null when the
     * response has no buttons.
     */
    private String url;
    @InjectView(R.id.refresh_btn)
    Button refreshBtn;
    @InjectView(R.id.refresh_linear)
    LinearLayout refreshLinear;
    @InjectView(R.id.image_detail_shang)
    ImageView imageDetailShang;
    @InjectView(R.id.image_detail_gu)
    ImageView imageDetailGu;
    @InjectView(R.id.tv_z_prices)
    TextView tvZPrices;
    @InjectView(R.id.tv_fee_price)
    TextView tvFeePrice;
    @InjectView(R.id.tv_bonus)
    TextView tvBonus;
    @InjectView(R.id.tv_cash_coupon)
    TextView tvCashCoupon;
    @InjectView(R.id.tv_detail)
    TextView tvDetail;
    @InjectView(R.id.textView39)
    TextView textPaidLabel;
    /**
     * Set only by a successful detail response. onClick compares it with "3" to choose between
     * grab() and the delivery confirmation.
     */
    public String run_status;//抢单状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details);
        // Must follow setContentView so the required views exist; initView then uses the injected
        // fields.
        ButterKnife.inject(this);
        initView();
    }

    /**
     * Read once in initView. Refreshes reuse these values instead of reading the preferences
     * again.
     */
    private SharedPreferences loginpPreferences;
    private String key;
    private String user_id;

    private void initView() {
        textTop.setText("订单详情");
        // Closing through the back area finishes without setResult, so the caller gets
        // RESULT_CANCELED unless an action already set RESULT_OK.
        relativeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailsActivity.this.finish();
            }
        });

        imageBack.setImageResource(R.drawable.colse);
        textTop.setTextColor(getResources().getColor(R.color.black));
        linearTop.setBackgroundColor(getResources().getColor(R.color.white));
        order_id = getIntent().getStringExtra("id");
         content = getIntent().getStringExtra("content");

        // The adapter holds this same list, so details() can add goods to it and call
        // notifyDataSetChanged instead of replacing the adapter.
        arrayList = new ArrayList<>();
        adapter = new OrderDetailsAdapter(this, arrayList);
        detailList.setAdapter(adapter);
        loginpPreferences = getSharedPreferences("userLogin", MODE_PRIVATE);
        key = loginpPreferences.getString("key", "");
        user_id = loginpPreferences.getString("user_id", "");
        // The blocking dialog is shown before the first request. Every path through the details
        // callback dismisses it.
        blockDialog = new BlockDialog(this);
        blockDialog.show();
        details();
        // Retrying from the refresh panel repeats the same request with the same order_id and
        // credentials.
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blockDialog.show();
                details();
            }
        });
    }


    //获取详情
    private void details() {
        PostFormBuilder builder = OkHttpUtils.post();
        String url = OnlyBuyApplaction.path_url + "/index/orderDetail";
        builder.url(url);
        builder.addParams("user_id", user_id);
        builder.addParams("key", key);
        builder.addParams("order_id", order_id);
        Log.e("order_id", order_id);
        RequestCall call = builder.build();
        call.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                blockDialog.dismiss();
                Log.e("toby", "onError: " + call + "e>>>>>>>." + e);
                // On failure the detail scroll is hidden and the refresh panel is shown; that
                // panel is the only route to a retry.
                scrollDetail.setVisibility(View.GONE);
                refreshLinear.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response, int id) {
                blockDialog.dismiss();
                try {
                    // Visibility is switched before parsing. A parse failure goes through onError,
                    // which switches it back.
                    scrollDetail.setVisibility(View.VISIBLE);
                    refreshLinear.setVisibility(View.GONE);

                    JSONObject jsonObject = new JSONObject(response);

                    final int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    LogUtil.e(response);
                    // Status 1 carries the order under "data". Any other status shows the server
                    // message and signs the user out through loginOut.
                    if (status == 1) {
                        Gson gson = new Gson();
                        OrderDetailBean orderDetailBean = gson.fromJson(jsonObject.getString("data"), OrderDetailBean.class);

                        // Amounts are shown as returned, with only a prefix added; for example, a
                        // fee of "5" appears as "-¥5".
                        tvZPrices.setText("总计¥ " + orderDetailBean.getZ_prices());
                        tvFeePrice.setText("-¥" + orderDetailBean.getFee_price());
                        tvBonus.setText("-¥" + orderDetailBean.getBonus());
                        tvCashCoupon.setText("-¥" + orderDetailBean.getCash_coupon());
                        textDetailTime.setText(orderDetailBean.getAdd_time());
                        textDetailNum.setText(orderDetailBean.getOrder_sn());
                        textDetailAddressqu.setText(orderDetailBean.getShang_info().getAddress());
                        textDetailAddresssong.setText(orderDetailBean.getAddress());
                        // Joins mobile and consignee; for example, mobile 123 and consignee A give
                        // "123(A)".
                        textDetailPhone.setText(orderDetailBean.getMobile() + "(" + orderDetailBean.getConsignee() + ")");
                        textDetailTel.setText(orderDetailBean.getShang_info().getTel());
                        textDetailPrice.setText("￥" + orderDetailBean.getPaying_amount());
                        textDetailType.setText(orderDetailBean.getStep());
                        run_status = orderDetailBean.getRun_status();

                        // Only the first button is used. Its lng becomes the label and its url
                        // drives grab() and songda(). With no buttons the action view is hidden,
                        // so onClick cannot fire.
                        if (orderDetailBean.getBtn() != null && !orderDetailBean.getBtn().isEmpty()) {
                            tvDetail.setText(orderDetailBean.getBtn().get(0).getLng());
                            DetailsActivity.this.url = orderDetailBean.getBtn().get(0).getUrl();
                        } else {
                            tvDetail.setVisibility(View.GONE);
                        }

                        // Both image paths are relative and are joined to path_img. One comes from
                        // shang_info, the other from the order itself.
                        ImageDownloadUtils.DownloadImage(OnlyBuyApplaction.path_img + orderDetailBean.getShang_info().getHead_portrait(), imageDetailShang);
                        ImageDownloadUtils.DownloadImage(OnlyBuyApplaction.path_img + orderDetailBean.getHead_portrait(), imageDetailGu);
                        if (orderDetailBean.getGoods_list() != null) {


                            // Goods are appended to the list the adapter already holds, then the
                            // adapter is told to redraw.
                            arrayList.addAll(orderDetailBean.getGoods_list());
                            adapter.notifyDataSetChanged();
                        }


                    } else {
                        blockDialog.dismiss();
                        Toast.makeText(DetailsActivity.this, message, Toast.LENGTH_LONG).show();
                        OnlyBuyApplaction.loginOut(DetailsActivity.this);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body is treated like a network failure, with a null Call, so the
                    // refresh panel appears.
                    onError(null, e, id);
                }


            }
        });
    }

    /**
     * Bound to tv_detail through the injector. A run_status of "3" asks for delivery confirmation
     * first; any other value sends grab() at once.
     */
    @OnClick(R.id.tv_detail)
    public void onClick() {
        if (!run_status.equals("3")) {
            grab();
        } else {
            dialog_tips("是否确认送达？");
        }
    }

    /**
     * Sends a GET to the server path from the detail response. Status 1 or a network error closes
     * the screen with RESULT_OK; any other status shows the message and keeps the screen open.
     */
    private void grab() {
        GetBuilder builder = OkHttpUtils.get();
        // Keeps the first 21 characters of path_url and appends url unchanged. No separator is
        // added here, unlike in songda().
        String url1 = OnlyBuyApplaction.path_url.subSequence(0, 21) + url;
        LogUtil.e(url1);
        builder.url(url1);
        RequestCall call = builder.build();
        call.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                blockDialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onResponse(String response, int id) {
                // A body that is not JSON is reported with the no_network text, and the screen
                // stays open.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    final int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");

                    if (status == 1) {
                        blockDialog.dismiss();
                        setResult(RESULT_OK);
                        finish();
                    } else {

                        blockDialog.dismiss();
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    blockDialog.dismiss();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * type sets only the prompt text; the confirm button always leads to songda().
     */
    private void dialog_tips(String type) {
        View layout = getLayoutInflater().inflate(
                R.layout.dialog_tips, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialog_tips = builder.create();
        // show() comes before setContentView because AlertDialog installs its own content when it
        // is first shown, which would replace a layout set earlier.
        dialog_tips.show();
        dialog_tips.setContentView(layout);
        // Touches outside the dialog are ignored; the cancel and confirm views close it.
        dialog_tips.setCanceledOnTouchOutside(false);

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog_tips.getWindow()
                .getAttributes();

        // The width is 6/7 of the display in integer pixels: a 1080-pixel display gives 6480 / 7 =
        // 925.
        lp.width = display.getWidth() * 6 / 7; // 设置宽度

        dialog_tips.getWindow().setAttributes(lp);

        dialog_tips.getWindow().setAttributes(lp);
        final TextView text_dialog_cancle = (TextView) layout.findViewById(R.id.text_dialog_cancle);
        TextView text_dialog_sure = (TextView) layout.findViewById(R.id.text_dialog_sure);
        TextView text_tips = (TextView) layout.findViewById(R.id.text_tips);
        text_tips.setText(type);
        text_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_tips.dismiss();
            }
        });


        text_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The confirm path shows the blocking dialog before the request, and songda's
                // callbacks dismiss it.
                dialog_tips.dismiss();
                blockDialog.show();
                songda();
            }
        });


    }

    private void songda() {
        GetBuilder builder = OkHttpUtils.get();
        // Drops the last five characters of url and adds lat and lng segments before a new
        // ".html". For url "a/b.html" at position 1.5, 2.5 this gives "/a/b/lat/1.5/lng/2.5.html"
        // after the 21-character prefix. The position is read from MyLocService's static fields at
        // call time.
        String url1 = OnlyBuyApplaction.path_url.subSequence(0, 21) + "/" + url.substring(0, url.length() - 5) + "/lat/" + MyLocService.lat + "/lng/" + MyLocService.lon + ".html";
        builder.url(url1);
        LogUtil.e(url1);
        RequestCall call = builder.build();
        call.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure still closes the screen with RESULT_OK, the same as status 1.
                LogUtil.e(e.toString());
                blockDialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onResponse(String response, int id) {
                blockDialog.dismiss();
                LogUtil.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    final int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    // The server message is shown for every parsed reply, but only status 1 closes
                    // the screen. A non-JSON body is only logged, which leaves the screen open
                    // with the blocking dialog already dismissed.
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    if (status == 1) {
                        blockDialog.dismiss();
                        setResult(RESULT_OK);
                        finish();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
