/*
 * Opens a 快拨 record's detail screen and checks the customer it shows, the edits it saves, stepping
 * through records and into the next page, recording playback, calling again and the more menu.
 * Each test first seeds bills and customers through the server's admin API; detail() then
 * refreshes the list on the main screen and builds the DetailActivity that the row tap started,
 * since Robolectric only records that start. Results from screens opened from the detail, such as
 * a call or the template picker, are handed back with receiveResult, and the bill and call log
 * helpers come from DialPadJobsTest.
 */
package com.zalrerix.zsj.yxs.rb1;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalrerix.zsj.yxs.AppTest;
import com.zalrerix.zsj.yxs.MainActivity;
import com.zalrerix.zsj.yxs.R;
import com.zalrerix.zsj.yxs.TelListenerService;
import com.zalrerix.zsj.yxs.rb1.activity.DetailActivity;
import com.zalrerix.zsj.yxs.rb1.activity.XjListActivity;
import com.zalrerix.zsj.yxs.rb1.activity.XjmbActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

import static com.zalrerix.zsj.yxs.rb1.DialPadJobsTest.bills;
import static com.zalrerix.zsj.yxs.rb1.DialPadJobsTest.bind;
import static com.zalrerix.zsj.yxs.rb1.DialPadJobsTest.callLog;
import static com.zalrerix.zsj.yxs.rb1.DialPadJobsTest.click;
import static com.zalrerix.zsj.yxs.rb1.DialPadJobsTest.seedBills;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A call record's detail screen (DetailActivity) opened from the 快拨 records list. */
public class RecordDetailJobsTest extends AppTest {
    /**
     * The Robolectric application, used for popup windows, system services and started services.
     */
    private Application app;
    private MainActivity main;

    @Before
    public void open() {
        app = RuntimeEnvironment.getApplication();
        // Logs in with the dial permissions and an empty call log, as DialPadJobsTest does.
        main = DialPadJobsTest.logInToDial();
    }

