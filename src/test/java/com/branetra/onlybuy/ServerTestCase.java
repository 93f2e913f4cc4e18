package com.branetra.onlybuy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.branetra.onlybuy.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.ServerSocket;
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
}
