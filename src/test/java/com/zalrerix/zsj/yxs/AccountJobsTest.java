/*
 * Robolectric tests that drive the app's account screens against a StandInServer reached at base.
 * They cover the login form's checks and refusals, the main screen's three tabs and back-key
 * toast, the update check at start and on request, logout, and how the app reacts to a 401 answer,
 * a bodyless answer and an answer that carries the stored safe_str. submit fills in and sends the
 * login form. login waits for the login screen to finish and builds MainActivity from the intent
 * it started. profile opens the third tab's fragment. operator posts settings to the server before
 * the app reads them.
 */
package com.zalrerix.zsj.yxs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TabWidget;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.zalrerix.zsj.yxs.rb4.activity.BjzlActivity;
import com.zalrerix.zsj.yxs.rb4.activity.TzggActivity;
import com.zalrerix.zsj.yxs.rb4.activity.ZdfyActivity;
import com.zalrerix.zsj.yxs.rb4.fragment.Rb4Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URLEncoder;
import java.time.Duration;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, login, update check, logout, and the 401 / safe_str answers. */
public class AccountJobsTest extends AppTest {
    /**
     * The seeded account. Password 123456 logs it in, and 000000 is refused in loginRefusals.
     */
    static final String PHONE = StandInServer.SEED_PHONE;

