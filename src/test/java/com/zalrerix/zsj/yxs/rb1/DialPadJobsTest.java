/*
 * Drives the 快拨 tab on Robolectric against the server at base, checking what the dial pad shows,
 * what it dials, which service it starts and which bills reach the server. The static helpers are
 * shared with RecordDetailJobsTest: logInToDial runs before each test and installs an empty call
 * log, callLog later replaces that log so a finished call can find its duration, seedBills and
 * bind post bills through the server's own API, and bills reads them back. A call is ended by
 * handing its intent back with receiveResult, after which the tests wait for the bill.
 */
package com.zalrerix.zsj.yxs.rb1;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.orhanobut.hawk.Hawk;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zalrerix.zsj.yxs.AppTest;
import com.zalrerix.zsj.yxs.MainActivity;
import com.zalrerix.zsj.yxs.R;
import com.zalrerix.zsj.yxs.TelListenerService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 快拨 tab: dial pad, calling through a middle number, the call report, the call records list and the call listener. */
public class DialPadJobsTest extends AppTest {
    /**
     * Built by open() before each test; every view lookup and every call result goes through it.
     */
    private MainActivity main;

    /** Grants the dial permissions, gives the phone an empty call log, logs in through the login screen and opens the main screen. */
    static MainActivity logInToDial() {
        // Granting these up front keeps permission prompts for the call log, calling, outgoing
        // calls and recording out of every test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.CALL_PHONE, Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.RECORD_AUDIO);
        // Starts each test with a call log that has the expected columns but no rows.
        callLog();
        MainActivity main = logIn();
        // Waits until the login has stored a phone in Hawk, so no test dials before the account is
        // known.
        await(() -> Hawk.get("phone") != null);
        return main;
    }

    /** The phone's call log: rows of number, date (ms), duration (s), newest first. */
    static void callLog(Object[]... rows) {
        RoboCursor cursor = new RoboCursor();
        // Columns follow the order of each row's values, so {middle, now, 42} is a 42-second call
        // to middle.
        cursor.setColumnNames(Arrays.asList(CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION));
        cursor.setResults(rows);
        // Replaces the cursor registered for the call log URI, so the latest callLog call wins;
        // with no rows the app sees an empty log.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(CallLog.Calls.CONTENT_URI, cursor);
    }

    /**
     * Reads up to 50 bills from the first page of the admin list and returns its data array; tests
     * count it to see whether a call was reported.
     */
    static JSONArray bills(String base) {
        return JSON.parseObject(http(base + "admin/bills?page=1&pagesize=50", null)).getJSONArray("data");
    }

    static String bind(String base, String called) {
        // Asks the server to bind a middle number for called and returns it; bills are posted
        // against that middle number, not the called one.
        return JSON.parseObject(http(base + "call/voice-bind/" + called, "")).getJSONObject("data").getString("bind");
    }

    /** n unanswered calls to 13900000000, 13900000001, ...; the records list shows the last one first. */
    static void seedBills(String base, int n) {
        // Each pass binds a fresh called number and posts a zero-duration bill for it; with n = 25
        // the numbers run 13900000000 to 13900000024, so the list shows 13900000024 first and
        // 13900000000 last.
        for (int i = 0; i < n; i++) {
            // %08d pads i to eight digits, e.g. i = 7 gives 13900000007.
            http(base + "call/bill", "duration=0&called=" + bind(base, String.format("139%08d", i)));
        }
    }

    /** ButterKnife ignores a click until the main looper has run once since the last one. */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void open() {
        main = logInToDial();
    }

    /**
     * Looks up each key by the id name dial_num_ plus the character, so only digits work; any
     * other character finds no view and the click throws.
     */
    private void type(String digits) {
        for (char ch : digits.toCharArray()) {
            main.findViewById(main.getResources().getIdentifier("dial_num_" + ch, "id", main.getPackageName())).performClick();
        }
    }

    private String input() {
        // Returns the field as displayed, with the spaces the pad inserts, e.g. 138 1234 5678.
        return ((EditText) main.findViewById(R.id.number_input_view)).getText().toString();
    }

    /**
     * Types the number, taps call and waits through awaitCall for the call intent the screen
     * starts; the caller hands that intent back later to end the call.
     */
    private Intent dial(String number) {
        type(number);
        main.findViewById(R.id.dial_call).performClick();
        return awaitCall(main);
    }

