/*
 * Covers the profile tab (Rb4Fragment) and each screen its rows open, using the login, click,
 * started and text helpers from AccountJobsTest. Data the screens show is seeded first through the
 * server's operator console. Screens that a row starts are not created by Robolectric, so each
 * test takes the recorded intent and builds that activity itself. Results going back to
 * MainActivity are delivered by hand with receiveResult. Network answers arrive on other threads,
 * so every check that depends on them goes through await.
 */
package com.zalrerix.zsj.yxs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TabWidget;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrerix.zsj.yxs.rb4.activity.BjzlActivity;
import com.zalrerix.zsj.yxs.rb4.activity.NoticeDetailActivity;
import com.zalrerix.zsj.yxs.rb4.activity.TzggActivity;
import com.zalrerix.zsj.yxs.rb4.activity.XgmmActivity;
import com.zalrerix.zsj.yxs.rb4.activity.ZdfyActivity;
import com.zalrerix.zsj.yxs.rb4.fragment.Rb4Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

import static com.zalrerix.zsj.yxs.AccountJobsTest.PHONE;
import static com.zalrerix.zsj.yxs.AccountJobsTest.click;
import static com.zalrerix.zsj.yxs.AccountJobsTest.login;
import static com.zalrerix.zsj.yxs.AccountJobsTest.profile;
import static com.zalrerix.zsj.yxs.AccountJobsTest.started;
import static com.zalrerix.zsj.yxs.AccountJobsTest.submit;
import static com.zalrerix.zsj.yxs.AccountJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile tab and the screens it opens. */
public class ProfileJobsTest extends AppTest {

