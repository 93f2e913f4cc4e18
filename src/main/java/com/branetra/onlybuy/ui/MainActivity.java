/*
 * Runs the orders screen: a three-tab pager with a cursor that slides under the tab labels, plus a
 * real-name verification panel shown in place of linear_main_yes until the server reports "2".
 * onCreate binds the views, then builds the labels, cursor, fragments and pager in that order. It
 * then reads key, user_id and the cached is_renzheng from the "userLogin" preferences. Unless the
 * cache holds "2", it shows a blocking dialog and runs checkRenzheng, whose response stores the
 * new status and switches panels. Static fields expose the pager, labels, fragments, activity and
 * foreground flag of the latest instance to other code.
 */
package com.branetra.onlybuy.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.branetra.onlybuy.OnlyBuyApplaction;
import com.branetra.onlybuy.R;
import com.branetra.onlybuy.fragment.DeliveryFragment;
import com.branetra.onlybuy.fragment.MFragmentPagerAdapter;
import com.branetra.onlybuy.fragment.SingleFragment;
import com.branetra.onlybuy.fragment.WaitingFragment;
import com.branetra.onlybuy.utils.LogUtil;
import com.branetra.onlybuy.weight.BlockDialog;
import com.branetra.onlybuy.weight.CircleImageView;
import com.branetra.onlybuy.weight.ImageDownloadUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页界面
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Pager pages in tab order: 0 waiting, 1 single, 2 delivery. These indexes match
     * MyOnClickListener's page indexes and the cases in onPageSelected.
     */
    private ArrayList<Fragment> fragmentArrayList;
    /**
     * Static, so it holds the pager of the most recently created activity; InitViewPager sets it.
     */
    public static ViewPager vPager;
    private FragmentManager fragmentManager;

    /**
     * Tab labels for pages 0, 1 and 2; the selected one is black and the rest grey.
     */
    public static TextView waitingText, singleText, deliveryText;

    private ImageView cursor;// 动画图片
    private int offset = 0;// 动画图片偏移量
    /**
     * Starts at 0 to match setCurrentItem(0); onPageSelected reads it as the cursor's start tab.
     */
    private int currIndex = 0;// 当前页卡编号
    private int cursorWidth;// 动画图片宽度
    /**
     * For a 1080 px screen, position_one is 360 (cursor x for tab 1) and position_two is 720 (tab
     * 2); offset 0 is tab 0.
     */
    private int position_one;// 动画图片偏移量
    private int position_two;// 动画图片偏移量

    /**
     * The tabs of the latest created activity, set by InitFragment: new ones, or those the fragment
     * manager gave back to a recreated activity, which are the ones its pager shows.
     */
    public static WaitingFragment waitingFragment;
    public static SingleFragment singleFragment;
    public static DeliveryFragment deliveryFragment;
    @InjectView(R.id.order_relative_personal)
    RelativeLayout orderRelativePersonal;
    public CircleImageView orderImageHead;
    public Context context;

    @InjectView(R.id.text_center)
    TextView textCenter;

    /**
     * True between onResume and onPause; being static, it reflects whichever instance changed it
     * last.
     */
    public static boolean isForeground = false;
    /**
     * Latest created instance; finishs() closes it.
     */
    public static Activity activity;
    @InjectView(R.id.renzheng_btn)
    Button renzhengBtn;
    @InjectView(R.id.renzheng_linear)
    LinearLayout renzhengLinear;
    private String is_renzheng;
    /**
     * Static, like key and user_id, and loaded in onCreate before checkRenzheng reads it.
     */
    private static SharedPreferences loginpPreferences;
    @InjectView(R.id.linear_main_yes)
    LinearLayout linear_main_yes;
    @InjectView(R.id.tv_renzheng)
    TextView tv_renzheng;
    private static String key, user_id;
    @InjectView(R.id.img_renzheng)
    ImageView img_renzheng;
    /**
     * Shown just before each checkRenzheng call; both network callbacks dismiss it.
     */
    private Dialog blockDialog;
    /**
     * Verification record id passed to RealNameActivity and PersonActivity. It stays "0" until
     * checkRenzheng() gets status 1 with is_renzheng "1", "2" or "3".
     */
    public String id = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);
        OnlyBuyApplaction.getInstance().addActivity(this);
        // Looked up by hand because it has no @InjectView; setImg draws into it.
        orderImageHead = (CircleImageView) findViewById(R.id.order_image_head);
        orderRelativePersonal.setOnClickListener(this);
        context = this;
        activity = this;
       textCenter.setText("我的订单");
        // Order matters: InitViewPager colours waitingText and needs fragmentManager and the list,
        // so labels and fragments must exist first.
        InitTextView();
        InitImageView();
        InitFragment();
        InitViewPager();

        // key and user_id must be loaded before checkRenzheng() posts them.
        loginpPreferences = getSharedPreferences("userLogin", MODE_PRIVATE);
        key = loginpPreferences.getString("key", "");
        user_id = loginpPreferences.getString("user_id", "");
        is_renzheng = loginpPreferences.getString("is_renzheng", "");
        LogUtil.e(is_renzheng);
        blockDialog = new BlockDialog(this);
        // Passes the current id, so RealNameActivity gets "0" until a check has returned an id;
        // its result code 0x11 is handled in onActivityResult.
        renzhengBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), RealNameActivity.class);
                intent.putExtra("id", id);
                startActivityForResult(intent, 0x11);
            }
        });
        // Any cached value other than "2", including the empty default, triggers a server check. A
        // cached "2" shows linear_main_yes without a request, and id stays "0".
        if(!is_renzheng.equals("2")){
            blockDialog.show();
            checkRenzheng();
        }else {
            linear_main_yes.setVisibility(View.VISIBLE);
            renzhengLinear.setVisibility(View.GONE);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_relative_personal:
                Intent intent = new Intent(this, PersonActivity.class);
                intent.putExtra("id",id);
                // onActivityResult acts only on 0x11, so returning from PersonActivity triggers no
                // status check.
                startActivityForResult(intent, 0x12);
                break;
        }
    }

    public void setImg(String head_portrait) {
        // head_portrait is appended directly to path_img with no separator added.
        ImageDownloadUtils.DownloadImage(OnlyBuyApplaction.path_img + head_portrait, orderImageHead);
    }

    /*动画*/
    private void InitImageView() {
        cursor = (ImageView) findViewById(R.id.cursor);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Integer division: 1080 px gives 360, and 1081 px also gives 360.
        cursorWidth = screenW / 3;
        setCursorWidth(cursor, cursorWidth);// 初始化动画

        offset = 0;// 动画图片偏移量

        // Dividing by 3.0 then truncating gives the same value as screenW / 3 for positive widths,
        // e.g. 1080 gives 360, so the cursor's width and step agree.
        position_one = (int) (screenW / 3.0);// 动画图片偏移量
        position_two = position_one * 2;// 动画图片偏移量
    }

    /*给动画设置宽度*/
    private void setCursorWidth(ImageView imageView, int mWidth) {
        ViewGroup.LayoutParams para;
        // Needs layout params that are already present, which holds here because the cursor comes
        // from the inflated layout.
        para = imageView.getLayoutParams();
        para.width = mWidth;
        imageView.setLayoutParams(para);
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }


    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    public static void finishs() {
        // Finishes only the instance stored in activity, i.e. the latest one created.
        activity.finish();
    }

    private void InitTextView() {
        waitingText = (TextView) findViewById(R.id.picture_text);
        singleText = (TextView) findViewById(R.id.movie_text);
        deliveryText = (TextView) findViewById(R.id.music_text);

        // Clicking a label only moves the pager; coloring, animation and refresh happen in
        // onPageSelected.
        waitingText.setOnClickListener(new MyOnClickListener(0));
        singleText.setOnClickListener(new MyOnClickListener(1));
        deliveryText.setOnClickListener(new MyOnClickListener(2));

    }

    private void InitViewPager() {
        vPager = (ViewPager) findViewById(R.id.vPager);
        vPager.setAdapter(new MFragmentPagerAdapter(fragmentManager,
                fragmentArrayList));
        // With three pages, a limit of 2 keeps both other pages alive from any page, so no
        // fragment is destroyed while swiping.
        vPager.setOffscreenPageLimit(2);
        vPager.setCurrentItem(0);// 初始化显示第一个页面
        // The listener is registered after setCurrentItem(0), so onPageSelected does not run for
        // the first page. The first label is colored by hand here instead.
        resetTextViewTextColor();
        waitingText.setTextColor(getResources().getColor(R.color.black));
        vPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    private void InitFragment() {
        fragmentArrayList = new ArrayList<Fragment>();
        waitingFragment = new WaitingFragment();
        singleFragment = new SingleFragment();
        deliveryFragment = new DeliveryFragment();
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            // If several fragments of one class are present, the last one in the list wins.
            if (f instanceof WaitingFragment) waitingFragment = (WaitingFragment) f;
            if (f instanceof SingleFragment) singleFragment = (SingleFragment) f;
            if (f instanceof DeliveryFragment) deliveryFragment = (DeliveryFragment) f;
        }

        fragmentArrayList.add(waitingFragment);
        fragmentArrayList.add(singleFragment);
        fragmentArrayList.add(deliveryFragment);

        // Assigned after the list is built; InitViewPager passes both to the adapter.
        fragmentManager = getSupportFragmentManager();
    }

    /*重置颜色*/
    private void resetTextViewTextColor() {
        waitingText.setTextColor(getResources().getColor(R.color.grey));
        singleText.setTextColor(getResources().getColor(R.color.grey));
        deliveryText.setTextColor(getResources().getColor(R.color.grey));
    }

    /**
     * Moves the cursor from the previous tab's x to the new tab's x, highlights the new label and
     * refreshes its fragment.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /*切换时刷新数据*/
        @Override
        public void onPageSelected(int position) {
            Animation animation = null;
            switch (position) {
                case 0:
                    if (currIndex == 1) {
                        // From tab 1 to tab 0 on a 1080 px screen, the cursor slides from x 360 to
                        // 0; the start x is always the end x of the last move.
                        animation = new TranslateAnimation(position_one, 0, 0, 0);
                        resetTextViewTextColor();
                        waitingText.setTextColor(getResources().getColor(R.color.black));
                        // The fragments stay alive offscreen, so switching does not resume them;
                        // calling onResume directly reruns their refresh code.
                        waitingFragment.onResume();
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(position_two, 0, 0, 0);
                        resetTextViewTextColor();
                        waitingText.setTextColor(getResources().getColor(R.color.black));
                        waitingFragment.onResume();
                    }
                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, position_one, 0, 0);
                        resetTextViewTextColor();
                        singleText.setTextColor(getResources().getColor(R.color.black));
                        singleFragment.onResume();
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(position_two, position_one, 0, 0);
                        resetTextViewTextColor();
                        singleText.setTextColor(getResources().getColor(R.color.black));
                        singleFragment.onResume();
                    }
                    break;
                case 2:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, position_two, 0, 0);
                        resetTextViewTextColor();
                        deliveryText.setTextColor(getResources().getColor(R.color.black));
                        deliveryFragment.onResume();
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(position_one, position_two, 0, 0);
                        resetTextViewTextColor();
                        deliveryText.setTextColor(getResources().getColor(R.color.black));
                        deliveryFragment.onResume();
                    }
                    break;

                default:
                    break;
            }
            // Updated before animating, so the next selection starts from this tab's position.
            currIndex = position;

            // A TranslateAnimation does not move the view itself. Without fill-after, the cursor
            // would snap back to x 0 after 300 ms.
            animation.setFillAfter(true);
            animation.setDuration(300);
            cursor.startAnimation(animation);

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }

    public class MyOnClickListener implements View.OnClickListener {

        private int index = 0;

        public MyOnClickListener(int pageIndex) {
            this.index = pageIndex;
        }

        @Override
        public void onClick(View v) {
            // ViewPager fires onPageSelected only when the page actually changes, so clicking the
            // current tab's label does nothing further.
            vPager.setCurrentItem(index);
        }

    }
    /*获取认证状态*/
    private void checkRenzheng() {
        // Posts key and user_id as form fields. On success it expects JSON with an int status and,
        // when status is 1, data.info holding is_renzheng and id.
        PostFormBuilder builder = OkHttpUtils.post();
        String url = OnlyBuyApplaction.path_url + "/users/recommendInfo";
        builder.url(url);
        builder.addParams("key",key);
        builder.addParams("user_id", user_id);
        RequestCall call = builder.build();
        call.execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the verification panel is hidden and linear_main_yes keeps its
                // current visibility.
                blockDialog.dismiss();
                renzhengLinear.setVisibility(View.GONE);
                Log.e("MainActivity", "onError: "+call +"e>>>>>>>."+e );
            }

            @Override
            public void onResponse(String response, int id) {
                // Dismissed before parsing, so a parse failure cannot leave the blocking dialog
                // up.
                blockDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    LogUtil.e(response);
                    // Any status other than 1 leaves the stored status, the views and id
                    // unchanged.
                    if (status == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject jsonInfo = data.getJSONObject("info");
                        is_renzheng = jsonInfo.getString("is_renzheng");

                        // Stored before branching, so a returned "2" lets the next onCreate skip
                        // this request. Values outside "0" to "3" are stored but change no view.
                        SharedPreferences.Editor editor = loginpPreferences.edit();
                        editor.putString("is_renzheng", is_renzheng);
                        // commit writes synchronously on the main thread.
                        editor.commit();
                        // "0" shows the panel with its button and resets id to "0". "1" hides the
                        // button and takes id from the server. "3" shows the button with the
                        // server's id. "2" shows linear_main_yes instead.
                        if (is_renzheng.equals("0")) {
                            tv_renzheng.setText("认证完成后，开启接单旅程");
                            linear_main_yes.setVisibility(View.GONE);
                            renzhengLinear.setVisibility(View.VISIBLE);
                            renzhengBtn.setVisibility(View.VISIBLE);
                            img_renzheng.setImageResource(R.drawable.icon_no_renzheng);
                            MainActivity.this.id = "0";
                        } else if (is_renzheng.equals("1")) {
                            tv_renzheng.setText("信息认证中，请耐心等待......");
                            linear_main_yes.setVisibility(View.GONE);
                            renzhengLinear.setVisibility(View.VISIBLE);
                            renzhengBtn.setVisibility(View.GONE);
                            img_renzheng.setImageResource(R.drawable.order_song);
                            MainActivity.this.id = jsonInfo.getString("id");
                        } else if (is_renzheng.equals("2")) {
                            linear_main_yes.setVisibility(View.VISIBLE);
                            renzhengLinear.setVisibility(View.GONE);
                            MainActivity.this.id = jsonInfo.getString("id");
                        } else if (is_renzheng.equals("3")) {
                            tv_renzheng.setText("信息认证不通过，请您重新认证");
                            MainActivity.this.id = jsonInfo.getString("id");
                            linear_main_yes.setVisibility(View.GONE);
                            renzhengLinear.setVisibility(View.VISIBLE);
                            renzhengBtn.setVisibility(View.VISIBLE);
                            img_renzheng.setImageResource(R.drawable.icon_no_renzheng);
                        }
                    }
                } catch (JSONException e) {
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0x11:
                // Only a RESULT_OK return from RealNameActivity rechecks, showing the blocking
                // dialog first as onCreate does.
                if(resultCode == Activity.RESULT_OK){
                    blockDialog.show();
                    checkRenzheng();
                }
                break;

        }
    }
}
