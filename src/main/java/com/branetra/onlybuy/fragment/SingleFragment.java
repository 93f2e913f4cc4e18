/*
 * Loads the orders of type 1 one page at a time from the order_list endpoint, appends them as list
 * rows, and handles taps on a row: details, map directions, calling, and confirming. onResume
 * builds fresh lists and a fresh adapter and loads page 1. Pull-down reloads page 1, pull-up asks
 * for the next page, and the retry button reloads the current page, all through list(). A confirm
 * tap stores that row's button url, a dialog asks for confirmation, and qudan() sends the request,
 * then reloads from page 1 on success. Callbacks return early once onDestroyView has nulled the
 * bound views.
 */
package com.branetra.onlybuy.fragment;

import android.app.Activity;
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
import com.branetra.onlybuy.adapter.SingleAdapter;
import com.branetra.onlybuy.model.OrderModel;
import com.branetra.onlybuy.ui.DetailsActivity;
import com.branetra.onlybuy.ui.MainActivity;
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

/**
 * Order list for the "type" 1 tab. Rows are kept in two parallel lists, arrayList and btnList,
 * which are always appended, cleared or replaced together. A row's position therefore indexes
 * both.
 */
public class SingleFragment extends Fragment {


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
    @InjectView(R.id.waiting_list)
    PullableListView waitingList;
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
    private ArrayList<OrderModel> arrayList;
    private ArrayList<ArrayList<OrderModel>> arrayList2;
    private ArrayList<OrderModel> btnList;
    private SingleAdapter adapter;
    /**
     * Read from the "userLogin" preferences in onResume and sent with every list request; an empty
     * user_id skips the automatic first load.
     */
    private String key, user_id;
    /**
     * One-based page number sent to order_list. onResume, pull-down and a successful confirm reset
     * it to 1, and pull-up increments it.
     */
    private int page = 1;
    private SharedPreferences loginpPreferences;
    private BlockDialog blockDialog;
    /**
     * Holds the most recent dialog built by dialog_call, dialog_tip_map or dialog_tips; each
     * cancel or confirm listener dismisses whatever this field holds at click time.
     */
    private Dialog dialog_tips;
    private String phone;
    /**
     * url is set by a confirm-button tap and read later by qudan(), after the user confirms in the
     * dialog.
     */
    private String url, btn_path;
    private String lat, lng;
    private OrderModel model;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.waiting, container, false);
        // Fills the @InjectView fields from the inflated view; they stay valid until
        // ButterKnife.reset in onDestroyView.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here because onActivityCreated runs before onResume, which may show it right
        // away.
        blockDialog = new BlockDialog(getActivity());
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blockDialog.show();
                list();
            }
        });
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Going back to page 1 and emptying both lists makes the reloaded first page
                // replace the rows instead of being appended after them. It also lets the page ==
                // 1 test in the reply show the no-data block.
                page = 1;
                arrayList.clear();
                btnList.clear();
                list();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is advanced before the request is sent. A later page that comes back
                // empty leaves the rows already shown as they are.
                page++;
                list();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, for example when returning from DetailsActivity. The old rows are
        // discarded and the list is reloaded from page 1.
        btnList = new ArrayList<>();
        arrayList2 = new ArrayList<>();
        arrayList = new ArrayList<>();
        adapter = new SingleAdapter(getActivity(), arrayList, clickListener);
        waitingList.setAdapter(adapter);
        page = 1;
        loginpPreferences = getActivity().getSharedPreferences("userLogin", Context.MODE_PRIVATE);
        key = loginpPreferences.getString("key", "");
        user_id = loginpPreferences.getString("user_id", "");
        // The "" default covers a missing key, so no request is made until a user id has been
        // stored.
        if (!user_id.equals("")) {
            blockDialog.show();
            list();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * Posts key, page, user_id, the current position from MyLocService's static fields, and type
     * "1". The reply arrives in the callback, and both the error and the response path dismiss
     * blockDialog.
     */
    private void list() {
        String url;
        PostFormBuilder builder = OkHttpUtils.post();
        url = OnlyBuyApplaction.path_url + "/index/order_list";
        builder.url(url);
        builder.addParams("key", key);
        builder.addParams("page", page + "");
        builder.addParams("user_id", user_id);
        builder.addParams("lat", MyLocService.lat + "");
        builder.addParams("lng", MyLocService.lon + "");
        builder.addParams("type", "1");
        RequestCall call = builder.build();
        call.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (refreshView == null) return;
                blockDialog.dismiss();
                Log.e("toby", "onError: " + call + "e>>>>>>>." + e);
                // On a network failure the list is hidden and the retry block is shown; its button
                // calls list() again for the same page. Both pull states finish with FAIL here,
                // and with SUCCEED once a reply arrives.
                refreshLinear.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
                refreshView.refreshFinish(PullToRefreshLayout.FAIL);
                refreshView.loadmoreFinish(PullToRefreshLayout.FAIL);
            }

            @Override
            public void onResponse(String response, int id) {
                if (refreshView == null) return;
                blockDialog.dismiss();
                Log.e("toby", "response1: " + response);
                try {
                    // Both pull states are finished with SUCCEED whichever gesture started the
                    // request, before status is even read.
                    refreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
                    refreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    blockDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    // Only status 1 is treated as success; any other status shows the server's
                    // message and logs the user out through loginOut.
                    if (status == 1) {
                        refreshView.setVisibility(View.VISIBLE);
                        refreshLinear.setVisibility(View.GONE);
                        JSONArray jsonData = jsonObject.getJSONArray("data");
                        JSONObject info=jsonObject.getJSONObject("info");
                        String head_portrait=info.getString("head_portrait");
                        String grab_num=info.getString("grab_num");
                        String get_num=info.getString("get_num");
                        String delivery_num=info.getString("delivery_num");
                        // Each tab label on MainActivity gets its count in full-width parentheses.
                        // For example, grab_num "3" gives 新任务（3）, while "0" leaves the bare label.
                        if (!grab_num.equals("0")){
                            MainActivity.waitingText.setText("新任务（" + grab_num + "）");
                        }else {
                            MainActivity.waitingText.setText("新任务");
                        }
                        if (!get_num.equals("0")){
                            MainActivity.singleText.setText("待取单（" +get_num + "）");
                        }else {
                            MainActivity.singleText.setText("待取单");
                        }
                        if (!delivery_num.equals("0")){
                            MainActivity.deliveryText.setText("待送达（" + delivery_num + "）");
                        }else {
                            MainActivity.deliveryText.setText("待送达");
                        }
                        // An empty first page shows the no-data block. An empty later page changes
                        // nothing, so the rows loaded so far stay visible.
                        if (jsonData.length() == 0) {
                            if (page == 1) {
                                linearNoData.setVisibility(View.VISIBLE);
                                refreshView.setVisibility(View.GONE);
                            }
                        } else {
                            linearNoData.setVisibility(View.GONE);
                            refreshView.setVisibility(View.VISIBLE);
                            for (int i = 0; i < jsonData.length(); i++) {
                                model = new OrderModel();
                                String order_sn = jsonData.getJSONObject(i).getString("order_sn");//订单编号
                                JSONObject get_address = jsonData.getJSONObject(i).getJSONObject("get_address");
                                String address = get_address.getString("address");//取货地址
                                String district_name = get_address.getString("district_name");//区域名称
                                String door_number = get_address.getString("door_number");//门牌号
                                String distance = get_address.getString("distance");//距离
                                String mobile = get_address.getString("tel");//电话
                                // add_time is in seconds and is multiplied by 1000 below to get
                                // the milliseconds Date expects. For example, 1500 becomes
                                // 1500000.
                                long add_time = jsonData.getJSONObject(i).getLong("add_time");//下单时间
                                String order_id = jsonData.getJSONObject(i).getString("id");
                                String shang_name = get_address.getString("shang_name");
                                lat = get_address.getString("lat");//商家纬度
                                lng = get_address.getString("lng");//商家经度
                                model.setLat_qu(lat);
                                model.setLng_qu(lng);
                                model.setAddress_qu(district_name + address + door_number);
                                // The tel value is stored in address_song, which is the field the
                                // phone click handlers read back.
                                model.setAddress_song(mobile);
                                model.setId(order_id);
                                model.setFinish_number(shang_name);
                                model.setDistance_qu(distance);
                                model.setOrder_number("订单号：" + order_sn);
                                model.setTime("下单时间  " + getDateToString(add_time * 1000));
                                JSONArray btn = jsonData.getJSONObject(i).getJSONArray("btn");
                                OrderModel btnModel = new OrderModel();
                                // Only the first entry of btn is read, and both btn_path and
                                // btn_queren take its "url". An empty btn array throws
                                // JSONException, which sends the reply to the catch block. Rows
                                // parsed before that point stay in the lists.
                                btn_path = btn.getJSONObject(0).getString("url");
                                String btn_queren = btn.getJSONObject(0).getString("url");
                                btnModel.setBtn_path(btn_path);
                                btnModel.setBtn_queren(btn_queren);
                                // Both lists are appended back to back only after the whole row
                                // has parsed, so a row that fails partway is added to neither.
                                btnList.add(btnModel);
                                arrayList.add(model);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        OnlyBuyApplaction.loginOut(getActivity());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply is handled like a network failure, with a null call: the
                    // retry block replaces the list.
                    onError(null, e, id);
                }
            }
        });

    }

    /**
     * Every clickable row view must carry its list position as an Integer tag. That position is
     * used to index arrayList, and, for the confirm button, btnList.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Every case reads the row position from the tapped view's Integer tag; a view without
            // one fails at the cast.
            int position;
            switch (v.getId()) {
                case R.id.single_relative_num:
                    position = (Integer) v.getTag();
                    Intent intent = new Intent(getActivity(), DetailsActivity.class);
                    intent.putExtra("id", arrayList.get(position).getId());
                    intent.putExtra("content", "1");
                    // Request code 17 is the one onActivityResult checks.
                    startActivityForResult(intent, 17);
                    break;
                case R.id.single_relative_addressqu:
                    position = (Integer) v.getTag();
                    // The directions URI uses the stored merchant coordinates. For example, lat
                    // "30.1" and lng "120.2" give destination=30.1,120.2.
                    String baidupath = "baidumap://map/direction?destination=" + arrayList.get(position).getLat_qu() + "," + arrayList.get(position).getLng_qu();
                    startNavi(baidupath);
                    break;
                case R.id.sing_relative_phone:
                    position = (Integer) v.getTag();
                    phone = arrayList.get(position).getAddress_song();
                    dialog_call("是否确认拨打电话", phone);
                    break;
                case R.id.single_text_phone:
                    position = (Integer) v.getTag();
                    phone = arrayList.get(position).getAddress_song();
                    dialog_call("是否确认拨打电话", phone);
                    break;
                case R.id.single_button_sure:
                    position = (Integer) v.getTag();
                    // Kept in a field because the request is only sent later, from the confirm
                    // listener of the dialog.
                    url = btnList.get(position).getBtn_queren();
                    dialog_tips("确认已经取得该订单");
                    break;
            }
        }
    };
    /**
     * Keeps only the time of day, in the device's default time zone. In UTC, 3600000 ms gives
     * "01:00:00", and the date is dropped.
     */
    public static String getDateToString(long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss");
        return sf.format(d);
    }
    /**
     * Asks for confirmation before dialling. phone is final so the button listener can
     * capture it.
     */
    private void dialog_call(String type, final String phone) {
        final View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_tips, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        dialog_tips = builder.create();
        dialog_tips.show();
        // The custom layout is set after show(), replacing the AlertDialog's own content. Outside
        // touches are turned off, so only the two buttons close the dialog.
        dialog_tips.setContentView(layout);
        dialog_tips.setCanceledOnTouchOutside(false);
        // 获取屏幕的宽高   
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog_tips.getWindow().getAttributes();
        // Integer division, so on a 1080-pixel-wide display the width is 6480 / 7 = 925 pixels.
        lp.width = display.getWidth() * 6 / 7; //设置宽度   
        dialog_tips.getWindow().setAttributes(lp);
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
        text_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_tips.dismiss();
                //用intent启动拨打电话
                Intent intent_phone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                intent_phone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent_phone);
            }
        });
    }

    public void startNavi(String baidupath) {
        // The baidumap URI is only started when the map package is installed; otherwise the user
        // is offered its store page.
        boolean isAvilible = isAvilible(getActivity(), "com.baidu.BaiduMap");
        if (isAvilible) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(baidupath));
            startActivity(intent); //启动调用
        } else {
            dialog_tip_map("您还未安装百度地图，请先下载百度地图");
        }
    }

    /**
     * Collects the package name of every installed app, then tests membership. If
     * getInstalledPackages returns null, the name list stays empty and the result is false.
     */
    private boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从packageInfos中将包名逐一取出，加入packageNames中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    /**
     * Uses the same layout and 6/7 width as dialog_call. Its confirm button opens the map app's
     * listing through a market: URI.
     */
    private void dialog_tip_map(String type) {
        final View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_tips, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        dialog_tips = builder.create();
        dialog_tips.show();
        dialog_tips.setContentView(layout);
        dialog_tips.setCanceledOnTouchOutside(false);
        // 获取屏幕的宽高   
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog_tips.getWindow().getAttributes();
        lp.width = display.getWidth() * 6 / 7; //设置宽度   
        dialog_tips.getWindow().setAttributes(lp);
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
        text_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_tips.dismiss();

                Uri uri = Uri.parse("market://details?id=" + "com.baidu.BaiduMap");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    /**
     * The confirm button shows blockDialog before calling qudan(), which sends the url stored by
     * the last confirm-button tap.
     */
    private void dialog_tips(String type) {
        final View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_tips, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        dialog_tips = builder.create();
        dialog_tips.show();
        dialog_tips.setContentView(layout);
        dialog_tips.setCanceledOnTouchOutside(false);
        // 获取屏幕的宽高   
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog_tips.getWindow().getAttributes();
        lp.width = display.getWidth() * 6 / 7; //设置宽度   
        dialog_tips.getWindow().setAttributes(lp);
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
        text_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_tips.dismiss();
                blockDialog.show();
                qudan();
            }
        });
    }

    private void qudan() {
        GetBuilder builder = OkHttpUtils.get();
        // The request address is the first 21 characters of path_url followed by the row's button
        // url. A path_url shorter than 21 characters makes subSequence throw.
        String url1 = OnlyBuyApplaction.path_url.subSequence(0, 21) + url;
        builder.url(url1);
        RequestCall call = builder.build();
        call.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (refreshView == null) return;
                // A failed request only dismisses the progress dialog; the list and url are left
                // as they were.
                blockDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                if (refreshView == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    // On success, page, both lists and the adapter are rebuilt before list() loads
                    // page 1 again, so the confirmed order's row is not kept.
                    if (status == 1) {
                        page = 1;
                        btnList = new ArrayList<>();
                        arrayList = new ArrayList<>();
                        adapter = new SingleAdapter(getActivity(), arrayList, clickListener);
                        waitingList.setAdapter(adapter);
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        // blockDialog stays showing here, and list()'s callback dismisses it.
                        list();
                    } else {
                        blockDialog.dismiss();
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    blockDialog.dismiss();
                    // A reply that is not valid JSON is reported with the no_network string.
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the details request (code 17) moves MainActivity's pager one
        // page forward, with animation.
        if (resultCode == Activity.RESULT_OK && requestCode == 17) {
            MainActivity.vPager.setCurrentItem((MainActivity.vPager.getCurrentItem() + 1), true);
        }
    }
}
