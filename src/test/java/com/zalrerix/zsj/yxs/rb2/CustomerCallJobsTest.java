/*
 * Drives the customer detail screen opened from the first 海量线索 row and the auto-dial screen,
 * checking edits, stepping through records and pages, billing after a call, callback mode, a
 * failed bind and auto-dial's countdown. Helpers come from PoolJobsTest: each test imports numbers
 * and logs in first, builds screens from the intents the main screen recorded, and ends calls with
 * hangUp against the call log cursor that phone() returns. The detail screen's controller and
 * decor view are kept in fields so that later steps can pause, resume and read it.
 */
package com.zalrerix.zsj.yxs.rb2;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.orhanobut.hawk.Hawk;
import com.zalrerix.zsj.yxs.AppTest;
import com.zalrerix.zsj.yxs.MainActivity;
import com.zalrerix.zsj.yxs.R;
import com.zalrerix.zsj.yxs.rb1.activity.XjListActivity;
import com.zalrerix.zsj.yxs.rb2.activity.AutoCallActivity;
import com.zalrerix.zsj.yxs.rb2.activity.KehuDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

import standin.StandInServer;

import static com.zalrerix.zsj.yxs.rb2.PoolJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The customer detail (KehuDetailActivity) from the first 海量线索 row, and auto-dial (AutoCallActivity). */
public class CustomerCallJobsTest extends AppTest {
    /**
     * Kept so a test can pause and resume the detail screen, which makes it show the dial count
     * again.
     */
    private ActivityController<KehuDetailActivity> detail;
    private View screen;
    /**
     * The call log cursor from phone(), passed to every hangUp.
     */
    private RoboCursor log;

    private KehuDetailActivity open(String phones, int total) {
        log = phone();
        // The phone's media player: a customer without a recording has the address "", which opens no file.
        ShadowMediaPlayer.addException(DataSource.toDataSource(""), new IOException("no file"));
        logInAndImport(base, 1, phones);
        MainActivity main = customers().get();
        // Waits for the pool header to read 共有N条记录 with the imported total, e.g. 共有51条记录, so the
        // rows are in before one is tapped.
        until(() -> text(pool(main, "海量线索"), R.id.tv_num).equals("共有" + total + "条记录"));
        click(rows(pool(main, "海量线索")).getChildAt(0).findViewById(R.id.content));
        // The list starts the detail for a result; the screen is built from that recorded intent.
        detail = Robolectric.buildActivity(KehuDetailActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup();
        screen = detail.get().getWindow().getDecorView();
        return detail.get();
    }

    private static String dialog() {
        // Waits for a dialog that has a tv_title view, since the latest dialog may at first be one
        // without it.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null);
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_title);
    }

