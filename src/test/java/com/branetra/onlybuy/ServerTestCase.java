package com.branetra.onlybuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.branetra.onlybuy.ui.ImageCodeDialog;
import com.branetra.onlybuy.ui.LoginActivity;
import com.branetra.onlybuy.ui.MainActivity;
import com.branetra.onlybuy.weight.MyLocService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Runs each test against a fresh stub server on this machine; the app finds it through the
 * onlybuy.server setting, read when Robolectric creates OnlyBuyApplaction.
 */
public abstract class ServerTestCase {

    protected static int port;
    protected StubServer server;

    @BeforeClass
    public static void pointAppAtServer() throws IOException {
        if (port == 0) {
            for (int p = 8000 + (int) (Math.random() * 1900); port == 0; p++) {
                try (ServerSocket s = new ServerSocket(p)) {
                    port = p;
                } catch (IOException busy) {
                    // try the next one
                }
            }
        }
        System.setProperty("onlybuy.server", "http://127.0.0.1:" + port);
    }

    @Before
    public void startServer() throws IOException {
        server = StubServer.start(port);
    }

    @After
    public void stopServer() {
        server.stop();
        if (broken != null) broken.stop(0);
    }

    private HttpServer broken;

    /** Puts a server in the stub server's place that answers every call with a page that isn't JSON. */
    void breakServer() throws IOException {
        answerAllWith("<html>busy</html>");
    }

    /** Puts a server in the stub server's place that answers every call with this text. */
    void answerAllWith(String text) throws IOException {
        server.stop();
        if (broken != null) broken.stop(0);
        broken = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        broken.createContext("/", ex -> {
            byte[] page = text.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        broken.start();
    }

    /** Logs in through the launcher screen, as a rider does; returns the intent it starts (MainActivity). */
    public static Intent logIn(String mobile, String password) throws Exception {
        final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_login_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.edit_login_pwd)).setText(password);
        login.findViewById(R.id.btn_login_login).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        return shadowOf(login).getNextStartedActivity();
    }

    /** The approved rider of the stub server's data file. */
    public static Intent logInAsRider() throws Exception {
        return logIn(RIDER, "123456");
    }

    public static final String RIDER = "13800000001";
    public static final String NEW_RIDER = "13800000002";

    /** Runs the main looper until the condition holds: answers come back on other threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    // ---------------------------------------------------------------- helpers of the test classes

    /** Gives the app a location fix as Android does, logs in and opens the home screen, loaded. */
    static ActivityController<MainActivity> home(String mobile) throws Exception {
        locate();
        return open(logIn(mobile, "123456"));
    }

    static void locate() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // the location service OnlyBuyApplaction started, run now that it may read the location
        Robolectric.buildService(MyLocService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.59);
        here.setLongitude(114.27);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
    }

    /** Home screens open in this test; their tabs are shared (MainActivity keeps them static). */
    static final List<ActivityController<MainActivity>> homes = new ArrayList<>();

    static ActivityController<MainActivity> open(Intent toHome) throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, toHome).setup();
        homes.add(home);
        settle();
        return home;
    }

    /** Leaves the open home screens, as logging out does, so that the next one gets the tabs. */
    static void closeHomes() {
        for (ActivityController<MainActivity> home : homes) home.pause().stop().destroy();
        homes.clear();
    }

    @After
    public void leaveHome() {
        closeHomes();
    }

    /** Lets the screens draw and waits until no blocking dialog is up: their requests are answered. */
    static void settle() throws Exception {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) return false;
            return true;
        });
    }

    /** Starts the screen the given one started last. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Clicks a view and opens the screen that click started. */
    static Activity click(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return start(shadowOf(from).getNextStartedActivity());
    }

    static void setText(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Hands the result of a screen that has finished to the screen that started it. */
    static void back(Activity caller, Activity done) {
        assertTrue(done.isFinishing());
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view; the toast it shows, or null. */
    static String submit(Activity a, int id) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the toast, then clears it. */
    static void awaitToast(final String message) throws Exception {
        waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** The row at pos of a list as laid out on screen. */
    static View row(ListView list, int pos) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    /** A finger pulling the view down (dy > 0) or up, released after. */
    static void drag(View v, float from, float dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 50, from + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, from + dy, 0));
    }

    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Opens the image-code dialog with the button, types the captcha it shows, and returns the SMS code sent. */
    String smsCode(Activity screen, int button, String mobile) throws Exception {
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ImageCodeDialog && dialog.isShowing());
        ImageView picture = (ImageView) dialog.findViewById(R.id.img_code);
        waitFor(() -> picture.getDrawable() != null);
        ((EditText) dialog.findViewById(R.id.edt_code)).setText(server.captchaCode());
        dialog.findViewById(R.id.tv_sure).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return server.smsCode(mobile);
    }
}