    /** Refreshes the records list and taps its row at position. */
    private DetailActivity detail(int position) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // a refresh still finishing refuses a new one
        await(((SmartRefreshLayout) main.findViewById(R.id.refreshLayout))::autoRefresh);
        // Waits until the row exists; position is zero-based, so detail(19) needs 20 rows.
        await(() -> list.getAdapter().getItemCount() > position);
        // Scrolling first makes the list bind a holder for a far row, which
        // findViewHolderForAdapterPosition only returns once it is laid out.
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The row tap only records the start, so the detail screen is built from that intent and
        // taken through its lifecycle with setup.
        return Robolectric.buildActivity(DetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void customer(String phone, String form) {
        // Creates a customer keyed by phone; form holds the other fields as name=value pairs
        // joined by &.
        http(base + "admin/customer/add", "telphone=" + phone + "&" + form);
    }

    private void popupClick(int id) {
        // Clicks an item in the latest popup window, such as the gender or level menu opened by
        // the previous click.
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id));
    }

    @Test
    public void showsTheCustomerAndSavesEdits() {
        seedBills(base, 1);
        customer("13900000000", "name=老王&gender=男&level=1&remarks=hello");
        // Only one bill exists, so row 0 is 13900000000, the customer just added.
        DetailActivity d = detail(0);
        await(() -> text(d, R.id.tv_name).equals("老王"));
        assertEquals("13900000000", text(d, R.id.tv_phone));
        assertEquals("男", text(d, R.id.tv_male));
        // level=1 is shown as B(意向一般).
        assertEquals("B(意向一般)", text(d, R.id.tv_sx));
        assertEquals("hello", text(d, R.id.et_dhxj));
        assertEquals("客户来源:通话记录", text(d, R.id.tv_from));

        ((EditText) d.findViewById(R.id.tv_name)).setText("小李");
        click(d.findViewById(R.id.rl_male));
        popupClick(R.id.ll_nv);
        click(d.findViewById(R.id.rl_sx));
        // ll_nv and ll_s are saved as gender 女 and level 6, as the server read-back below shows.
        popupClick(R.id.ll_s);
        ((EditText) d.findViewById(R.id.et_dhxj)).setText("再联系");
        click(d.findViewById(R.id.bt_save));
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the customer back from the server by phone, so the save is checked at the API and
        // not only on screen.
        JSONObject saved = JSON.parseObject(http(base + "admin/customer/info?telphone=13900000000", null)).getJSONObject("data");
        assertEquals("小李", saved.getString("name"));
        assertEquals("女", saved.getString("gender"));
        assertEquals(6, saved.getIntValue("level"));
        assertEquals("再联系", saved.getString("remarks"));
    }

    @Test
    public void stepsThroughRecordsAndIntoTheNextPage() {
        seedBills(base, 25);
        // Only the newest bill's number, 13900000024, belongs to a customer.
        customer("13900000024", "name=老王");
        DetailActivity d = detail(0);
        await(() -> text(d, R.id.tv_name).equals("老王"));
        click(d.findViewById(R.id.tv_pre));
        assertEquals("已是第一条", ShadowToast.getTextOfLatestToast());
        click(d.findViewById(R.id.tv_next));
        // The counter reads position/count within the loaded page of 20.
        assertEquals("2/20", text(d, R.id.tv_num));
        assertEquals("13900000023", text(d, R.id.tv_phone));
        // not a customer: no other customer's details may stay on the screen
        await(() -> text(d, R.id.tv_name).isEmpty());
        click(d.findViewById(R.id.tv_pre));
        await(() -> text(d, R.id.tv_name).equals("老王"));
        assertEquals("1/20", text(d, R.id.tv_num));

        // A second detail screen, opened on the page's last row.
        DetailActivity last = detail(19);
        assertEquals("20/20", text(last, R.id.tv_num));
        click(last.findViewById(R.id.tv_next));
        // Stepping past the page's end loads the next page, so the count becomes 25 and record 21
        // is 13900000004.
        await(() -> text(last, R.id.tv_num).equals("21/25"));
        assertEquals("13900000004", text(last, R.id.tv_phone));
        // Four more steps reach record 25, the oldest bill.
        for (int i = 0; i < 4; i++) {
            click(last.findViewById(R.id.tv_next));
        }
        assertEquals("13900000000", text(last, R.id.tv_phone));
        click(last.findViewById(R.id.tv_next));
        // At the last record a step only toasts, and the counter stays at 25/25.
        await(() -> "已是最后一条".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("25/25", text(last, R.id.tv_num));
    }

    @Test
    public void playsTheRecordingAndCallsAgain() throws Exception {
        seedBills(base, 1);
        // Binds a middle number for 13911112222, apart from the seeded bill's.
        String middle = bind(base, "13911112222");
        // A listener started directly with mode 3 records a call to that middle number; off-hook
        // then idle ends the call and the listener stops itself.
        TelListenerService service = Robolectric.buildService(TelListenerService.class,
                new Intent(app, TelListenerService.class).putExtra("CallNum", middle).putExtra("mode", 3)).create().startCommand(0, 1).get();
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_IDLE);
        await(() -> shadowOf(service).isStoppedBySelf());
        // Posts a 42-second bill for that call, after which the newest bill carries a
        // record_file_url.
        http(base + "call/bill", "duration=42&called=" + middle);
        // ShadowMediaPlayer only opens data sources it knows; this one has 42000 ms of media and
        // no preparation delay, so the screen shows 00:42.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(bills(base).getJSONObject(0).getString("record_file_url")),
                new ShadowMediaPlayer.MediaInfo(42000, 0));

        DetailActivity d = detail(0);
        await(() -> text(d, R.id.music_time).equals("00:42"));
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_record).getVisibility());
        click(d.findViewById(R.id.music_pressbtn));
        // Three seconds of looper time move playback and the elapsed label to 00:03.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> text(d, R.id.music_firsttime).equals("00:03"));
        // The player is a private field, so reflection reads it to check that it stopped.
        Field player = DetailActivity.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        // The next record, the seeded bill, has no recording, so the player row is hidden.
        click(d.findViewById(R.id.tv_next));
        assertEquals(View.GONE, d.findViewById(R.id.ll_record).getVisibility());
        assertFalse("a record without a recording stops the last one", ((MediaPlayer) player.get(d)).isPlaying());
        // Back to the recorded call before calling its number again.
        click(d.findViewById(R.id.tv_pre));

        // Calling from the detail dials a fresh middle number and starts the listener with it.
        click(d.findViewById(R.id.iv_phone));
        Intent call = awaitCall(d);
        String again = call.getData().getSchemeSpecificPart();
        assertEquals(again, shadowOf(app).getNextStartedService().getStringExtra("CallNum"));
        callLog(new Object[]{again, System.currentTimeMillis(), 7});
        shadowOf(d).receiveResult(call, Activity.RESULT_CANCELED, null);
        // Three bills now: the seeded one, the posted one and this call's, with the 7 seconds the
        // log shows.
        await(() -> bills(base).size() == 3);
        assertEquals("13911112222", bills(base).getJSONObject(0).getString("called"));
        assertEquals(7, bills(base).getJSONObject(0).getIntValue("call_duration"));

        click(d.findViewById(R.id.iv_phone));
        call = awaitCall(d);
        // This time the call log query fails in moveToFirst with an SQLiteException; the screen
        // toasts instead of reporting a bill.
        shadowOf(app.getContentResolver()).setCursor(CallLog.Calls.CONTENT_URI, new RoboCursor() {
            @Override
            public boolean moveToFirst() {
                throw new SQLiteException("disk I/O error");
            }
        });
        shadowOf(d).receiveResult(call, Activity.RESULT_CANCELED, null);
        await(() -> "查询通话记录失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void menuAndSummaryTemplate() {
        seedBills(base, 1);
        customer("13900000000", "name=老王");
        // Reads back the new customer's id, which the follow-up note is filed under.
        int id = JSON.parseObject(http(base + "admin/customer/list?page=1&pagesize=20&type=2", null))
                .getJSONArray("data").getJSONObject(0).getIntValue("id");
        // Adds a follow-up with an empty title; it is the one row the history screen shows below.
        http(base + "admin/customer/foolowadd", "id=" + id + "&title=&content=第一次小结");
        DetailActivity d = detail(0);
        await(() -> text(d, R.id.tv_name).equals("老王"));

        click(d.findViewById(R.id.tv_kstx));
        Intent pick = shadowOf(d).getNextStartedActivity();
        // The template screen is built from the intent and its third item picked; handing its
        // result back fills et_dhxj with that template's text.
        XjmbActivity templates = Robolectric.buildActivity(XjmbActivity.class, pick).setup().get();
        shadowOf((ListView) templates.findViewById(R.id.lv_xjmb)).performItemClick(2);
        assertTrue(templates.isFinishing());
        shadowOf(d).receiveResult(pick, shadowOf(templates).getResultCode(), shadowOf(templates).getResultIntent());
        assertEquals("已加微信,继续沟通", text(d, R.id.et_dhxj));

        click(d.findViewById(R.id.rl_more));
        // tv_tjkh copies the phone to the clipboard, toasts and opens an activity in the
        // com.tencent.mm package.
        popupClick(R.id.tv_tjkh);
        assertEquals("13900000000", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已将手机号复制到剪切板", ShadowToast.getTextOfLatestToast());
        assertEquals("com.tencent.mm", shadowOf(d).getNextStartedActivity().getComponent().getPackageName());

        click(d.findViewById(R.id.rl_more));
        // tv_fsdx opens an ACTION_SENDTO intent addressed to smsto: plus the phone.
        popupClick(R.id.tv_fsdx);
        Intent sms = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000000", sms.getDataString());

        click(d.findViewById(R.id.rl_more));
        // tv_lsth opens the follow-up history, whose single row is the note added above.
        popupClick(R.id.tv_lsth);
        XjListActivity history = Robolectric.buildActivity(XjListActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        RecyclerView notes = history.findViewById(R.id.recycler_view);
        await(() -> notes.getAdapter().getItemCount() == 1 && notes.findViewHolderForAdapterPosition(0) != null);
        assertEquals("第一次小结", ((TextView) notes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content)).getText().toString());
    }
}
