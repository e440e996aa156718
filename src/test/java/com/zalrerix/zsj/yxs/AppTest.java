package com.zalrerix.zsj.yxs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.orhanobut.hawk.Hawk;
import com.zalrerix.zsj.yxs.utils.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh stand-in server, with the app's address settings (its settings file) pointed at it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {
    protected StandInServer server;
    protected String base;

    @Before
    public void startServer() throws Exception {
        // CommonUtils keeps the time of the last click, while each test's clock starts anew.
        Field lastClick = CommonUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, Long.MIN_VALUE / 2);
        server = StandInServer.start(0, 0);
        base = "http://127.0.0.1:" + server.getHttpPort() + "/";
        settings().edit().putString(Constant.OSS_URL, base + "api/app.json?v=").putString(Constant.SAFE_JSON_URL, base + "safe.json")
                .putString(Constant.RECORD_URL, base + "api.php").commit();
    }

    /** The app's settings file, where the address settings live. */
    protected static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constant.SETTINGS, Context.MODE_PRIVATE);
    }

    @After
    public void stopServer() throws Exception {
        // ButterKnife blocks clicks until a posted task runs: let it run before the next test.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /**
     * Runs the main looper, and its clock a little at a time for animations and delays, until the condition holds:
     * the app's requests answer on other threads.
     */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Logs in with the seeded account through the login screen and opens the main screen it starts. */
    protected static MainActivity logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        await(() -> login.findViewById(R.id.ll_form).getVisibility() == View.VISIBLE);
        ((EditText) login.findViewById(R.id.et_phone)).setText(StandInServer.SEED_PHONE);
        ((EditText) login.findViewById(R.id.et_password)).setText(StandInServer.SEED_PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        await(() -> Hawk.get("deploy_time") != null);
        return main;
    }

    /** The next call the activity dials. */
    protected static Intent awaitCall(Activity activity) {
        Intent[] call = new Intent[1];
        await(() -> {
            Intent i = shadowOf(activity).getNextStartedActivity();
            if (i != null && Intent.ACTION_CALL.equals(i.getAction())) {
                call[0] = i;
            }
            return call[0] != null;
        });
        return call[0];
    }

    /** A request to the stand-in with the logged-in token, for set-up and checks: a form POST, or a GET when form is null. */
    protected static String http(String url, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestProperty("Authorization", "Bearer " + Hawk.get("access_token"));
            if (form != null) {
                c.setDoOutput(true);
                try (OutputStream o = c.getOutputStream()) {
                    o.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
