package com.branetra.onlybuy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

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
