/*
 * Drives the app's main screen under Robolectric against a local HTTP server, seeding it through
 * the server's API and then checking what the customer pools, the report page and the search
 * screen show. Static helpers log in and import numbers over HTTP, find each pool's fragment view
 * by its tag, click through popups and keep advancing the main looper until a condition holds.
 * Each test follows the same order: seed the data, open the screen, act, then assert. The Hawk
 * keys "url", "websockets" and "access_token" are shared state, and api reads "url", so
 * logInAndImport must run before any other api call.
 */
package com.zalrerix.zsj.yxs.rb2;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.SegmentTabLayout;
import com.orhanobut.hawk.Hawk;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalrerix.zsj.yxs.AppTest;
import com.zalrerix.zsj.yxs.MainActivity;
import com.zalrerix.zsj.yxs.R;
import com.zalrerix.zsj.yxs.rb2.activity.AutoCallActivity;
import com.zalrerix.zsj.yxs.rb2.activity.KehuDetailActivity;
import com.zalrerix.zsj.yxs.rb2.activity.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 海量线索, 公司公海, 意向客户, 统计报表 and the search of the 客户 tab. */
public class PoolJobsTest extends AppTest {

    /** A form POST to the stand-in, or a GET when form is null. */
    static String api(String path, String form) {
        // The path is joined to the stored Hawk "url" exactly as written, so this fails or
        // misroutes until logInAndImport has stored the base.
        return http(Hawk.get("url") + path, form);
    }

    /** Fetches the config and logs in as LoginActivity does, then imports the numbers into a pool. */
    static void logInAndImport(String base, int type, String phones) {
        Hawk.put("url", base);
        Hawk.put("websockets", JSON.parseObject(api("api/app.json?v=", null)).getString("websockets"));
        // fastjson's getJSONObject returns null when the reply has no "data", so a failed login
        // stops the test here with a NullPointerException.
        Hawk.put("access_token", JSON.parseObject(api("user/login", "phone=13800000000&password=123456")).getJSONObject("data").getString("access_token"));
        // The type picks the pool. The counts checked in poolsLoadMoreAfterAFailedFirstLoad pair
        // type 1 with 海量线索, type 2 with 意向客户 and type 0 with 公司公海.
        api("admin/customer/import_txt", "type=" + type + "&phones=" + phones);
    }

    /** A call to the number, reported as lasting the given seconds. */
    static void called(String phone, int seconds) {
        // The bill reports the number by the "bind" value from voice-bind, not by the phone
        // argument.
        String bind = JSON.parseObject(api("call/voice-bind/" + phone, "")).getJSONObject("data").getString("bind");
        api("call/bill", "called=" + bind + "&duration=" + seconds);
    }

    /** count numbers from first on, joined as the import takes them. */
    static String numbers(long first, int count) {
        StringBuilder numbers = new StringBuilder();
        // For example, numbers(13900000100L, 3) gives "13900000100.13900000101.13900000102." with
        // a trailing dot. The sum is long arithmetic, so 11-digit numbers don't overflow.
        for (int i = 0; i < count; i++) numbers.append(first + i).append('.');
        return numbers.toString();
    }

    static String bills() {
        // Only the first 50 bills are read, which covers every test here, since each makes at most
        // two calls.
        return api("admin/bills?page=1&pagesize=50", null);
    }

