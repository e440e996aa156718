/*
 * Tests dial tasks that the server queues for the user. The 电脑点拨 switch on the customer tab turns
 * on polling: it starts CallService and sets isOpen in Hawk. Robolectric only records that start,
 * so the test builds the service itself and keeps it in the service field, which @After destroys.
 * Once the service polls user/task, a queued task leads to user/task/clear, a voice-bind and a
 * dial from MainActivity. Callback mode shows a dialog instead of dialing. Turning the switch off
 * or a date change stops polling, and an unauthorized poll logs the user out.
 */
package com.zalrerix.zsj.yxs;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Dial tasks the server queues: the switch on the customer tabs, CallService polling user/task, MainActivity dialing. */
public class ServerTaskJobsTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<CallService> service;

    /** Stops a service left polling, so its timer does not reach the next test's server and settings. */
    @After
    public void stopService() {
        // Null when no service was built, or after a test has destroyed its own and cleared the
        // field, so none is destroyed twice.
        if (service != null) {
            service.destroy();
        }
    }

    /** The operators' console of the stand-in: a form POST, or a GET when form is null. */
    static String operator(String base, String op, String form) {
        return http(base + "operator/" + op, form);
    }

    /** The requests the app has logged (HttpUtils logs each POST with its form and each GET of variant 1). */
    static String requests() {
        // Log lines are joined with newlines, so a pattern spanning several requests needs (?s),
        // as in the bind check below.
        return ShadowLog.getLogs().stream().filter(l -> l.tag.equals("postmap____________") || l.tag.equals("get-------"))
                .map(l -> l.msg).collect(Collectors.joining("\n"));
    }

    /** Whether a shown dialog has a text view with this text. */
    static boolean dialogShows(int viewId, String text) {
        // Checks every dialog Robolectric recorded as shown, so a match does not prove the dialog
        // is still on screen.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView v = d.findViewById(viewId);
            if (v != null && v.getText().toString().equals(text)) {
                return true;
            }
        }
        return false;
    }

    /** Opens the customer tab and clicks its 电脑点拨 switch; runs the service that asks to start. */
    private Switch openCustomerTab(MainActivity main) {
        ((ViewGroup) main.findViewById(android.R.id.tabs)).getChildAt(1).performClick();
        // The tab switch's work is posted to the paused looper, so the tab's views, including
        // sb_db, exist only after idle.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Switch sw = main.findViewById(R.id.sb_db);
        assertTrue(sw.isShown());
        return sw;
    }

    private ServiceController<CallService> click(Switch sw) {
        // The same click toggles the switch either way; only a click that turns polling on passes
        // the checks below.
        sw.performClick();
        // The recorded start intent is consumed here, so the next getNextStartedService call sees
        // only later starts.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CallService.class.getName(), started.getComponent().getClassName());
        assertEquals(1, (int) Hawk.get("isOpen", 0));
        // Start id 1 with flags 0. The controller is stored in the field so @After can stop its
        // timer.
        return service = Robolectric.buildService(CallService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void queuedTaskIsClearedBoundAndDialedAfterDeployTime() throws Exception {
        MainActivity main = logIn();
        click(openCustomerTab(main));
        long queued = System.currentTimeMillis();
        operator(base, "task", "telphone=13911112222");
        Intent call = awaitCall(main);
        // one deploy_time (1 s) in CallService before the bind, one in MainActivity before the dial
        assertTrue(System.currentTimeMillis() - queued >= 2000);
        assertEquals("tel:17000000001", call.getDataString());
        assertTrue(dialogShows(R.id.tv_title, "收到服务端点拨请求，现在呼叫13911112222"));
        String requests = requests();
        assertTrue(requests.contains("user/task/clear"));
        // Matches, across log lines, the voice-bind for the queued number, then five tildes and a
        // brace group that contains type=2 before it closes.
        assertTrue(requests, requests.matches("(?s).*call/voice-bind/13911112222~~~~~\\{[^}]*type=2.*"));
        // Dialing also starts TelListenerService from MainActivity.
        assertEquals(TelListenerService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void callbackModeDialsNothing() throws Exception {
        // Set before login, so the app already has callback mode when polling begins.
        operator(base, "account", "mode=1");
        MainActivity main = logIn();
        click(openCustomerTab(main));
        operator(base, "task", "telphone=13911112222");
        await(() -> dialogShows(R.id.tv_title, "请等待回拨"));
        // Waits past the delay a dial would take, then idles, so a dial that should not happen
        // would be recorded.
        Thread.sleep(1500);
        await(() -> true);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void switchOffOrNewDayStopsPolling() throws Exception {
        MainActivity main = logIn();
        Switch sw = openCustomerTab(main);
        click(sw);
        sw.performClick();
        // Turning the switch off stops the service and resets isOpen to 0. Robolectric only
        // records the stop, so the test destroys the service itself.
        assertEquals(CallService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(0, (int) Hawk.get("isOpen", 1));
        service.destroy();

        click(sw);
        // A date-change broadcast must stop polling as well; idle delivers it on the main looper.
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(CallService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(0, (int) Hawk.get("isOpen", 1));
        service.destroy();
        // Cleared so @After does not destroy the same service again.
        service = null;

        operator(base, "task", "telphone=13911112222");
        Thread.sleep(2500);
        await(() -> true);
        // With polling stopped, the first task stays queued for the 2.5 s wait, so queueing a
        // second one reports 2 in the queue.
        assertTrue(operator(base, "task", "telphone=13911113333").contains("\"queued\":2"));
    }

    @Test
    public void unauthorizedTaskPollLogsOut() throws Exception {
        MainActivity main = logIn();
        click(openCustomerTab(main));
        // The next poll carries this token, and the server refuses it as unauthorized.
        Hawk.put(Constant.TOKEN, "expired");
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // NEW_TASK is set because the login screen is started from outside an activity. Main must
        // then finish, the token be removed and the service stop itself.
        assertTrue((next[0].getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(main.isFinishing());
        assertNull(Hawk.get(Constant.TOKEN));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