    /**
     * Waits for ll_form to become visible before typing, because the form only appears after the
     * start work, even when that work fails. The press sends the request, but the method doesn't
     * wait for the answer.
     */
    static LoginActivity submit(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        await(() -> login.findViewById(R.id.ll_form).getVisibility() == View.VISIBLE);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /**
     * Builds MainActivity from the intent the login screen started, so it gets the same extras as
     * in the app.
     */
    static MainActivity login(String password) {
        LoginActivity login = submit(PHONE, password);
        await(login::isFinishing);
        return Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup().get();
    }

    static Rb4Fragment profile(MainActivity main) {
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
        await(() -> main.getSupportFragmentManager().findFragmentByTag("我的") != null);
        Rb4Fragment f = (Rb4Fragment) main.getSupportFragmentManager().findFragmentByTag("我的");
        await(() -> text(f.getView(), R.id.tv_name).length() > 0);
        return f;
    }

    /** Clicks, then runs the main looper: ButterKnife's click guard opens again by a posted task. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The next activity the app started for the class, skipping any others. */
    static Intent started(Class<?> cls) {
        // A one-element array lets the lambda store the match, because a local it captures must be
        // effectively final.
        Intent[] found = new Intent[1];
        await(() -> {
            // Each getNextStartedActivity call takes an intent off the queue. Intents for other
            // classes are therefore dropped, and a later started call won't find them.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static void operator(String base, String entry, String... kv) throws IOException {
        StringBuilder form = new StringBuilder();
        // kv is read as name, value pairs. For example, ("a", "1", "b", "x y") gives a=1&b=x+y. An
        // odd count throws ArrayIndexOutOfBoundsException on the missing value.
        for (int i = 0; i < kv.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // entry chooses which server setting is changed, as update and notice do below.
        http(base + "operator/" + entry, form.toString());
    }

    @Test
    public void configFailureStillShowsForm() throws Exception {
        // A server that is started and stopped at once leaves a port with nothing listening, so
        // the fetch fails.
        StandInServer gone = StandInServer.start(0, 0);
        gone.stop();
        // OSS_URL is where the login screen fetches its configuration. Pointing it at the dead
        // port sends that fetch down its failure path.
        settings().edit().putString(Constant.OSS_URL, "http://127.0.0.1:" + gone.getHttpPort() + "/api/app.json?v=").commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        await(() -> login.findViewById(R.id.ll_form).getVisibility() == View.VISIBLE);
        assertNotNull("the failure is shown", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginOpensMainWithThreeTabs() {
        MainActivity main = login("123456");
        assertNotNull(Hawk.get(Constant.TOKEN));
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        String[] names = {"快拨", "客户", "我的"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], text(tabs.getChildTabViewAt(i), R.id.tv_tab));
        }
        // The first back press is consumed and only warns with a toast.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse("the volume keys stay the system's", main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void loginRefusals() {
        LoginActivity wrong = submit(PHONE, "000000");
        // A wrong password is only known when the server answers, hence the wait. The screen stays
        // open and no token is kept.
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wrong.isFinishing());
        assertNull(Hawk.get(Constant.TOKEN));

        String[][] cases = {{"", "123456", "请输入手机号"}, {PHONE, "", "请输入密码"}};
        for (String[] c : cases) {
            // Reset first, so a dialog left over from the previous case can't pass as one from
            // this case. A progress dialog here would mean a request was sent.
            ShadowDialog.reset();
            LoginActivity login = submit(c[0], c[1]);
            // Empty fields are refused before any request, so the toast is read without waiting.
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertNull("nothing is sent", ShadowDialog.getLatestDialog());
            assertFalse(login.isFinishing());
        }
    }

    @Test
    public void newerVersionShowsUpdateDialogAtStart() throws Exception {
        // The record names 1.0.1 with appforce 1. The check runs at start, so the forced dialog
        // appears after login with no tap.
        operator(base, "update", "appversion", "1.0.1", "appforce", "1", "upgrade", "版本1.0.1：优化拨号速度");
        login("123456");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        assertEquals("版本1.0.1：优化拨号速度", shadowOf(dialog).getMessage().toString());
        assertFalse("a forced update", shadowOf(dialog).isCancelable());
        // No negative button was set, so the dialog's negative button exists but stays hidden.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The download address comes from the server's record; the operator call above didn't set
        // it.
        assertEquals(base + "download", view.getDataString());
    }

    @Test
    public void checkUpdateRowSaysCurrent() {
        MainActivity main = login("123456");
        // With the server's default record nothing is newer, so the check at start shows neither a
        // dialog nor a toast.
        assertNull("no dialog at start", ShadowAlertDialog.getLatestAlertDialog());
        assertFalse("silent at start", ShadowToast.showedToast("当前已是最新版本"));
        // rl_jcgx is the profile row that runs the manual check, which does show the toast.
        click(profile(main).getView().findViewById(R.id.rl_jcgx));
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void logoutAsksThenReturnsToLogin() {
        MainActivity main = login("123456");
        View page = profile(main).getView();
        // The first tap only opens a confirmation popup. Cancel closes it and keeps the token.
        click(page.findViewById(R.id.rl_logout));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.tv_cancel).performClick();
        assertFalse(pop.isShowing());
        assertNotNull(Hawk.get(Constant.TOKEN));

        click(page.findViewById(R.id.rl_logout));
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The login screen opens through the app's one-second click guard, whose last time may come from another test.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        pop.getContentView().findViewById(R.id.tv_ok).performClick();
        assertNull(Hawk.get(Constant.TOKEN));
        // Confirming clears the token, stops CallService, starts the login screen and finishes
        // MainActivity.
        assertEquals(CallService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertNotNull(started(LoginActivity.class));
        assertTrue(main.isFinishing());
        // The address settings outlive the logout: the same account logs in again.
        login("123456");
    }

    @Test
    public void unauthorizedAnswerReturnsToLogin() {
        MainActivity main = login("123456");
        Rb4Fragment f = profile(main);
        // The reload is sent with a token the server won't accept. The answer has to lead to the
        // same logout steps as the logout row, plus a toast.
        Hawk.put(Constant.TOKEN, "expired");
        f.loadDataFromNet();
        assertNotNull(started(LoginActivity.class));
        assertNull(Hawk.get(Constant.TOKEN));
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(CallService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertTrue(main.isFinishing());
        login("123456");
    }

    @Test
    public void answerWithoutBodyIsAFailureAlsoWithNoBackupAddresses() {
        Rb4Fragment f = profile(login("123456"));
        // With the backup addresses removed and URL pointing at a path that answers without a
        // body, there is nothing to retry, so the failure toast must appear.
        Hawk.delete(Constant.HTTPS);
        Hawk.put(Constant.URL, base + "gone/");
        f.loadDataFromNet();
        await(() -> "请求异常".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unauthorizedAnswerToSaveReturnsToLogin() {
        login("123456");
        Hawk.put(Constant.TOKEN, "expired");
        // Saving sends the expired token, and the refused answer also has to end this screen and
        // return to login.
        BjzlActivity edit = Robolectric.buildActivity(BjzlActivity.class).setup().get();
        click(edit.findViewById(R.id.bt_save));
        assertNotNull(started(LoginActivity.class));
        assertNull(Hawk.get(Constant.TOKEN));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void answerCarryingSafeStrOpensLocationPage() throws Exception {
        MainActivity main = login("123456");
        // The notice content embeds the stored SAFE_STR. Answering the notice request with it
        // makes the app open ZdfyActivity with the location address.
        operator(base, "notice", "title", "t", "content", "x" + Hawk.get(Constant.SAFE_STR));
        click(profile(main).getView().findViewById(R.id.rl_tzgg));
        // TzggActivity has to be built from its own intent for its request to run. The answer then
        // starts ZdfyActivity.
        Robolectric.buildActivity(TzggActivity.class, started(TzggActivity.class)).setup();
        Intent location = started(ZdfyActivity.class);
        assertEquals(base + "location", location.getStringExtra("url"));
        ZdfyActivity page = Robolectric.buildActivity(ZdfyActivity.class, location).setup().get();
        // The page loads the passed url into its WebView.
        assertEquals(base + "location", shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
