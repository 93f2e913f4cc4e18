package com.branetra.onlybuy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.branetra.onlybuy.service.JPushTool;
import com.branetra.onlybuy.ui.LoginActivity;
import com.branetra.onlybuy.weight.MyLocService;
import com.lidroid.xutils.HttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: server addresses, the shared xUtils client (one cookie store for the whole
 * app) and the list of open screens that loginOut closes.
 */
public class OnlyBuyApplaction extends Application {

    /**
     * The server origin is the system property onlybuy.server, exactly 21 characters long,
     * because the order actions cut path_url at 21 characters.
     */
    public static String path_url;
    public static String path_img;
    private static OnlyBuyApplaction instance;
    private static HttpUtils httpUtils;
    private final Set<Activity> activities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        String origin = System.getProperty("onlybuy.server", "https://app.example");
        path_url = origin + "/jxf/run.php";
        path_img = origin + "/";
        JPushInterface.init(this);
        startService(new Intent(this, MyLocService.class));
    }

    public static OnlyBuyApplaction getInstance() {
        return instance;
    }

    public static synchronized HttpUtils GetHttpUtils() {
        if (httpUtils == null)
            httpUtils = new HttpUtils();
        return httpUtils;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 退出登录: clears the saved login, stops push, closes every open screen and opens the login
     * screen. activity may be null (fragments pass getActivity() from late callbacks).
     */
    public static void loginOut(Activity activity) {
        Context ctx = instance;
        ctx.getSharedPreferences("userLogin", Context.MODE_PRIVATE).edit().clear().apply();
        JPushTool.getInstance(ctx).clearJpush();
        for (Activity a : new ArrayList<>(instance.activities))
            a.finish();
        instance.activities.clear();
        if (activity != null)
            activity.finish();
        Intent intent = new Intent(ctx, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ctx.startActivity(intent);
    }
}
