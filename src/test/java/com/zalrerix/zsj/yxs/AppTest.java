package com.zalrerix.zsj.yxs;

import android.os.Looper;

import com.orhanobut.hawk.Hawk;
import com.zalrerix.zsj.yxs.utils.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh stand-in server, with the app's address settings pointed at it. */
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
        Hawk.put(Constant.OSS_URL, base + "api/app.json?v=");
        Hawk.put(Constant.SAFE_JSON_URL, base + "safe.json");
        Hawk.put(Constant.RECORD_URL, base + "api.php");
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
}