    /**
     * Queues n notices titled 公告0 to 公告(n-1), each with HTML content. The content includes a
     * percent sign, and readingNoticeDropsUnreadCount checks that it reaches the WebView
     * unchanged.
     */
    private void notices(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            AccountJobsTest.operator(base, "notice", "title", "公告" + i, "content", "<p>内容" + i + "，接通率95%</p>");
        }
    }

    /**
     * Measures and lays out the list at 720x1280 on every call, so its child views match the
     * adapter's current data. Call it again after the data changes, rather than keeping the old
     * children.
     */
    private static RecyclerView rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    @Test
    public void profileTabShowsAccount() throws Exception {
        // The expiry date is set on the server before login, so the profile's first load already
        // carries it; tv_dqsj must show it exactly as sent.
        AccountJobsTest.operator(base, "account", "expire_date", "2030-01-31");
        View page = profile(login("123456")).getView();
        assertEquals("销售一号", text(page, R.id.tv_name));
        assertEquals("ID：" + PHONE, text(page, R.id.tv_id));
        assertEquals("2030-01-31", text(page, R.id.tv_dqsj));
        assertEquals("当前版本：V1.0", text(page, R.id.tv_version));
    }

    @Test
    public void unreadBadgeCountsCapsAndHides() throws Exception {
        // Tab index 2 is the profile tab, and its indicator holds the dot that must follow the
        // badge.
        MainActivity main = login("123456");
        Rb4Fragment f = profile(main);
        View page = f.getView();
        View tabDot = ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(2).findViewById(R.id.dot);
        // 99 notices show as the plain count "99". One more makes 100, which must show as "99+",
        // so the cap applies only above 99.
        notices(99);
        // loadDataFromNet refetches the count without leaving the tab; the answer arrives off the
        // main thread, hence the await.
        f.loadDataFromNet();
        await(() -> "99".equals(text(page, R.id.tv_dot)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_dot).getVisibility());
        assertEquals(View.VISIBLE, tabDot.getVisibility());

        notices(1);
        f.loadDataFromNet();
        await(() -> "99+".equals(text(page, R.id.tv_dot)));
    }

    @Test
    public void editedNameShowsOnReturn() {
        MainActivity main = login("123456");
        View page = profile(main).getView();
        click(page.findViewById(R.id.ll_name));
        // started returns the intent MainActivity recorded. The same intent is reused below, so
        // receiveResult matches that request.
        Intent intent = started(BjzlActivity.class);
        BjzlActivity edit = Robolectric.buildActivity(BjzlActivity.class, intent).setup().get();
        assertEquals("总代理", text(edit.findViewById(android.R.id.content), R.id.tv_sj));
        assertEquals(PHONE, text(edit.findViewById(android.R.id.content), R.id.tv_sjh));
        ((EditText) edit.findViewById(R.id.et_nc)).setText("销售二号");
        click(edit.findViewById(R.id.bt_save));
        await(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Robolectric does not hand a finished activity's result back to its caller: this passes
        // RESULT_OK to main, whose reload must show the new name.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        await(() -> "销售二号".equals(text(page, R.id.tv_name)));
    }

    @Test
    public void changedPasswordReplacesOldOne() {
        // login("123456") is expected to succeed here, and at the end of the test login("654321")
        // must succeed too.
        click(profile(login("123456")).getView().findViewById(R.id.rl_xgmm));
        XgmmActivity change = Robolectric.buildActivity(XgmmActivity.class, started(XgmmActivity.class)).setup().get();
        ((EditText) change.findViewById(R.id.et_old)).setText("000000");
        ((EditText) change.findViewById(R.id.et_new)).setText("654321");
        ((EditText) change.findViewById(R.id.et_confirm)).setText("654321");
        // A wrong old password is refused by the server with a toast, and the screen stays open so
        // the user can retry.
        click(change.findViewById(R.id.bt_save));
        await(() -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        ((EditText) change.findViewById(R.id.et_old)).setText("123456");
        click(change.findViewById(R.id.bt_save));
        await(change::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // After the change, the old password must be refused at the login screen and the new one
        // accepted.
        submit(PHONE, "123456");
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        login("654321");
    }

    @Test
    public void passwordFormRefusals() {
        // Each row holds old, new and confirm, then the toast expected: an empty field or a
        // confirm that differs from the new password.
        String[][] cases = {{"", "1", "1", "请输入旧密码"}, {"1", "", "1", "请输入新密码"}, {"1", "1", "", "请再次输入密码"},
                {"1", "2", "3", "再次输入密码不一致"}};
        for (String[] c : cases) {
            // Built without an intent and without logging in, since each refusal is made before
            // any request.
            XgmmActivity change = Robolectric.buildActivity(XgmmActivity.class).setup().get();
            ((EditText) change.findViewById(R.id.et_old)).setText(c[0]);
            ((EditText) change.findViewById(R.id.et_new)).setText(c[1]);
            ((EditText) change.findViewById(R.id.et_confirm)).setText(c[2]);
            // Clearing the dialog record first lets getLatestDialog be null only if this click
            // showed no dialog, which is the check's sign that nothing was sent.
            ShadowDialog.reset();
            click(change.findViewById(R.id.bt_save));
            // Read without await: the refusal toast must appear during the click itself.
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            assertNull("nothing is sent", ShadowDialog.getLatestDialog());
            assertFalse(change.isFinishing());
        }
    }

    @Test
    public void readingNoticeDropsUnreadCount() throws Exception {
        // Queued before login, so the count of 2 is already shown when login returns, with no
        // reload.
        notices(2);
        MainActivity main = login("123456");
        View page = profile(main).getView();
        View tabDot = ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(2).findViewById(R.id.dot);
        assertEquals("2", text(page, R.id.tv_dot));
        assertEquals(View.VISIBLE, tabDot.getVisibility());
        click(page.findViewById(R.id.rl_tzgg));
        Intent intent = started(TzggActivity.class);
        ActivityController<TzggActivity> list = Robolectric.buildActivity(TzggActivity.class, intent).setup();
        await(() -> rows(list.get()).getChildCount() == 2);
        View first = rows(list.get()).getChildAt(0);
        // Rows list the newest first, so with two notices row 0 is 公告1.
        assertEquals("公告1", text(first, R.id.tv_title));
        assertEquals("未读", text(first, R.id.tv_tip));
        first.performClick();

        ActivityController<NoticeDetailActivity> detail = Robolectric.buildActivity(NoticeDetailActivity.class, started(NoticeDetailActivity.class)).setup();
        View shown = detail.get().findViewById(android.R.id.content);
        await(() -> "公告1".equals(text(shown, R.id.tv_title)));
        assertEquals("管理员", text(shown, R.id.tv_name));
        // The content goes into the WebView through loadDataWithBaseURL exactly as queued, markup
        // included.
        assertEquals("<p>内容1，接通率95%</p>", shadowOf((WebView) shown.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
        detail.get().finish();

        // Pausing and resuming the list makes it reload, and row 0 must now read 已读.
        list.pause().resume();
        await(() -> "已读".equals(text(rows(list.get()).getChildAt(0), R.id.tv_tip)));
        rows(list.get()).getChildAt(1).performClick();
        detail = Robolectric.buildActivity(NoticeDetailActivity.class, started(NoticeDetailActivity.class)).setup();
        View second = detail.get().findViewById(android.R.id.content);
        await(() -> "公告0".equals(text(second, R.id.tv_title)));
        detail.get().finish();
        list.get().finish();
        // RESULT_CANCELED still leads to a recount. Once both notices are read, the badge and the
        // tab dot both go GONE.
        shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
        await(() -> page.findViewById(R.id.rl_dot).getVisibility() == View.GONE);
        assertEquals(View.GONE, tabDot.getVisibility());
    }

    @Test
    public void agreementAndPrivacyOpenBundledPages() throws Exception {
        View page = profile(login("123456")).getView();
        // Each row holds the row id to click, the expected page title and the bundled asset file.
        Object[][] rows = {{R.id.rl_yhxy, "用户协议", "yonghuxieyi.html"}, {R.id.rl_yszc, "隐私政策", "yinsizhengce.html"}};
        for (Object[] row : rows) {
            click(page.findViewById((Integer) row[0]));
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, started(WebViewActivity.class)).setup().get();
            assertEquals(row[1], text(web.findViewById(android.R.id.content), R.id.tv_title));
            assertEquals("file:///android_asset/" + row[2], shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
            // Opening and reading one byte proves the asset is packaged and not empty.
            try (InputStream in = web.getAssets().open((String) row[2])) {
                assertTrue(in.read() >= 0);
            }
        }
    }

    @Test
    public void safetyRowOpensAddressFromSafeJson() {
        click(profile(login("123456")).getView().findViewById(R.id.rl_zdfy));
        ZdfyActivity page = Robolectric.buildActivity(ZdfyActivity.class, started(ZdfyActivity.class)).setup().get();
        // base + "safe" is neither of the addresses set in AppTest. It comes from the safe.json
        // answer, so the page follows that file's content, not the settings value.
        assertEquals(base + "safe", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
