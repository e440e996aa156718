/*
 * Checks each way the customers tab imports numbers: typed into the entry screen, picked from
 * contacts, read from a spreadsheet or a text file, and recognized in a photo, along with the
 * permission prompts the menu raises. openCustomers logs in through the app's own HttpUtils,
 * builds the main screen and opens the customers tab. Each later screen the app starts, including
 * the library screens for contacts, files, camera and crop, is found among the recorded starts by
 * started or opened, built by hand, driven, and its result handed back with finishIn or
 * receiveResult. phones binds every adapter position itself, so rows that were never laid out can
 * be read too.
 */
package com.zalrerix.zsj.yxs.rb2;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.awen.contact.view.ContactSelectorActivity;
import com.luck.picture.lib.PictureSelectorCameraEmptyActivity;
import com.orhanobut.hawk.Hawk;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yanzhenjie.permission.bridge.BridgeActivity;
import com.zalrerix.zsj.yxs.AppTest;
import com.zalrerix.zsj.yxs.MainActivity;
import com.zalrerix.zsj.yxs.R;
import com.zalrerix.zsj.yxs.rb1.bean.LoginBean;
import com.zalrerix.zsj.yxs.rb2.activity.HmlrActivity;
import com.zalrerix.zsj.yxs.utils.httputils.HttpUtils;
import com.zalrerix.zsj.yxs.utils.httputils.net.RequestCallBack;
import com.zalrerix.zsj.yxs.widget.filepicker.LFilePickerActivity;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customers tab's import menu: typed numbers, contacts, a spreadsheet and a photo. */
public class ImportJobsTest extends AppTest {

    /**
     * Built by openCustomers, which each test calls first.
     */
    private MainActivity main;

    /** The phone's contacts. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has exactly the caller's projection, so the picker finds every column it
            // asks for.
            MatrixCursor rows = new MatrixCursor(projection);
            // Numbers are written with spaces or dashes; the pick test expects Bob's 139-0000-0004
            // to arrive as 13900000004.
            for (String[] contact : new String[][]{{"Alice", "139 0000 0003"}, {"Bob", "139-0000-0004"}}) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    row[i] = projection[i].equals(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME) ? contact[0] : projection[i].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? contact[1] : "1";
                }
                rows.addRow(row);
            }
            return rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Types and writes are not needed here and answer null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Logs in by LoginActivity's request, opens the main screen's customers tab; starts must resolve as on a phone. */
    private void openCustomers() {
        // Points the app at the server at base through Hawk before any screen is built.
        Hawk.put("url", base);
        Map<String, String> params = new HashMap<>();
        params.put("phone", "13800000000");
        params.put("password", "123456");
        // A one-slot array lets the callback hand the token out; null means no answer yet, and an
        // error stores "" so the wait still ends.
        String[] token = new String[1];
        HttpUtils.postHttpMessage(RuntimeEnvironment.getApplication(), base + "user/login", null, params, LoginBean.class, new RequestCallBack<LoginBean>() {
            @Override
            public void requestSuccess(LoginBean bean) {
                token[0] = bean.getData().getAccess_token();
            }

            @Override
            public void requestError(String msg, int errorType) {
                token[0] = "";
            }
        });
        await(() -> token[0] != null);
        // Saves the login for the main screen built next.
        Hawk.put("access_token", token[0]);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // From here on, a start whose intent resolves to no activity throws.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ((ViewGroup) main.findViewById(android.R.id.tabs)).getChildAt(1).performClick();
        await(() -> hlxs() != null && loaded());
    }

    /** The list's loading dialog has closed. */
    private static boolean loaded() {
        // Expects a dialog to have been shown already and takes the latest one to be the list's
        // loader.
        return !ShadowDialog.getLatestDialog().isShowing();
    }

    private Fragment rb2() {
        // Fragments are found by tag: 客户 for the customers tab, and the pool names inside it.
        return main.getSupportFragmentManager().findFragmentByTag("客户");
    }

    private Fragment hlxs() {
        return rb2().getChildFragmentManager().findFragmentByTag("海量线索");
    }

