package com.example.administrator.mldj;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.example.administrator.mldj.activitys.DisplayActivity;
import com.example.administrator.mldj.activitys.LoginActivity;
import com.example.administrator.mldj.activitys.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend replacement once per test run on a free loopback port and points the app at it. */
public final class TestSupport {
    private static BackendServer server;

    public static final String PHONE = "13800000000", PASSWORD = "123456";

    /** The backend with its seeded data, loaded afresh for each test. */
    public static synchronized BackendServer backend() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("mldj.url", "http://127.0.0.1:" + server.getPort() + "/api");
        } else {
            server.reset();
        }
        // ButterKnife ignores clicks until the looper runs its re-enable post, which an earlier test can leave unrun.
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener")
                .getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        return server;
    }

    /** Logs the seeded seller in through LoginActivity, as a user would; returns the login screen. */
    public static Activity login() throws Exception {
        backend();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.name)).setText(PHONE);
        ((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
        login.findViewById(R.id.btnDengLu).performClick();
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(MainActivity.class.getName().equals(
                shadowOf(login).peekNextStartedActivity().getComponent().getClassName()));
        return login;
    }

    /** Starts the app from its launcher, as a user would; returns the class name of the screen it routes to. */
    public static String launch() throws InterruptedException {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        DisplayActivity display = Robolectric.setupActivity(DisplayActivity.class);
        waitUntil(display::isFinishing);
        return shadowOf(display).getNextStartedActivity().getComponent().getClassName();
    }

    /** Drags a pull-to-refresh list from one height to another, far enough to refresh or load, as a finger would. */
    public static void pull(View v, int from, int to) {
        long t = SystemClock.uptimeMillis();
        int[][] steps = {{MotionEvent.ACTION_DOWN, from}, {MotionEvent.ACTION_MOVE, from + Integer.signum(to - from) * 30}, {MotionEvent.ACTION_MOVE, to}, {MotionEvent.ACTION_UP, to}};
        for (int[] s : steps) v.dispatchTouchEvent(MotionEvent.obtain(t, t, s[0], 50, s[1], 0));
    }

    /** Clicks a view as a user would, letting the looper run before and after. */
    public static void click(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after ten seconds. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