    /** Runs the main looper and its clock until the condition holds (requests answer on other threads). */
    static void until(BooleanSupplier condition) {
        // The deadline is real wall-clock time, 15 s. The looper's simulated clock is advanced
        // separately below, so both real and simulated time move on each pass.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor moves the paused main looper's clock 100 ms forward and runs whatever became
            // due, so delayed posts and timers fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Parks 10 ms of real time so that background request threads can deliver their
            // replies to the looper.
            LockSupport.parkNanos(10_000_000);
        }
    }

    /** The phone's part: call permissions granted, and a call log that hangUp fills. */
    static RoboCursor phone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.CALL_PHONE, Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.RECORD_AUDIO);
        RoboCursor log = new RoboCursor();
        log.setColumnNames(Arrays.asList(CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION));
        // Every query of CallLog.Calls.CONTENT_URI gets this one cursor, so the rows hangUp sets
        // later are what the app reads.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(CallLog.Calls.CONTENT_URI, log);
        return log;
    }

    /** The dialed call ends after the given seconds and the dialer hands back to the screen. */
    static void hangUp(ActivityController<?> screen, IntentForResult call, RoboCursor log, int seconds) {
        // Builds one row from the tel: URI's number, the current time and the duration. For
        // example, tel:13900000002 with 42 gives {"13900000002", now, 42}.
        log.setResults(new Object[][]{{call.intent.getData().getSchemeSpecificPart(), System.currentTimeMillis(), seconds}});
        // Pausing, delivering the result, then resuming follows the order of a return from the
        // dialer: onPause, then onActivityResult, then onResume.
        screen.pause();
        shadowOf((Activity) screen.get()).receiveResult(call.intent, Activity.RESULT_OK, null);
        screen.resume();
    }

    static IntentForResult dialed(Activity screen) {
        // A one-slot array lets the lambda keep the intent it found.
        IntentForResult[] call = new IntentForResult[1];
        // Each poll removes the returned intent from the queue, so the first intent found is the
        // one checked and returned.
        until(() -> (call[0] = shadowOf(screen).getNextStartedActivityForResult()) != null);
        assertEquals(Intent.ACTION_CALL, call[0].intent.getAction());
        return call[0];
    }

    /** The main screen on its 客户 tab, whose pools 0..3 are 海量线索, 意向客户, 公司公海, 统计报表. */
    static ActivityController<MainActivity> customers() {
        // setup runs create, start, resume and visible before the tab click.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewGroup) main.get().findViewById(android.R.id.tabs)).getChildAt(1).performClick();
        // Waiting for 海量线索 means both the 客户 fragment and its first pool have a view.
        until(() -> pool(main.get(), "海量线索") != null);
        return main;
    }

    static View pool(MainActivity main, String tag) {
        Fragment customers = main.getSupportFragmentManager().findFragmentByTag("客户");
        // Returns null until both fragments exist, which lets until poll it without throwing.
        Fragment pool = customers == null ? null : customers.getChildFragmentManager().findFragmentByTag(tag);
        return pool == null ? null : pool.getView();
    }

    static View openPool(MainActivity main, int index, String tag) {
        // Unlike pool, this assumes the 客户 fragment is attached, so call it only after
        // customers().
        View customers = main.getSupportFragmentManager().findFragmentByTag("客户").getView();
        ((ViewGroup) customers.findViewById(android.R.id.tabs)).getChildAt(index).performClick();
        until(() -> pool(main, tag) != null);
        return pool(main, tag);
    }

    static String text(View root, int id) {
        // Throws a ClassCastException if the view isn't a TextView, and a NullPointerException if
        // it is missing.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static RecyclerView rows(View root) {
        return root.findViewById(R.id.recycler_view);
    }

    static void listed(View pool, int total) {
        // Waits for both the header and the adapter size, so a header that updates before the rows
        // are bound can't pass alone.
        until(() -> text(pool, R.id.tv_num).equals("共有" + total + "条记录") && rows(pool).getAdapter().getItemCount() == total);
    }

    static View popup(int id) {
        // Reads the most recently shown PopupWindow, so it must come after the click that opened
        // it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    static void click(View view) {
        view.performClick();
        // idle runs only the tasks already due and doesn't advance the clock. That is enough for
        // synchronous UI, not for network replies.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void toasted(String text) {
        // Only the latest toast is compared, so call ShadowToast.reset between two waits for the
        // same text, or the old toast passes at once.
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 海量线索's auto-dial switch, the delay left at its 30 s, then a row of the number list. */
    static IntentForResult dialFromList(MainActivity main, int row) {
        // sb_button opens the popup, and bt_ok accepts the delay as it stands.
        click(pool(main, "海量线索").findViewById(R.id.sb_button));
        click(popup(R.id.bt_ok));
        RecyclerView numbers = (RecyclerView) popup(R.id.recycler_view);
        // A ViewHolder exists only for a laid-out position, so the test scrolls first and then
        // waits for the layout.
        numbers.scrollToPosition(row);
        until(() -> numbers.findViewHolderForAdapterPosition(row) != null);
        click(numbers.findViewHolderForAdapterPosition(row).itemView);
        return dialed(main);
    }

    @Test
    public void hlxsListsFiftyAndLoadsMore() {
        // 55 numbers fill one page of 50 and leave 5 for the load-more.
        logInAndImport(base, 1, numbers(13900000100L, 55));
        View hlxs = pool(customers().get(), "海量线索");
        until(() -> text(hlxs, R.id.tv_num).equals("共有55条记录"));
        // Checked right after the header without waiting, so the header and the first page must
        // arrive together.
        assertEquals(50, rows(hlxs).getAdapter().getItemCount());
        SmartRefreshLayout refresh = hlxs.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        until(() -> rows(hlxs).getAdapter().getItemCount() == 55);
    }

    @Test
    public void hlxsFiltersByLevelCallCountCallStatusAndDate() {
        logInAndImport(base, 1, "13900000001.13900000002.13900000003");
        // Level 5 on 13900000002 makes it the only match for the third tl_yxbq segment, which the
        // test expects to read F(无需跟进).
        api("admin/customer/add", "telphone=13900000002&name=&gender=&level=5&remarks=&call_num=0");
        // One 30 s call gives 13900000003 a call count of 1, the only match for the second tl_thcs
        // segment.
        called("13900000003", 30);
        MainActivity main = customers().get();
        View hlxs = pool(main, "海量线索");
        listed(hlxs, 3);
        click(main.findViewById(R.id.ll_sx));
        // getTitleView returns the label, and its grandparent is the view that handles the tab
        // click.
        click((View) ((SegmentTabLayout) popup(R.id.tl_yxbq)).getTitleView(2).getParent().getParent());
        click(popup(R.id.bt_ss));
        listed(hlxs, 1);
        assertEquals("F(无需跟进)", text(rows(hlxs).getChildAt(0), R.id.tv_yxbq));

        click(main.findViewById(R.id.ll_sx));
        // bt_cz clears the previous choice, so the filters are tested one at a time instead of
        // combined.
        click(popup(R.id.bt_cz));
        click((View) ((SegmentTabLayout) popup(R.id.tl_thcs)).getTitleView(1).getParent().getParent());
        click(popup(R.id.bt_ss));
        listed(hlxs, 1);
        assertEquals("已拨打1次", text(rows(hlxs).getChildAt(0), R.id.tv_status));

        click(main.findViewById(R.id.ll_sx));
        click(popup(R.id.bt_cz));
        click((View) ((SegmentTabLayout) popup(R.id.tl_thzt)).getTitleView(2).getParent().getParent());
        click(popup(R.id.bt_ss));
        listed(hlxs, 2);
        assertEquals("13900000001", text(rows(hlxs).getChildAt(0), R.id.tv_phone));

        click(main.findViewById(R.id.ll_sx));
        click(popup(R.id.bt_cz));
        click(popup(R.id.tv_time_s));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // DatePicker months start at 0, hence the minus 1. A start date of tomorrow excludes
        // everything imported today, so 0 rows remain.
        picker.updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        click(popup(R.id.bt_ss));
        listed(hlxs, 0);
    }

    @Test
    public void gsghAndYxkhFilterByLevel() {
        // Two numbers go into 公司公海 (type 0) and two into 意向客户 (type 2). One of each is then set to
        // level 5.
        logInAndImport(base, 0, "13600000001.13600000002");
        api("admin/customer/import_txt", "type=2&phones=13700000001.13700000002");
        api("admin/customer/add", "telphone=13600000002&name=&gender=&level=5&remarks=&call_num=0");
        api("admin/customer/add", "telphone=13700000002&name=&gender=&level=5&remarks=&call_num=0");
        MainActivity main = customers().get();
        for (String tag : new String[]{"意向客户", "公司公海"}) {
            // The index is 1 for 意向客户 and 2 for 公司公海, the tab order given on customers().
            View pool = openPool(main, tag.equals("意向客户") ? 1 : 2, tag);
            listed(pool, 2);
            click(main.findViewById(R.id.ll_sx));
            click((View) ((SegmentTabLayout) popup(R.id.tl_yxbq)).getTitleView(2).getParent().getParent());
            click(popup(R.id.bt_ss));
            listed(pool, 1);
            assertEquals("F(无需跟进)", text(rows(pool).getChildAt(0), R.id.tv_yxbq));
        }
    }

    /** The pools' first load fails (no network); a later load-more shows the page it gets. */
    @Test
    public void poolsLoadMoreAfterAFailedFirstLoad() throws Exception {
        // Logs in while the server is still up so the url and token are stored. The server is then
        // stopped so the pools' first loads fail.
        logInAndImport(base, 1, "");
        int port = server.getHttpPort();
        server.stop();
        MainActivity main = customers().get();
        openPool(main, 1, "意向客户");
        openPool(main, 2, "公司公海");
        // Restarting on the same port keeps the stored url valid, and the next line logs in again
        // against the new server.
        server = StandInServer.start(port, 0);
        logInAndImport(base, 1, numbers(13900000001L, 51));
        api("admin/customer/import_txt", "type=2&phones=" + numbers(13700000001L, 51));
        api("admin/customer/import_txt", "type=0&phones=" + numbers(13600000001L, 41));
        String[][] pools = {{"0", "海量线索", "51"}, {"1", "意向客户", "51"}, {"2", "公司公海", "41"}};
        for (String[] p : pools) {
            View pool = openPool(main, Integer.parseInt(p[0]), p[1]);
            // The failed first load leaves no rows. The wait below expects the header to show the
            // full total while the adapter holds one row, for example 共有51条记录 with 1 row.
            assertEquals(0, rows(pool).getAdapter().getItemCount());
            ((SmartRefreshLayout) pool.findViewById(R.id.refreshLayout)).autoLoadMore();
            until(() -> text(pool, R.id.tv_num).equals("共有" + p[2] + "条记录") && rows(pool).getAdapter().getItemCount() == 1);
        }
    }

    /** A pull-to-refresh empties the rows until its reply comes; scrolling meanwhile binds none of the old ones. */
    @Test
    public void gsghScrollsWhileItRefreshes() {
        logInAndImport(base, 0, numbers(13600000001L, 20));
        MainActivity main = customers().get();
        View gsgh = openPool(main, 2, "公司公海");
        listed(gsgh, 20);
        ((SmartRefreshLayout) gsgh.findViewById(R.id.refreshLayout)).autoRefresh();
        // One task at a time, so the scroll comes before the reply is handled.
        for (int i = 0; rows(gsgh).getAdapter().getItemCount() > 0; i++) {
            assertTrue("timed out", i < 10000);
            // Running one task at a time stops the loop as soon as the rows are cleared, before
            // the refresh reply is handled. The 10000 cap guards against a refresh that never
            // clears them.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The scroll happens while the adapter is empty. Then listed waits for all 20 rows to
        // return.
        rows(gsgh).scrollBy(0, 2000);
        listed(gsgh, 20);
    }

    /** On a 360dp-wide phone, with text measured as drawn. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void filterPopupShowsEveryLabelWhole() {
        // NATIVE graphics mode measures text as drawn, so getEllipsisCount reflects real widths at
        // 360dp.
        logInAndImport(base, 1, "13900000001");
        MainActivity main = customers().get();
        click(main.findViewById(R.id.ll_sx));
        for (int id : new int[]{R.id.tl_thzt, R.id.tl_yxbq, R.id.tl_thcs}) {
            SegmentTabLayout segments = (SegmentTabLayout) popup(id);
            for (int i = 0; i < segments.getTabCount(); i++) {
                TextView label = segments.getTitleView(i);
                // Checks only the first line: a count of 0 means the label's text isn't cut.
                assertEquals(label.getText() + " is cut", 0, label.getLayout().getEllipsisCount(0));
            }
        }
    }

    @Test
    public void hlxsCallFromTheListReportsTheBillAndGoesOnToAutoDial() {
        RoboCursor log = phone();
        logInAndImport(base, 1, "13900000001.13900000002");
        ActivityController<MainActivity> main = customers();
        // Row 1 is 13900000002, the second number imported.
        listed(pool(main.get(), "海量线索"), 2);
        IntentForResult call = dialFromList(main.get(), 1);
        hangUp(main, call, log, 42);
        // The bill appears only after hangUp has returned to the screen, so the test polls for it.
        until(() -> bills().contains("\"called\":\"13900000002\""));
        assertTrue(bills().contains("\"call_duration\":42"));
        Intent auto = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        // The next started activity should be AutoCallActivity, given the dialed row 1 as position
        // and the default 30 s as time.
        assertEquals(AutoCallActivity.class.getName() + " 1 30", auto.getComponent().getClassName() + " " + auto.getIntExtra("position", -1) + " " + auto.getIntExtra("time", -1));
    }

    @Test
    public void customersMoveBetweenThePools() {
        logInAndImport(base, 1, "13900000001");
        api("admin/customer/import_txt", "type=0&phones=13700000001");
        api("admin/customer/import_txt", "type=2&phones=13600000001");
        MainActivity main = customers().get();
        View hlxs = pool(main, "海量线索");
        listed(hlxs, 1);
        // R.id.right moves the only row out of 海量线索, which empties it.
        click(rows(hlxs).getChildAt(0).findViewById(R.id.right));
        toasted("操作成功");
        listed(hlxs, 0);

        View gsgh = openPool(main, 2, "公司公海");
        listed(gsgh, 1);
        // Reset so the earlier 操作成功 can't satisfy the next wait.
        ShadowToast.reset();
        click(rows(gsgh).getChildAt(0).findViewById(R.id.iv));
        toasted("操作成功");
        listed(gsgh, 0);

        View yxkh = openPool(main, 1, "意向客户");
        // 意向客户 now holds 3: its own imported number plus the two moved in above.
        listed(yxkh, 3);
        ShadowToast.reset();
        click(rows(yxkh).getChildAt(0).findViewById(R.id.right));
        toasted("操作成功");
        listed(yxkh, 2);
    }

    @Test
    public void tjbbShowsTodaysFiguresFromTheBillsAndItsSearchTheRecords() {
        logInAndImport(base, 1, "13900000001.13900000002");
        // A 65 s call and a 0 s call should give 1 connected and 1 not, 1 of 2 being 50%.
        called("13900000001", 65);
        called("13900000002", 0);
        MainActivity main = customers().get();
        View v = openPool(main, 3, "统计报表");
        until(() -> text(v, R.id.tv_call_num).equals("2"));
        assertEquals("1 1 50% 2 65", text(v, R.id.tv_yjt) + " " + text(v, R.id.tv_wjt) + " " + text(v, R.id.tv_jtl) + " "
                + text(v, R.id.tv_time_z) + " " + text(v, R.id.tv_time_pj));
        View day = rows(v).getChildAt(0);
        // The day row uses "dd MM月": 5 March gives "05 03月". The row is followed by the total
        // calls, 2, and the connected calls, 1.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd MM月")) + " 2 1",
                text(day, R.id.tv_day) + " " + text(day, R.id.tv_month) + " " + text(day, R.id.tv_bdzs) + " " + text(day, R.id.tv_yjt));
        // "0001" matches only 13900000001 among the numbers imported here.
        RecyclerView records = search(main, "0001");
        assertEquals("已接通 65秒", text(records.getChildAt(0), R.id.tv_status) + " " + text(records.getChildAt(0), R.id.tv_call_dur));
    }

    static RecyclerView search(MainActivity main, String text) {
        // utilcode keeps the first test's application in its statics: openActivity needs this one's.
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        Intent[] started = new Intent[1];
        // The delay doubles on each try (2, 4, 8 s and so on), which soon passes whatever last-tap
        // time was kept.
        long[] wait = {1};
        // CommonUtils.isNotFastClick keeps its last tap across tests, whose clocks start anew: tap later until it opens.
        until(() -> {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(wait[0] *= 2));
            main.findViewById(R.id.ll_ss).performClick();
            while ((started[0] = shadowOf(main).getNextStartedActivity()) != null && !started[0].hasExtra("type")) ;
            return started[0] != null;
        });
        // Built from the captured intent so that its extras reach SearchActivity.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started[0]).setup().get();
        EditText field = search.findViewById(R.id.et_search);
        field.setText(text);
        // The search action submits the text, and the wait then requires exactly one result row.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> rows(search.getWindow().getDecorView()).getChildCount() == 1);
        return rows(search.getWindow().getDecorView());
    }

    @Test
    public void searchFindsCustomersByNameOrNumberAndMovesThem() {
        logInAndImport(base, 1, "13900000001.13900000002");
        // Naming 13900000002 张三 gives the name search a single match.
        api("admin/customer/add", "telphone=13900000002&name=张三&gender=&level=4&remarks=&call_num=0");
        MainActivity main = customers().get();
        listed(pool(main, "海量线索"), 2);
        RecyclerView found = search(main, "张三");
        assertEquals("13900000002", text(found.getChildAt(0), R.id.tv_phone));
        click(found.getChildAt(0).findViewById(R.id.content));
        Intent open = shadowOf((Activity) found.getContext()).getNextStartedActivityForResult().intent;
        // Opening a result should start KehuDetailActivity with the "search" extra "1".
        assertEquals(KehuDetailActivity.class.getName() + " 1", open.getComponent().getClassName() + " " + open.getStringExtra("search"));

        RecyclerView byNumber = search(main, "0001");
        click(byNumber.getChildAt(0).findViewById(R.id.right));
        toasted("操作成功");
        until(() -> byNumber.getAdapter().getItemCount() == 0);
        // The moved number should then be listed under type 2, 意向客户 by the import pairing above.
        assertTrue(api("admin/customer/list?type=2", null).contains("13900000001"));
    }
}
