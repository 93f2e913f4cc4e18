/*
 * Shows a paged, pull-to-refresh list of orders fetched with type "2" and lets each row open
 * details, start Baidu Maps navigation, place a phone call, or confirm delivery. onResume starts
 * each visit with a new list and adapter at page 1, reads key and user_id from the "userLogin"
 * preferences, and calls list(). list() posts to order_list, appends the parsed OrderModel rows
 * and updates the MainActivity tab labels. songda() sends the confirmation and then reloads from
 * page 1. arrayList, adapter, page, url, phone and dialog_tips are shared between these steps, and
 * blockDialog blocks the screen from a trigger until a response arrives.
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
import com.branetra.onlybuy.adapter.DeliveryAdapter;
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

public class DeliveryFragment extends Fragment {
    /**
     * Holds only the row most recently built by list(). A new instance is created for each JSON
     * item, so earlier rows keep their own objects.
     */
    private OrderModel model;
    /**
     * Backs the adapter and is indexed by clickListener through each view's position tag. onResume
     * and songda() replace it together with the adapter, and onRefresh clears it in place.
     */
    private ArrayList<OrderModel> arrayList;
    private DeliveryAdapter adapter;
    private SharedPreferences loginpPreferences;
    private String key;
    /**
     * One-based page number sent to order_list. It is reset to 1 on resume, on pull-down and after
     * songda(), and it is increased by one on load-more.
     */
    private int page = 1;
    private String user_id;
    /**
     * lat and lng are overwritten for every parsed row, so after list() they hold the last row's
     * send_address coordinates.
     */
    private String lat;
    private String lng;
    /**
     * Shared by all three dialog builders, so each new dialog replaces the reference, and the
     * button listeners dismiss whichever dialog is current.
     */
    private Dialog dialog_tips;
    /**
     * Button path of the row whose delivery is being confirmed. It is set in clickListener and
     * read later by songda(), after the user confirms.
     */
    private String url;
    private String btn_path;
    private BlockDialog blockDialog;
    /**
     * Number chosen by the last phone click before dialog_call is shown.
     */
    private String phone;
    /**
     * The views below are filled by ButterKnife.inject in onCreateView and nulled by
     * ButterKnife.reset in onDestroyView.
     */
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
    @InjectView(R.id.renzheng_btn)
    Button renzhengBtn;
    @InjectView(R.id.renzheng_linear)
    LinearLayout renzhengLinear;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.waiting, container, false);
        ButterKnife.inject(this, view);
        return view;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
                page = 1;
                // The rows are cleared before list() runs, so the page-1 results replace the old
                // rows instead of adding to them.
                arrayList.clear();
                list();

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load-more keeps the existing rows, and list() appends the next page to them.
                page++;
                list();
            }
        });
    }

    /**
     * Handles clicks from the adapter's row views. Each clicked view must carry its row position
     * as an Integer tag: a null tag fails on unboxing, and a position outside arrayList fails on
     * get.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.delivery_relative_num:
                    int position = (int) v.getTag();
                    Intent intent = new Intent(getActivity(), DetailsActivity.class);
                    intent.putExtra("id", arrayList.get(position).getId());
                    intent.putExtra("content", "1");
                    // Opens the order details with the row id and content "1", using request code
                    // 17.
                    startActivityForResult(intent, 17);
                    break;
                case R.id.delivery_relative_addressqu:
                    position = (int) v.getTag();
                    String baidupath = "baidumap://map/direction?destination=" + arrayList.get(position).getLat_song() + "," + arrayList.get(position).getLng_song();
                    startNavi(baidupath);
                    break;

                case R.id.delivery_relative_phone:
                    position = (int) v.getTag();
                    // address_song holds the get_address "tel" value, because list() stores that
                    // number there.
                    phone = arrayList.get(position).getAddress_song();
                    dialog_call("是否确认拨打电话", phone);

                    break;
                case R.id.delivery_text_phone:
                    position = (int) v.getTag();
                    phone = arrayList.get(position).getAddress_song();
                    dialog_call("是否确认拨打电话", phone);

                    break;

                case R.id.delivery_relative_guphone:
                    position = (int) v.getTag();
                    // distance_song holds the send_address "mobile" value, as list() fills it.
                    phone = arrayList.get(position).getDistance_song();
                    dialog_call("是否确认拨打电话", phone);

                    break;
                case R.id.delivery_text_guphone:
                    position = (int) v.getTag();
                    phone = arrayList.get(position).getDistance_song();
                    dialog_call("是否确认拨打电话", phone);

                    break;

                case R.id.delivery_button_sure:
                    position = (int) v.getTag();
                    // The path is kept in a field because songda() runs only after the user taps
                    // confirm in the dialog.
                    url = arrayList.get(position).getBtn_path();
                    dialog_tips("是否确认送达？");

                    break;

            }
        }
    };

    /**
     * Builds a two-button confirmation dialog from R.layout.dialog_tips. show() runs before
     * setContentView so the dialog window exists when its content is replaced. The width is six
     * sevenths of the display width: for 1080 px, 1080 * 6 / 7 = 925 with integer division.
     * Confirm dismisses the dialog, shows blockDialog and calls songda().
     */
    private void dialog_tips(String type) {
        View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_tips, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        dialog_tips = builder.create();
        dialog_tips.show();
        dialog_tips.setContentView(layout);
        dialog_tips.setCanceledOnTouchOutside(false);
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog_tips.getWindow().getAttributes();
        lp.width = display.getWidth() * 6 / 7;
        dialog_tips.getWindow().setAttributes(lp);
        dialog_tips.getWindow().setAttributes(lp);
        TextView text_dialog_cancle = (TextView) layout
                .findViewById(R.id.text_dialog_cancle);

        TextView text_dialog_sure = (TextView) layout
                .findViewById(R.id.text_dialog_sure);
        TextView text_tips = (TextView) layout
                .findViewById(R.id.text_tips);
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
                songda();

            }
        });
    }
    private void dialog_tip_map(String type) {
        View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_tips, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        dialog_tips = builder.create();
        dialog_tips.show();
        dialog_tips.setContentView(layout);
        dialog_tips.setCanceledOnTouchOutside(false);
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog_tips.getWindow().getAttributes();
        lp.width = display.getWidth() * 6 / 7;
        dialog_tips.getWindow().setAttributes(lp);
        TextView text_dialog_cancle = (TextView) layout
                .findViewById(R.id.text_dialog_cancle);

        TextView text_dialog_sure = (TextView) layout
                .findViewById(R.id.text_dialog_sure);
        TextView text_tips = (TextView) layout
                .findViewById(R.id.text_tips);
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
                Uri uri= Uri.parse("market://details?id=com.baidu.BaiduMap");
                Intent intent=new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);

            }
        });
    }
    /**
     * Sends the delivery confirmation as a GET request. It keeps the first 21 characters of
     * path_url, appends url without its last five characters, and then appends the current
     * MyLocService coordinates. For example, url "a/b/c.html" becomes "a/b/c", and the request
     * ends in "/lat/<lat>/lng/<lon>.html". path_url must have at least 21 characters and url at
     * least five, or an exception is thrown.
     */
    private void songda() {
        GetBuilder builder = OkHttpUtils.get();
        // Host part of the base URL plus the button path without ".html", with the current location appended
        String url1 = OnlyBuyApplaction.path_url.subSequence(0, 21) + "/" + url.substring(0, url.length() - 5) + "/lat/"
                + MyLocService.lat + "/lng/" + MyLocService.lon + ".html";
        builder.url(url1);
        RequestCall call = builder.build();
        call.execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // The fragment's views are gone after onDestroyView, so the response is dropped.
                if (refreshView == null) return;
                // A failed request still rebuilds the list with a fresh adapter and reloads it
                // from page 1. The blocking dialog is dismissed right away, before list() responds.
                page = 1;
                arrayList = new ArrayList<>();
                adapter = new DeliveryAdapter(getActivity(), arrayList, clickListener);
                waitingList.setAdapter(adapter);

                // list() dismisses blockDialog when its own response arrives, but the dismiss on
                // the next line closes the dialog first.
                list();
                blockDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                if (refreshView == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    // On status 1 the rows are reset and reloaded, and blockDialog stays up until
                    // list() responds. Any other status leaves the list unchanged and shows the
                    // server message.
                    if (status == 1) {
                        page = 1;
                        arrayList = new ArrayList<>();
                        adapter = new DeliveryAdapter(getActivity(), arrayList, clickListener);
                        waitingList.setAdapter(adapter);

                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        list();

                    } else {
                        blockDialog.dismiss();
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    blockDialog.dismiss();
                    // A body that is not the expected JSON is reported with the no_network string.
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * phone is captured as final by the confirm listener. An ACTION_CALL intent dials at once and
     * needs the CALL_PHONE permission. FLAG_ACTIVITY_NEW_TASK is set on the call intent before it
     * is started.
     */
    private void dialog_call(String type, final String phone) {
        View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_tips, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        dialog_tips = builder.create();
        dialog_tips.show();
        dialog_tips.setContentView(layout);
        dialog_tips.setCanceledOnTouchOutside(false);
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog_tips.getWindow().getAttributes();
        lp.width = display.getWidth() * 6 / 7;
        dialog_tips.getWindow().setAttributes(lp);
        dialog_tips.getWindow().setAttributes(lp);
        TextView text_dialog_cancle = (TextView) layout
                .findViewById(R.id.text_dialog_cancle);

        TextView text_dialog_sure = (TextView) layout
                .findViewById(R.id.text_dialog_sure);
        TextView text_tips = (TextView) layout
                .findViewById(R.id.text_tips);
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
                Intent intent_phone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                intent_phone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent_phone);

            }
        });
    }


    /**
     * Requests one page of orders with the session key, user id and current MyLocService position,
     * then fills the list from the response. The view callbacks return early once the views are
     * reset.
     */
    private void list() {

        PostFormBuilder builder = OkHttpUtils.post();
        String url = OnlyBuyApplaction.path_url + "/index/order_list";
        builder.url(url);
        builder.addParams("key", key);
        builder.addParams("page", page + "");
        builder.addParams("user_id", user_id);
        builder.addParams("lat", MyLocService.lat + "");
        builder.addParams("lng", MyLocService.lon + "");
        builder.addParams("type", "2");
        RequestCall call = builder.build();
        // The rows go to the list this request was made for, even if a resume has replaced it.
        final ArrayList<OrderModel> rows = arrayList;
        call.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (refreshView == null) return;
                // Any failure replaces the list with the retry panel and stops both the pull-down
                // and load-more indicators with FAIL.
                blockDialog.dismiss();
                Log.e("devlog", "onError: "+call+"e>>>>>>>."+e);
                refreshLinear.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);

                refreshView.refreshFinish(PullToRefreshLayout.FAIL);
                refreshView.loadmoreFinish(PullToRefreshLayout.FAIL);
            }

            @Override
            public void onResponse(String response, int id) {
                if (refreshView == null) return;
                Log.e("devlog", "deliy: "+response);
                try {
                    // Both indicators are finished before parsing, so they stop even when the JSON
                    // turns out to be malformed.
                    refreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
                    refreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    // Status 1 shows the list. Any other status shows the message and logs the
                    // user out through loginOut.
                    if (status == 1) {
                        refreshView.setVisibility(View.VISIBLE);
                        refreshLinear.setVisibility(View.GONE);

                        blockDialog.dismiss();
                        JSONArray jsonData = jsonObject.getJSONArray("data");
                        JSONObject info=jsonObject.getJSONObject("info");
                        String grab_num=info.getString("grab_num");
                        String get_num=info.getString("get_num");
                        String delivery_num=info.getString("delivery_num");
                        // The counts are compared as strings. For example, grab_num "3" puts the
                        // label followed by "（3）" on the first tab, while "0" leaves the label
                        // without a count.
                        if (!grab_num.equals("0")) {
                            MainActivity.waitingText.setText("新任务（"+grab_num+"）");
                        } else {
                            MainActivity.waitingText.setText("新任务");
                        }

                        if (!get_num.equals("0")) {
                            MainActivity.singleText.setText("待取单（"+get_num+"）");
                        } else {
                            MainActivity.singleText.setText("待取单");
                        }

                        if (!delivery_num.equals("0")) {
                            MainActivity.deliveryText.setText("待送达（"+delivery_num+"）");
                        } else {
                            MainActivity.deliveryText.setText("待送达");
                        }
                        // An empty page shows the no-data panel only on page 1. On later pages the
                        // rows already loaded stay visible.
                        if (jsonData.length() == 0) {
                            if (page==1) {
                                linearNoData.setVisibility(View.VISIBLE);
                                refreshView.setVisibility(View.GONE);
                            }
                        } else {
                            linearNoData.setVisibility(View.GONE);
                            refreshView.setVisibility(View.VISIBLE);
                            for (int i = 0; i < jsonData.length(); i++) {
                                model = new OrderModel();
                                String order_sn = jsonData.getJSONObject(i).getString("order_sn");
                                JSONObject send_address = jsonData.getJSONObject(i).getJSONObject("send_address");
                                // add_time is in seconds and is multiplied by 1000 for Date. For
                                // example, 3600 becomes 3600000 ms, which is shown only as
                                // HH:mm:ss in the device time zone.
                                long add_time = jsonData.getJSONObject(i).getLong("add_time");
                                JSONObject get_address = jsonData.getJSONObject(i).getJSONObject("get_address");
                                String address = send_address.getString("address");
                                String district = send_address.getString("district");
                                String mobile = send_address.getString("mobile");
                                String distance = send_address.getString("distance");
                                String order_id = jsonData.getJSONObject(i).getString("id");
                                String consignee = send_address.getString("consignee");
                                String shang_name = get_address.getString("shang_name");
                                lat = send_address.getString("lat");
                                lng = send_address.getString("lng");
                                model.setLat_song(lat);
                                model.setLng_song(lng);
                                String tel = get_address.getString("tel");

                                // district and address are joined with no separator.
                                model.setAddress_qu(district + address);
                                model.setAddress_song(tel);
                                model.setFinish_number(shang_name);
                                model.setAll_number(consignee);
                                model.setId(order_id);
                                model.setDistance_qu(distance);
                                model.setDistance_song(mobile);
                                model.setOrder_number("订单号：" + order_sn);
                                model.setTime("下单时间 " + getDateToString(add_time * 1000));
                                JSONArray btn = jsonData.getJSONObject(i).getJSONArray("btn");
                                // Each button overwrites the previous path, so the model keeps the
                                // url of the last entry in "btn". An empty array never calls
                                // setBtn_path.
                                for (int j = 0; j < btn.length(); j++) {
                                    btn_path = btn.getJSONObject(j).getString("url");
                                    model.setBtn_path(btn_path);
                                }

                                // rows is the list captured when the request was made.
                                // notifyDataSetChanged runs after each added row.
                                rows.add(model);
                                adapter.notifyDataSetChanged();
                            }

                        }
                    } else {
                        blockDialog.dismiss();
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        // Any status other than 1 is treated as an ended session.
                        OnlyBuyApplaction.loginOut(getActivity());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure is routed through onError with a null call, so the failure
                    // UI is shown and the log line prints "null".
                    onError(null, e, id);
                }
            }
        });
    }
    public void startNavi(String baidupath){
        boolean isAvilible=isAvilible(getActivity(),"com.baidu.BaiduMap");
        if (isAvilible) {
            Intent intent=new Intent();
            intent.setData(Uri.parse(baidupath));
            startActivity(intent);
        } else {
            dialog_tip_map("您还未安装百度地图，请先下载百度地图");
        }

    }
    /**
     * Collects every installed package name and checks for an exact match. If getInstalledPackages
     * returns null, the result is false.
     */
    private boolean isAvilible(Context context,String packageName) {
        final PackageManager packageManager=context.getPackageManager();
        List<PackageInfo> packageInfos=packageManager.getInstalledPackages(0);
        List<String> packageNames=new ArrayList<String>();
        if (packageInfos!=null){
            for (int i = 0; i <packageInfos.size() ; i++) {
                String packName=packageInfos.get(i).packageName;
                packageNames.add(packName);

            }
        }

        return packageNames.contains(packageName);
    }


    /**
     * time is milliseconds since the epoch. Only the time of day is formatted, using the default
     * time zone, so the date is dropped.
     */
    public static String getDateToString(long time) {
        java.util.Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss");
        return sf.format(d);
    }

    @Override
    public void onResume() {
        super.onResume();
        arrayList = new ArrayList<>();
        adapter = new DeliveryAdapter(getActivity(), arrayList, clickListener);
        waitingList.setAdapter(adapter);
        page = 1;
        loginpPreferences = getActivity().getSharedPreferences("userLogin",
                Context.MODE_PRIVATE);
        key = loginpPreferences.getString("key", "");
        user_id = loginpPreferences.getString("user_id", "");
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
}
