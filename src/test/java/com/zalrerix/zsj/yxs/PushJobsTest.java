/*
 * Exercises messages pushed by the server's operator console to a logged-in MainActivity over its
 * WebSocket. Each test logs in and pushes once the user's channel is open, then checks the result:
 * a notice dialog and its acknowledgement, a call dialed through unbind and voice-bind, refusals,
 * or a location page. A static channel manager and a static activity list outlive each test, so
 * @Before resets both. It also grants the call permissions and an empty call log, so the
 * permission check can pass.
 */
package com.zalrerix.zsj.yxs;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.provider.CallLog;
import android.widget.TextView;

import com.zalrerix.zsj.yxs.rb2.activity.AutoCallActivity;
import com.zalrerix.zsj.yxs.rb4.activity.ZdfyActivity;
import com.zhangke.websocket.WebSocketHandler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static com.zalrerix.zsj.yxs.ServerTaskJobsTest.dialogShows;
import static com.zalrerix.zsj.yxs.ServerTaskJobsTest.operator;
import static com.zalrerix.zsj.yxs.ServerTaskJobsTest.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push channel: MainActivity's WebSocket, opened after users/self, and what it does with each message. */
public class PushJobsTest extends AppTest {

    /** The channel and the activity list are process-wide: start each test with neither from an earlier test. */
    @Before
    public void freshProcessState() throws Exception {
        // Clearing the static defaultManager makes the app create a new one. It then connects to
        // this test's server, which listens on a port chosen afresh each time.
        Field f = WebSocketHandler.class.getDeclaredField("defaultManager");
        f.setAccessible(true);
        f.set(null, null);
        // Dialogs are shown on activities taken from this list, so an activity from an earlier
        // test would receive them.
        MyApplication.mActivity.clear();
        // the phone: the call permissions granted and a readable (empty) call log, as the permission check tries it
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.CALL_PHONE, Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.RECORD_AUDIO);
        // An empty RoboCursor lets the call-log query return a cursor, so the permission check can
        // read the log.
        shadowOf(app.getContentResolver()).setCursor(CallLog.Calls.CONTENT_URI, new RoboCursor());
    }

    /** Pushes once the logged-in user's channel is open; returns the msg_id. */
    private String push(String form) {
        String[] reply = new String[1];
        // The socket opens after login with no signal to wait on, so the push is retried while the
        // server answers 用户不在线. The checked exception is wrapped because BooleanSupplier cannot
        // throw one.
        await(() -> {
            try {
                return !(reply[0] = operator(base, "push", form)).contains("用户不在线");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // For a reply like {"ok":1,"msg_id":"m7"} this gives m7. If the reply has no msg_id field,
        // the whole reply comes back unchanged.
        return reply[0].replaceAll(".*\"msg_id\":\"([^\"]*)\".*", "$1");
    }

    private String acks() throws Exception {
        return operator(base, "acks", null);
    }

    @Test
    public void noticeShowsTitleAndContentAndIsAcknowledged() throws Exception {
        logIn();
        String id = push("action=notice&title=停机通知&content=今晚十点维护");
        await(() -> dialogShows(R.id.alertTitle, "停机通知") && dialogShows(android.R.id.message, "今晚十点维护"));
        await(() -> {
            try {
                // The app acknowledges on its own after showing the notice. The server's ack list
                // must name this push's msg_id.
                return acks().contains("\"msg_id\":\"" + id + "\"");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // over the auto-dial screen (the top activity the notice is shown on)
        Robolectric.buildActivity(AutoCallActivity.class).create();
        push("action=notice&title=第二条&content=x");
        await(() -> dialogShows(R.id.alertTitle, "第二条"));
    }

    @Test
    public void callDialsThroughUnbindAndVoiceBind() throws Exception {
        MainActivity main = logIn();
        push("action=call&phone=13922223333");
        // The number dialed is not the pushed one but 17000000001, which the call flow dials for
        // every pushed number in these tests.
        assertEquals("tel:17000000001", awaitCall(main).getDataString());
        String requests = requests();
        // These are substring checks on the request log, so they prove both requests were made but
        // not their order.
        assertTrue(requests.contains("call/unbind~"));
        assertTrue(requests.contains("call/voice-bind/13922223333~"));
    }

    @Test
    public void callWithoutMiddleNumberDialsNothing() throws Exception {
        MainActivity main = logIn();
        push("action=call&phone=1");
        // A one-digit number is refused with a dialog, and nothing is dialed.
        await(() -> dialogShows(R.id.tv_title, "号码格式不正确"));
        // mode=1 switches the account to callback, where the app shows a toast and waits instead
        // of dialing.
        operator(base, "account", "mode=1");
        push("action=call&phone=13922223333");
        await(() -> "请等待回拨".equals(ShadowToast.getTextOfLatestToast()));
        // Sleeping 1.2 s of real time, then idling, lets any delayed dial run; no activity may
        // start.
        Thread.sleep(1200);
        await(() -> true);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void locationOpensZdfyActivity() throws Exception {
        MainActivity main = logIn();
        // The location address points at this test's server, so the URL can be compared exactly
        // after the round trip.
        push("action=location&title=网络提示&location=" + base + "location");
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        // The pushed address travels in the url extra, and the title is sent as well.
        assertEquals(base + "location", next[0].getStringExtra("url"));
        ZdfyActivity page = Robolectric.buildActivity(ZdfyActivity.class, next[0]).setup().get();
        assertEquals("网络提示", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(base + "location", shadowOf(page.<android.webkit.WebView>findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