    @Test
    public void padTypesGroupedDeletesHidesAndShows() {
        // With nothing typed, tapping call only toasts.
        main.findViewById(R.id.dial_call).performClick();
        assertEquals("请输入号码", ShadowToast.getTextOfLatestToast());
        type("13812345678");
        // Eleven digits are grouped 3-4-4.
        assertEquals("138 1234 5678", input());
        main.findViewById(R.id.dial_delete).performClick();
        assertEquals("138 1234 567", input());
        main.findViewById(R.id.dial_delete).performClick();
        main.findViewById(R.id.dial_delete).performClick();
        main.findViewById(R.id.dial_delete).performClick();
        // Each delete removes one digit and the grouping is redone, so after four deletes 1381234
        // shows as 138 1234.
        assertEquals("138 1234", input());
        main.findViewById(R.id.dial_add_contacts).performClick();
        // The pad's hide animation needs a second of looper time before its visibility turns GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, main.findViewById(R.id.dialpad_view).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_num).getVisibility());
        // Tapping jp brings the pad and the number row back at once, without idling.
        main.findViewById(R.id.jp).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.dialpad_view).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_num).getVisibility());
    }

    @Test
    public void modeThreeCallDialsMiddleNumberAndItsBillShowsInTheList() {
        // With the account mode the server starts with, the phone dials a middle number beginning
        // with 170 instead of the typed one.
        Intent call = dial("13911112222");
        String middle = call.getData().getSchemeSpecificPart();
        assertTrue(middle, middle.startsWith("170"));
        // The dial also starts TelListenerService with that middle number and mode 3.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TelListenerService.class.getName(), service.getComponent().getClassName());
        assertEquals(middle, service.getStringExtra("CallNum"));
        assertEquals(3, service.getIntExtra("mode", -1));
        // The pad is cleared once the call is placed.
        assertEquals("", input());

        // The log now holds a 42-second call to the middle number; handing the result back makes
        // the screen report a bill for it.
        callLog(new Object[]{middle, System.currentTimeMillis(), 42});
        shadowOf(main).receiveResult(call, Activity.RESULT_CANCELED, null);
        await(() -> bills(base).size() == 1);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // autoRefresh returns false while a refresh is still running, so it is retried until one
        // starts.
        await(((SmartRefreshLayout) main.findViewById(R.id.refreshLayout))::autoRefresh);
        await(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The row shows the typed number, not the middle one, and the 42 seconds from the log mark
        // it as answered.
        assertEquals("13911112222", ((TextView) row.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("已接通", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("42秒", ((TextView) row.findViewById(R.id.tv_call_dur)).getText().toString());
    }

    @Test
    public void modeZeroDialsWithoutReportAndCallbackModeOnlyWaits() throws Exception {
        // In mode 0 the call and the listener still start, the listener now with mode 0.
        http(base + "operator/account", "mode=0");
        Intent call = dial("13911112222");
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getIntExtra("mode", -1));
        callLog(new Object[]{call.getData().getSchemeSpecificPart(), System.currentTimeMillis(), 42});
        shadowOf(main).receiveResult(call, Activity.RESULT_CANCELED, null);
        // A missing bill can't be waited for, so any report gets a full second of wall-clock time
        // before the count is checked.
        Thread.sleep(1000);
        await(() -> true);
        assertEquals(0, bills(base).size());

        // In mode 1 the screen clears the pad, toasts and starts no activity.
        http(base + "operator/account", "mode=1");
        type("13911113333");
        main.findViewById(R.id.dial_call).performClick();
        await(() -> "请等待回拨".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", input());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void errorAnswerShowsNoticeWhoseRetryAsksAgain() {
        // A two-digit number gets an error answer, shown as a notice dialog titled with its
        // message.
        type("12");
        main.findViewById(R.id.dial_call).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_retry) != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("号码格式不正确", ((TextView) notice.findViewById(R.id.tv_title)).getText().toString());
        // Retry asks again; the same error brings a new Dialog object, which is showing.
        notice.findViewById(R.id.tv_retry).performClick();
        await(() -> ShadowDialog.getLatestDialog() != notice && ShadowDialog.getLatestDialog().findViewById(R.id.tv_retry) != null);
        assertNotSame(notice, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Lets the refresh layout's animations run on. */
    private static boolean settled(SmartRefreshLayout refresh) {
        // Each poll advances the main looper 100 ms so the header or footer animation can finish;
        // the layout counts as settled once its state is back to None.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return refresh.getState() == RefreshState.None;
    }

    @Test
    public void recordsRefreshLoadMoreAndAnEmptyPageKeepsTheList() {
        // The list loads 20 rows per page, so 25 bills need one refresh and one load-more.
        seedBills(base, 25);
        SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        await(refresh::autoRefresh);
        await(() -> list.getAdapter().getItemCount() == 20 && settled(refresh));
        // Load-more starts at once only because the refresh has settled.
        assertTrue(refresh.autoLoadMore());
        // the footer must finish loading, or no later load-more can start
        await(() -> list.getAdapter().getItemCount() == 25 && settled(refresh));
        // A third load-more starts but finds an empty page, and the 25 rows stay.
        assertTrue(refresh.autoLoadMore());
        await(() -> settled(refresh));
        assertEquals(25, list.getAdapter().getItemCount());
        // The list is newest first, so the last row holds the first seeded bill, 13900000000.
        list.scrollToPosition(24);
        await(() -> list.findViewHolderForAdapterPosition(24) != null);
        assertEquals("13900000000", ((TextView) list.findViewHolderForAdapterPosition(24).itemView.findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void listenerRecordsTheCallAndItsRecordingReachesTheServer() {
        // Robolectric records the service start without running it, so the listener is built by
        // hand from that intent.
        Intent call = dial("13911112222");
        Application app = RuntimeEnvironment.getApplication();
        TelListenerService service = Robolectric.buildService(TelListenerService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1).get();
        // Going off-hook and then idle makes one whole call; the listener stops itself once it
        // ends.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_IDLE);
        await(() -> shadowOf(service).isStoppedBySelf());
        callLog(new Object[]{call.getData().getSchemeSpecificPart(), System.currentTimeMillis(), 42});
        shadowOf(main).receiveResult(call, Activity.RESULT_CANCELED, null);
        await(() -> bills(base).size() == 1);
        // The bill's record_file_url lies under base/files/, so the listener's recording reached
        // the server.
        String record = bills(base).getJSONObject(0).getString("record_file_url");
        assertTrue(record, record.startsWith(base + "files/"));
    }
}