    @Test
    public void editSaveAndTheSummaryShowsInTheHistory() {
        KehuDetailActivity k = open("13900000001", 1);
        ((EditText) k.findViewById(R.id.tv_name)).setText("李四");
        click(k.findViewById(R.id.rl_male));
        click(popup(R.id.ll_nv));
        click(k.findViewById(R.id.rl_sx));
        click(popup(R.id.ll_b));
        ((EditText) k.findViewById(R.id.et_dhxj)).setText("明天再联系");
        click(k.findViewById(R.id.bt_save));
        toasted("保存成功");
        String saved = api("admin/customer/list?type=1", null);
        // The save reaches the server with gender 女 and level 1, taken from the popup choices
        // ll_nv and ll_b.
        assertTrue(saved, saved.contains("\"name\":\"李四\",\"gender\":\"女\"") && saved.contains("\"remarks\":\"明天再联系\",\"level\":1"));
        click(k.findViewById(R.id.rl_more));
        click(popup(R.id.tv_lsth));
        // The history screen is built from the started intent and its rows are read from its decor
        // view.
        View history = Robolectric.buildActivity(XjListActivity.class, shadowOf(k).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        until(() -> rows(history).getChildCount() == 1);
        assertEquals("明天再联系", text(rows(history).getChildAt(0), R.id.tv_content));
    }

    @Test
    public void previousAndNextThenTheNextPagePastTheEnd() {
        // 51 consecutive numbers from 13900000001; the 50/50 counter below shows the first page
        // holds 50.
        KehuDetailActivity k = open(numbers(13900000001L, 51), 51);
        click(k.findViewById(R.id.tv_pre));
        toasted("已是第一条");
        // 49 steps from record 1 reach record 50, the page's last.
        for (int i = 1; i < 50; i++) click(k.findViewById(R.id.tv_next));
        assertEquals("50/50 13900000050", text(screen, R.id.tv_num) + " " + text(screen, R.id.tv_phone));
        // Stepping past it loads the next page, whose single row makes the counter 51/51.
        click(k.findViewById(R.id.tv_next));
        until(() -> text(screen, R.id.tv_num).equals("51/51"));
        assertEquals("13900000051", text(screen, R.id.tv_phone));
        // With no page left, the screen shows a notice instead.
        click(k.findViewById(R.id.tv_next));
        assertEquals("所有号码都已拨打,请导入新号码", dialog());
    }

    @Test
    public void callReportsTheBillAndASecondCallAfterTwoAsksFirst() {
        KehuDetailActivity k = open("13900000001", 1);
        click(k.findViewById(R.id.iv_phone));
        // The call ends after 42 seconds, and its bill is listed under the customer's own number.
        hangUp(detail, dialed(k), log, 42);
        until(() -> bills().contains("\"called\":\"13900000001\""));
        assertTrue(bills().contains("\"call_duration\":42"));
        called("13900000001", 10);
        // Pausing and resuming makes the screen read the dial count again, now 已拨打2次.
        detail.pause().resume();
        until(() -> text(screen, R.id.tv_bdcs).equals("已拨打2次"));
        // After two dials the screen asks in a popup first; tv_ok goes ahead and the number is
        // dialed.
        click(k.findViewById(R.id.iv_phone));
        until(() -> shadowOf(k.getApplication()).getLatestPopupWindow() != null);
        assertEquals("这个手机号已拨打过2次，是否继续拨打？", text(popup(R.id.tv_title), R.id.tv_title));
        click(popup(R.id.tv_ok));
        dialed(k);
    }

    @Test
    public void callBackModeDialsNothingAndAFailedBindOffersRetry() throws Exception {
        KehuDetailActivity k = open("13900000001", 1);
        // In mode 1 the tap only toasts and starts no activity for a result.
        api("operator/account", "mode=1");
        click(k.findViewById(R.id.iv_phone));
        toasted("请等待回拨");
        assertNull(shadowOf(k).getNextStartedActivityForResult());
        // With the server stopped the bind fails with 请求超时，请重试; the server is restarted on the
        // same port so base reaches it again, and the login is redone with nothing imported before
        // retry dials.
        int port = server.getHttpPort();
        server.stop();
        click(k.findViewById(R.id.iv_phone));
        assertEquals("请求超时，请重试", dialog());
        Dialog notice = ShadowDialog.getLatestDialog();
        server = StandInServer.start(port, 0);
        logInAndImport(base, 1, "");
        click(notice.findViewById(R.id.tv_retry));
        dialed(k);
    }

    @Test
    public void autoDialRefusedWithoutAutoCall() {
        logInAndImport(base, 1, "13900000001");
        // auto_call=0 removes auto-dial from the account; the switch is tried only once Hawk holds
        // that 0.
        api("operator/account", "auto_call=0");
        MainActivity main = customers().get();
        until(() -> Integer.valueOf(0).equals(Hawk.get("auto_call")));
        Switch auto = pool(main, "海量线索").findViewById(R.id.sb_button);
        // The switch is refused with a toast, stays off and opens no popup.
        click(auto);
        toasted("您尚未开通自动外呼权限，请联系代理商！");
        assertFalse(auto.isChecked());
        assertNull(shadowOf(main.getApplication()).getLatestPopupWindow());
    }

    /** 海量线索's first call, from the given row, and the auto-dial screen that follows. */
    private ActivityController<AutoCallActivity> autoDial(String phones, int total, int row) {
        // Imports the numbers, calls from the given row of the list and hangs up after 20 seconds;
        // the main screen then starts AutoCallActivity for a result, which is built from that
        // intent.
        log = phone();
        logInAndImport(base, 1, phones);
        ActivityController<MainActivity> main = customers();
        until(() -> text(pool(main.get(), "海量线索"), R.id.tv_num).equals("共有" + total + "条记录"));
        hangUp(main, dialFromList(main.get(), row), log, 20);
        return Robolectric.buildActivity(AutoCallActivity.class, shadowOf(main.get()).getNextStartedActivityForResult().intent).setup();
    }

    private static void passes(int seconds) {
        // Advances the main looper's clock, which drives the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void autoDialCallsTheListInTurnWithCountdownPauseSkipBillsAndStop() {
        ActivityController<AutoCallActivity> auto = autoDial("13900000001.13900000002.13900000003", 3, 0);
        AutoCallActivity a = auto.get();
        View root = a.getWindow().getDecorView();
        // The screen opens on the number just called, 13900000001, with 30 seconds to go before
        // the next call.
        assertEquals("13900000001 (30s)拨打下一通", text(root, R.id.tv_phone) + " " + text(root, R.id.tv_js));
        passes(10);
        // 10 seconds pass, and the 60 seconds while paused do not count, so resuming shows 20
        // seconds left.
        auto.pause();
        passes(60);
        auto.resume();
        assertEquals("(20s)拨打下一通", text(root, R.id.tv_js));
        // The remaining 20 seconds run out and the next number is dialed.
        passes(20);
        hangUp(auto, dialed(a), log, 35);
        // Runs what is already due on the looper so the labels update.
        passes(0);
        // 13900000002 is now the current call, its 35-second bill is posted and the countdown
        // starts again at 30 seconds.
        assertEquals("13900000002 (30s)拨打下一通", text(root, R.id.tv_phone) + " " + text(root, R.id.tv_js));
        until(() -> bills().contains("\"called\":\"13900000002\""));
        assertTrue(bills().contains("\"call_duration\":35"));
        // Tapping the countdown skips the wait and dials 13900000003 at once.
        click(a.findViewById(R.id.tv_js));
        hangUp(auto, dialed(a), log, 5);
        until(() -> bills().contains("\"called\":\"13900000003\""));
        // Back is swallowed; only tv_tzbd stops auto-dial and finishes the screen.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(a.isFinishing());
        click(a.findViewById(R.id.tv_tzbd));
        assertTrue(a.isFinishing());
    }

    @Test
    public void autoDialGoesOnToTheNextPageAtTheEndOfTheListUntilNoneIsLeft() {
        // Starting from row 49, the last of the first page of 50, the screen shows 13900000050.
        ActivityController<AutoCallActivity> auto = autoDial(numbers(13900000001L, 51), 51, 49);
        AutoCallActivity a = auto.get();
        assertEquals("13900000050", text(a.getWindow().getDecorView(), R.id.tv_phone));
        // Skipping loads the next page and dials 13900000051.
        click(a.findViewById(R.id.tv_js));
        hangUp(auto, dialed(a), log, 5);
        assertEquals("13900000051", text(a.getWindow().getDecorView(), R.id.tv_phone));
        // With no number left, a skip toasts and dials nothing.
        click(a.findViewById(R.id.tv_js));
        toasted("已是最后一条");
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }
}