    private Fragment yxkh() {
        return rb2().getChildFragmentManager().findFragmentByTag("意向客户");
    }

    /** The numbers the list's rows show. */
    private static List<String> phones(Fragment list) {
        // Binds each position into a fresh view holder instead of reading laid-out rows, so
        // off-screen rows are read too, in adapter order.
        RecyclerView rv = list.getView().findViewById(R.id.recycler_view);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(i));
            rv.getAdapter().bindViewHolder(row, i);
            out.add(((TextView) row.itemView.findViewById(R.id.tv_phone)).getText().toString());
        }
        return out;
    }

    private void menu(int item) {
        // Opens the add menu and taps an item in the popup it shows, e.g. tv_dg for typed numbers.
        rb2().getView().findViewById(R.id.iv_jia).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    private static String what(Intent intent) {
        // An explicit intent is named by its class and an implicit one by its action, so the
        // camera request matches as ACTION_IMAGE_CAPTURE.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    /** The next activity the screen started for a result with this class or action; earlier ones are skipped. */
    private static IntentForResult started(Activity from, String what) {
        // Inside the wait, starts of other screens ahead of the wanted one are dropped from the
        // queue, so a stray start never blocks it; the match stays at the head for the final take.
        await(() -> {
            IntentForResult next;
            while ((next = shadowOf(from).peekNextStartedActivityForResult()) != null && !what.equals(what(next.intent))) {
                shadowOf(from).getNextStartedActivityForResult();
            }
            return next != null;
        });
        return shadowOf(from).getNextStartedActivityForResult();
    }

    /** The same for an activity started without a result. */
    private static Intent opened(Activity from, String what) {
        await(() -> {
            Intent next;
            while ((next = shadowOf(from).peekNextStartedActivity()) != null && !what.equals(what(next))) {
                shadowOf(from).getNextStartedActivity();
            }
            return next != null;
        });
        return shadowOf(from).getNextStartedActivity();
    }

    /** What the screen started for a result and nobody took yet. */
    private static List<String> leftStarted(Activity from) {
        List<String> out = new ArrayList<>();
        // Drains the queue, so a later call finds nothing.
        for (IntentForResult next; (next = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
            out.add(what(next.intent));
        }
        return out;
    }

    /** The user answers the permission dialog that the library's bridge screen asks the phone for. */
    private void answerPermission(boolean allow) {
        // The permission library asks through its own BridgeActivity.
        Intent ask = opened(main, BridgeActivity.class.getName());
        // Start checks are off only while the bridge screen is built and runs its permission
        // request, and go back on for the rest of the test.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        Activity bridge = Robolectric.buildActivity(BridgeActivity.class, ask).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        PermissionsRequest request = shadowOf(bridge).getLastRequestedPermission();
        // An int array starts at 0, which is PERMISSION_GRANTED, so allowing only needs the grant
        // on the application, while denying fills each slot with PERMISSION_DENIED.
        int[] results = new int[request.requestedPermissions.length];
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // The bridge gets the answer directly, as the system would deliver it after its dialog.
        bridge.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private void finishIn(Activity from, IntentForResult request, Activity done) {
        // Hands the finished screen's result code and data back to the screen that asked for them.
        shadowOf(from).receiveResult(request.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    private HmlrActivity submitEntry(String numbers) {
        IntentForResult entry = started(main, HmlrActivity.class.getName());
        HmlrActivity hmlr = Robolectric.buildActivity(HmlrActivity.class, entry.intent).setup().get();
        ((EditText) hmlr.findViewById(R.id.et_numbers)).setText(numbers);
        hmlr.findViewById(R.id.bt_submit).performClick();
        // A submit either finishes the screen or toasts a complaint; only a finish carries a
        // result back to the main screen.
        await(() -> hmlr.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        if (hmlr.isFinishing()) {
            finishIn(main, entry, hmlr);
        }
        return hmlr;
    }

    @Test
    public void typedNumbersAreImportedIntoTheList() {
        openCustomers();
        menu(R.id.tv_dg);
        // Blank lines and spaces around numbers are dropped, leaving two numbers and the toast
        // 导入成功2条.
        submitEntry("13900000001\n\n 13900000002 ");
        assertEquals("导入成功2条", ShadowToast.getTextOfLatestToast());
        await(() -> phones(hlxs()).size() == 2);
        assertEquals(Arrays.asList("13900000001", "13900000002"), phones(hlxs()));
    }

    @Test
    public void importGoesToThePoolOfTheOpenTab() {
        openCustomers();
        ViewGroup tabs = rb2().getView().findViewById(android.R.id.tabs);
        // The third pool tab hides the add button; going back to the second, 意向客户, offers import
        // again.
        tabs.getChildAt(2).performClick();
        assertEquals(View.GONE, rb2().getView().findViewById(R.id.iv_jia).getVisibility());
        tabs.getChildAt(1).performClick();
        await(() -> yxkh() != null && loaded());
        // tv_pl imports into the open pool, so the number shows in 意向客户 and not in 海量线索.
        menu(R.id.tv_pl);
        submitEntry("13900000009");
        await(() -> phones(yxkh()).size() == 1);
        assertEquals("13900000009", phones(yxkh()).get(0));
    }

    @Test
    public void entryWithoutNumbersStaysOpen() {
        openCustomers();
        menu(R.id.tv_dg);
        // With only whitespace, the entry screen toasts 请输入号码, stays open and returns no result.
        HmlrActivity hmlr = submitEntry(" \n ");
        assertEquals("请输入号码", ShadowToast.getTextOfLatestToast());
        assertFalse(hmlr.isFinishing());
    }

    @Test
    public void contactPickerChoiceIsImported() {
        openCustomers();
        // Registers Contacts under the contacts authority, so the picker's queries reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        menu(R.id.tv_tx);
        // First use: the contacts permission is asked, and the user allows it.
        answerPermission(true);

        IntentForResult pick = started(main, ContactSelectorActivity.class.getName());
        Activity picker = Robolectric.buildActivity(ContactSelectorActivity.class, pick.intent).setup().get();
        // The picker's list and confirm button are found by position: the list is the first child
        // of the root and the button the second.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView contacts = (ListView) root.getChildAt(0);
        assertEquals(2, contacts.getAdapter().getCount());
        // Position 1 is Bob.
        shadowOf(contacts).performItemClick(1);
        root.getChildAt(1).performClick();
        finishIn(main, pick, picker);
        await(() -> phones(hlxs()).size() == 1);
        assertEquals("13900000004", phones(hlxs()).get(0));
    }

    private void pickFile(String name) {
        // Clicks each list item equal to name; with no match nothing is picked, and the picker's
        // result is still handed back.
        IntentForResult pick = started(main, LFilePickerActivity.class.getName());
        Activity picker = Robolectric.buildActivity(LFilePickerActivity.class, pick.intent).setup().get();
        ListView files = picker.findViewById(R.id.lv_file);
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            if (files.getAdapter().getItem(i).equals(name)) {
                shadowOf(files).performItemClick(i);
            }
        }
        finishIn(main, pick, picker);
    }

    @Test
    public void spreadsheetNumbersAppearInTheList() throws Exception {
        openCustomers();
        // With storage granted and mounted, no prompt comes up and the files written below can be
        // listed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        try (XSSFWorkbook book = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(new File(dir, "customers.xlsx"))) {
            Sheet sheet = book.createSheet();
            // Row 0 is a header; the numbers come as a numeric cell and as a dashed text cell, and
            // both are imported as plain digits.
            sheet.createRow(0).createCell(0).setCellValue("电话");
            sheet.createRow(1).createCell(0).setCellValue(13900000005d);
            sheet.createRow(2).createCell(0).setCellValue("139-0000-0006");
            book.write(out);
        }
        // A text file without any number, for the failure toast.
        Files.write(new File(dir, "empty.txt").toPath(), "no numbers".getBytes());

        menu(R.id.tv_sj);
        pickFile("empty.txt");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有找到号码", ShadowToast.getTextOfLatestToast());

        menu(R.id.tv_sj);
        pickFile("customers.xlsx");
        await(() -> phones(hlxs()).size() == 2);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("13900000005", "13900000006"), phones(hlxs()));
    }

    @Test
    public void fileImportNeedsStorage() {
        openCustomers();
        menu(R.id.tv_sj);
        // Without storage permission the picker never starts, a toast asks for the permission and
        // the menu popup stays open.
        answerPermission(false);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先开启存储权限", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertFalse(leftStarted(main).contains(LFilePickerActivity.class.getName()));
    }

    /** The camera takes a picture of a card with the lines drawn on it; the user keeps the whole frame in the crop screen. */
    private void takePhoto(String... lines) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers a camera activity for ACTION_IMAGE_CAPTURE, so the capture start resolves
        // while start checks are on.
        ComponentName cameraApp = new ComponentName("com.android.camera", "com.android.camera.Camera");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(cameraApp);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(cameraApp, capture);
        // The library takes no tap within 800 ms (wall clock) of its last one, which a former test may have made.
        Thread.sleep(1000);
        menu(R.id.tv_pz);
        Intent open = opened(main, PictureSelectorCameraEmptyActivity.class.getName());
        // The picture library's camera screen is built from its start, and it then starts the
        // capture.
        Activity camera = Robolectric.buildActivity(PictureSelectorCameraEmptyActivity.class, open).setup().get();
        IntentForResult shot = started(camera, MediaStore.ACTION_IMAGE_CAPTURE);
        // The user takes a while to shoot: the library's crop falls under the same 800 ms rule.
        Thread.sleep(1000);
        // A white 640×240 card; line i is drawn at y = 90 + 80i, so two lines sit at 90 and 170,
        // inside the frame.
        Bitmap card = Bitmap.createBitmap(640, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        canvas.drawColor(Color.WHITE);
        Paint ink = new Paint(Paint.ANTI_ALIAS_FLAG);
        ink.setTextSize(48);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 40, 90 + 80 * i, ink);
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        card.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        // The app passed the camera the URI to store the shot at; the JPEG bytes are served for
        // that URI.
        Uri photo = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(jpeg.toByteArray()));
        // RESULT_OK with an empty intent, as a camera answers once it has written to EXTRA_OUTPUT.
        shadowOf(camera).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());

        IntentForResult crop = started(camera, UCropActivity.class.getName());
        Uri cut = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The crop output gets the uncropped JPEG and reports 640×240, so the whole frame is kept.
        Files.write(new File(cut.getPath()).toPath(), jpeg.toByteArray());
        shadowOf(camera).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cut)
                .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, 640).putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, 240));
        // Waits for the camera screen to finish after the crop result.
        await(camera::isFinishing);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoNumbersOpenTheEntryForImport() throws Exception {
        openCustomers();
        takePhoto("Tel 136 6600 1111", "0755-61234567");
        IntentForResult entry = started(main, HmlrActivity.class.getName());
        HmlrActivity hmlr = Robolectric.buildActivity(HmlrActivity.class, entry.intent).setup().get();
        // Recognized numbers lose their spaces and dashes and go one per line into the entry
        // screen, which still waits for submit.
        assertEquals("13666001111\n075561234567", ((EditText) hmlr.findViewById(R.id.et_numbers)).getText().toString());
        hmlr.findViewById(R.id.bt_submit).performClick();
        await(hmlr::isFinishing);
        finishIn(main, entry, hmlr);
        await(() -> phones(hlxs()).size() == 2);
        assertEquals(Arrays.asList("13666001111", "075561234567"), phones(hlxs()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoWithoutNumbersOpensNoEntry() throws Exception {
        openCustomers();
        takePhoto("Sales Dept.", "Room 5");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // Text without numbers brings 未识别到号码, and no entry screen is started.
        assertEquals("未识别到号码", ShadowToast.getTextOfLatestToast());
        assertFalse(leftStarted(main).contains(HmlrActivity.class.getName()));
    }
}
