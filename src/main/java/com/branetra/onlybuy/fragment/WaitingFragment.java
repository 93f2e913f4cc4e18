/*
 * Shows a paged list of orders that can be grabbed, fetched by a POST to order_list with the login
 * key, page, user id and current location. Loading starts in onResume only when the stored
 * is_renzheng value is "2". It then waits for MyLocService.isSuccess, polling once a second
 * through a Runnable posted on the list. That Runnable is removed again on resume and in
 * onDestroyView. Pull-down resets page to 1 and clears the list, while pull-up increments page,
 * and each response appends rows to the static arrayList behind the adapter and updates the tab
 * labels on MainActivity. Row clicks open navigation to the pickup or delivery point, or send a
 * grab request that resets the list and moves the pager on.
 */
package com.branetra.onlybuy.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.branetra.onlybuy.adapter.WaitingAdapter;
import com.branetra.onlybuy.model.OrderModel;
import com.branetra.onlybuy.ui.MainActivity;
import com.branetra.onlybuy.ui.PersonActivity;
import com.branetra.onlybuy.utils.LogUtil;
import com.branetra.onlybuy.weight.BlockDialog;
import com.branetra.onlybuy.weight.MyLocService;
import com.branetra.pullrefresh_lib.PullToRefreshLayout;
import com.branetra.pullrefresh_lib.PullableListView;
import com.branetra.pullrefresh_lib.PullableScrollView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaitingFragment extends Fragment {

    @InjectView(R.id.waiting_list)
    PullableListView waitingList;
    @InjectView(R.id.linear_no_data)
    LinearLayout linearNoData;
    @InjectView(R.id.refresh_btn)
    Button refreshBtn;
    @InjectView(R.id.refresh_linear)
    LinearLayout refreshLinear;
    @InjectView(R.id.refresh_view)
    PullToRefreshLayout refreshView;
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
    @InjectView(R.id.myScrollView)
    PullableScrollView myScrollView;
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
    @InjectView(R.id.text)
    TextView text;

    /**
     * Read from preferences in onResume. Only "2" starts loading there and lets the refresh button
     * reload. Any other value leaves the list empty, and the button then only shows the block
     * dialog.
     */
    private String is_renzheng;//是否认证
    /**
     * Replaced by a new dialog each time dialog_tip_map runs, so the cancel and confirm listeners
     * always dismiss the latest one.
     */
    private Dialog dialog_tips;


    /**
     * The adapter belongs to this instance; the fields after it are static, so they are shared by
     * every instance of this fragment and outlive it; onResume and a successful grab replace the
     * list and adapter instead of reusing old values.
     */
    private WaitingAdapter adapter;

    /**
     * Login key read from the "userLogin" preferences in onResume, defaulting to "", and sent with
     * every list request.
     */
    private static String key;
    /**
     * Set by the grab click to that row's button path just before grab() reads it. Unlike the
     * local url in list(), this one is kept in the field.
     */
    private static String url;
    /**
     * Scratch values overwritten for each parsed order before being copied into its model. They
     * hold only the last row's coordinates.
     */
    private static String lng_qu;
    private static String lng_song;

    private static String lat_qu;

    /**
     * Overwritten for each entry of an order's btn array, so the model keeps the url of the last
     * entry.
     */
    private static String btn_path;

    /**
     * The list the adapter displays. list() appends to it, onRefresh clears it, and onResume and a
     * successful grab replace it together with a new adapter, so both always point at the same
     * list.
     */
    private static ArrayList<OrderModel> arrayList;
    private static OrderModel model;
    /**
     * One-based page sent to order_list. It is reset to 1 by resume, pull-down and a successful
     * grab, and incremented by pull-up.
     */
    private static int page = 1;
    private static SharedPreferences loginpPreferences;
    private static String user_id;
    private static String lat_song;
    private static String get_num;
    /**
     * Shown before each request and dismissed in both callbacks of list() and grab().
     */
    private BlockDialog blockDialog;
    /**
     * The host is cast to MainActivity in onActivityCreated, so hosting this fragment elsewhere
     * throws ClassCastException. It is used to set the head image.
     */
    private MainActivity ctx;
    /**
     * Holds the last Runnable posted by initListview so removeCallbacks can cancel a pending
     * location retry.
     */
    private Runnable retry;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.waiting, container, false);
        // Fills every annotated field through the generated injector. No field may be used before
        // this call.
        ButterKnife.inject(this, view);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ctx = (MainActivity) getActivity();
        //上拉/下拉刷新的监听
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Page is reset and rows cleared before reloading, because list() only appends.
                // Without the clear, page 1 would be shown twice.
                page = 1;
                arrayList.clear();

                list();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // list() appends this page's rows after the existing ones. An empty later page
                // leaves the list unchanged.
                page++;
                list();
            }
        });

        blockDialog = new BlockDialog(getActivity());
        //刷新按钮的点击事件
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same gate as onResume: only "2" triggers a reload.
                if (is_renzheng.equals("2")){
                    blockDialog.show();
                    list();
                }else {

                    blockDialog.show();

                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // A fresh list and adapter each resume means rows are loaded again from page 1 rather than
        // kept from the previous visit.
        arrayList = new ArrayList<>();

        adapter = new WaitingAdapter(getActivity(), arrayList, clickListener);
        waitingList.setAdapter(adapter);
        // a retry still waiting for the location fix gives way to the one this resume starts
        waitingList.removeCallbacks(retry);

        page = 1;


        // Missing entries read as "", so is_renzheng is never null after this block runs.
        loginpPreferences = getActivity().getSharedPreferences("userLogin", Context.MODE_PRIVATE);
        key = loginpPreferences.getString("key", "");
        is_renzheng = loginpPreferences.getString("is_renzheng", "");
        user_id = loginpPreferences.getString("user_id", "");

        // The dialog is shown before initListview because the location wait may add several
        // seconds before the request goes out.
        if (is_renzheng.equals("2")){
            blockDialog.show();
            initListview();
        }
    }


    /**
     * Calls list() as soon as the location service reports success. Otherwise it re-posts itself
     * with a 1000 ms delay, checking once per second until a fix exists or the Runnable is
     * removed.
     */
    private void initListview() {

        if (MyLocService.isSuccess) {
            list();
        } else {
            // 定位尚未成功，一秒后重试
            waitingList.postDelayed(retry = new Runnable() {
                @Override
                public void run() {
                    initListview();
                }
            }, 1000);
        }
    }

    //未安装百度地图dialog提示
    private void dialog_tip_map(String type) {

        // Inflated with no parent because the dialog becomes the parent when the layout is set as
        // its content.
        View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_tips, null);

        //代码创建AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());//创建一AlertDialog的对象

        // The content is set after show(), so the custom layout replaces the one the AlertDialog
        // installs when it is first created.
        dialog_tips = builder.create();
        dialog_tips.show();
        dialog_tips.setContentView(layout);
        dialog_tips.setCanceledOnTouchOutside(false);//阻止点击dialog外部，dialog消失

        WindowManager wm = getActivity().getWindowManager();
        Display d = wm.getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog_tips.getWindow().getAttributes(); //获取对话框当前的参数值
        // Integer math. For example, a 1080 px wide display gives 1080*6/7 = 925 px of dialog
        // width.
        p.width = d.getWidth() * 6 / 7;
        dialog_tips.getWindow().setAttributes(p); //设置生效

        //自定义样式
        TextView text_dialog_cancle = (TextView) layout.findViewById(R.id.text_dialog_cancle);

        TextView text_dialog_sure = (TextView) layout.findViewById(R.id.text_dialog_sure);
        TextView text_tips = (TextView) layout.findViewById(R.id.text_tips);
        text_tips.setText(type);

        text_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_tips.dismiss();

            }
        });
        //这里是跳转到手机下载市场去下载
        text_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_tips.dismiss();

                // Opens the store page for the same package that isAvilible checks for.
                Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");//还未安装百度地图
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
        });

    }


    //抢单接口
    private void grab() {
        // Sends a GET to the path stored in the static url by the grab click. The order's row must
        // have set it first.
        GetBuilder builder = OkHttpUtils.get();

        // Joins the first 21 characters of path_url with the button path. subSequence throws if
        // path_url is shorter than 21 characters.
        String url1 =  OnlyBuyApplaction.path_url.subSequence(0, 21) + url;

        LogUtil.e(url1);
        builder.url(url1);


        RequestCall call = builder.build();
        call.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A null view field means onDestroyView has already reset the bindings, so the
                // callback skips all UI work.
                if (refreshView == null) return;
                blockDialog.dismiss();
                Toast.makeText(getActivity(), "抢单失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                if (refreshView == null) return;
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");

                    if (status == 1) {

                        // On success the list and adapter are replaced with empty ones and page
                        // reset. The rows stay empty until the next list() call, such as the next
                        // resume.
                        page = 1;
                        arrayList = new ArrayList<>();
                        adapter = new WaitingAdapter(getActivity(), arrayList, clickListener);
                        waitingList.setAdapter(adapter);

                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                        // Moves the pager one page to the right with smooth scrolling.
                        MainActivity.vPager.setCurrentItem(MainActivity.vPager.getCurrentItem() + 1, true);

                        blockDialog.dismiss();


                    } else {

                        blockDialog.dismiss();
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON goes through the same path as a network failure: the dialog
                    // is dismissed and a failure toast is shown.
                    onError(null, e, id);
                }

            }
        });
    }

    /**
     * 定义子控件的点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.waiting_relative_addressqu://取货地址
                {
                    // The tag is expected to be an Integer row position set on the child view. It
                    // indexes arrayList directly.
                    int position = ((Integer) view.getTag()).intValue();

                    // The destination is "lat,lng" of the pickup point. For example, lat 30.5 and
                    // lng 114.3 give "destination=30.5,114.3".
                    String path = "baidumap://map/direction?" + "destination=" + arrayList.get(position).getLat_qu() + "," + arrayList.get(position).getLng_qu();

                    startNavi(path);
                }
                break;
                case R.id.waiting_relative_addresssong://送货地址
                {
                    int position = ((Integer) view.getTag()).intValue();

                    String path = "baidumap://map/direction?" + "destination=" + arrayList.get(position).getLat_song() + "," + arrayList.get(position).getLng_song();

                    startNavi(path);
                }
                break;
                case R.id.button_waitting_grab://抢单
                {
                    int position = ((Integer) view.getTag()).intValue();
                    String order_receiving = arrayList.get(position).getOrder_receiving();
                    // Every row carries the order_receiving value from the response's info object.
                    // "0" blocks grabbing and asks the user to turn receiving on.
                    if (order_receiving.equals("0")) {
                        Toast.makeText(getActivity(), "请开启接单状态", Toast.LENGTH_SHORT).show();


                    } else {
                        url = arrayList.get(position).getBtn_path();
                        blockDialog.show();

                        grab();
                    }

                }
                break;
            }


        }

    };


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending location retry so initListview does not run against views that
        // ButterKnife.reset is about to clear.
        waitingList.removeCallbacks(retry);
        ButterKnife.reset(this);
    }


    //调用百度地图路线规划方法
    public void startNavi(String path) {

        // The path is only started when the package is installed. Otherwise the tip dialog offers
        // the store page instead.
        boolean isInstalled = isAvilible(getActivity(), "com.baidu.BaiduMap");

        if (isInstalled) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(path));
            getActivity().startActivity(intent); // 启动调用
        } else {
            dialog_tip_map("您还未安装百度地图，请先下载百度地图");

        }


    }


    //判断是否安装了指定包名的应用
    private static boolean isAvilible(Context context, String packageName) {
        // Collects the names of all installed packages and checks membership. A null package list
        // yields an empty name list, so the result is false.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);

        List<String> packageNames = new ArrayList<>();

        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {

                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        return packageNames.contains(packageName);
    }


    /**
     * 获取数据
     */

    private void list() {
        // Posts key, page, user_id, the current location and type "0". Both callbacks finish the
        // pull animations and dismiss the block dialog.
        PostFormBuilder builder = OkHttpUtils.post();

        String url = OnlyBuyApplaction.path_url + "/index/order_list";
        builder.url(url);
        builder.addParams("key", key);
        builder.addParams("page", page + "");
        builder.addParams("user_id", user_id);

        Log.e("mohao", " lat = " + MyLocService.lat + " lon = " + MyLocService.lon);
        // Location values are sent as their string form, read at the moment the request is built.
        builder.addParams("lat", MyLocService.lat + "");
        builder.addParams("lng", MyLocService.lon + "");
        builder.addParams("type", "0");


        Log.e("toby", "onError: " + builder.toString());
        RequestCall call = builder.build();
        call.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (refreshView == null) return;
                blockDialog.dismiss();

                Log.e("toby", "onError: " + call + "e>>>>>>>." + e);

                // On failure the retry panel replaces the list. Both refresh and load-more are
                // finished with FAIL, since either may be the one running.
                refreshLinear.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);

                refreshView.refreshFinish(PullToRefreshLayout.FAIL);
                refreshView.loadmoreFinish(PullToRefreshLayout.FAIL);
            }

            @Override
            public void onResponse(String response, int id) {
                if (refreshView == null) return;
                try {
                    Log.e("toby", "onError: " + response);
                    // Both finish calls run on every response, because the callback does not track
                    // which gesture started the request.
                    refreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
                    refreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");


                    refreshView.setVisibility(View.VISIBLE);
                    refreshLinear.setVisibility(View.GONE);

                    blockDialog.dismiss();

                    // Any status other than 1 is treated as an invalid session: the message is
                    // shown and loginOut is called.
                    if (status == 1) {

                        JSONArray jsonData = jsonObject.getJSONArray("data");

                        JSONObject info = jsonObject.getJSONObject("info");

                        String head_portrait = info.getString("head_portrait");
                        String grab_num = info.getString("grab_num");


                        get_num = info.getString("get_num");
                        String delivery_num = info.getString("delivery_num");

                        String order_receiving = info.getString("order_receiving");

                        // Stored in a static field on PersonActivity so that screen can read the
                        // receiving state from this response.
                        PersonActivity.order_receiving = order_receiving;

                        ctx.setImg(head_portrait);

                        // A count of "0" gives the plain tab label. For example, "3" gives
                        // "新任务（3）".
                        if (!grab_num.equals("0")) {
                            MainActivity.waitingText.setText("新任务（" + grab_num + "）");
                        } else {

                            MainActivity.waitingText.setText("新任务");
                        }


                        if (!get_num.equals("0")) {
                            MainActivity.singleText.setText("待取单（" + get_num + "）");
                        } else {
                            MainActivity.singleText.setText("待取单");

                        }


                        if (!delivery_num.equals("0")) {
                            MainActivity.deliveryText.setText("待送达（" + delivery_num + "）");
                        } else {
                            MainActivity.deliveryText.setText("待送达");

                        }

                        // An empty page shows the no-data panel only on page 1. An empty later
                        // page just leaves the loaded rows in place.
                        if (jsonData.length() == 0) {
                            if (page == 1) {
                                linearNoData.setVisibility(View.VISIBLE);
                                refreshView.setVisibility(View.GONE);
                            }

                        } else {

                            linearNoData.setVisibility(View.GONE);
                            refreshView.setVisibility(View.VISIBLE);

                            for (int i = 0; i < jsonData.length(); i++) {
                                // A new model is made for each order, so rows added earlier are
                                // not changed when the static field is reassigned.
                                model = new OrderModel();
                                String order_sn = jsonData.getJSONObject(i).getString("order_sn");

                                JSONObject send_address = jsonData.getJSONObject(i).getJSONObject("send_address");

                                String address = send_address.getString("address");
                                String district = send_address.getString("district");
                                String distance = send_address.getString("distance");

                                long add_time = jsonData.getJSONObject(i).getLong("add_time");

                                JSONObject get_address = jsonData.getJSONObject(i).getJSONObject("get_address");

                                String qu_address = get_address.getString("address");
                                String district_name = get_address.getString("district_name");
                                String door_number = get_address.getString("door_number");
                                String qu_distance = get_address.getString("distance");

                                String order_id = jsonData.getJSONObject(i).getString("id");

                                lat_song = send_address.getString("lat");
                                lng_song = send_address.getString("lng");
                                lat_qu = get_address.getString("lat");
                                lng_qu = get_address.getString("lng");

                                model.setLat_qu(lat_qu);//取货纬度
                                model.setLat_song(lat_song);//送货纬度
                                model.setLng_qu(lng_qu);//取货经度
                                model.setLng_song(lng_song);


                                // Pickup text joins district, street address and door number with
                                // no separator. Delivery text joins only district and address.
                                model.setAddress_qu(district_name + qu_address + door_number);//取货地址
                                model.setAddress_song(district + address);//送货地址


                                model.setId(order_id);
                                model.setOrder_receiving(order_receiving);

                                model.setDistance_qu(qu_distance);//取货距离
                                model.setDistance_song(distance);//送货距离
                                model.setOrder_number("订单号：" + order_sn);//订单号


                                // add_time is in seconds and Date needs milliseconds, so it is
                                // multiplied by 1000. For example, 90 becomes 90000.
                                String time = getDateToString(add_time * 1000);

                                model.setTime("下单时间 " + time);

                                JSONArray btn = jsonData.getJSONObject(i).getJSONArray("btn");

                                for (int j = 0; j < btn.length(); j++) {
                                    btn_path = btn.getJSONObject(j).getString("url");

                                    model.setBtn_path(btn_path);//抢单接口地址

                                }

                                arrayList.add(model);


                            }
                            // Notified once after all rows of the page are appended, not once per
                            // row.
                            adapter.notifyDataSetChanged();

                        }


                    } else {

                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        OnlyBuyApplaction.loginOut(getActivity());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onError(null, e, id);
                }

            }
        });
    }


    /**
     * Formats only the time of day in the default time zone. A new formatter is made on each call.
     * For example, 3600000 ms in a UTC zone gives "01:00:00".
     */
    public static String getDateToString(long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss");
        return sf.format(d);
    }
}
