/*
 * Robolectric tests of the app's top-level flow: the splash screen, MainActivity with its
 * agreement dialog and three tabs, the device-info and feedback screens, two intro screens, and
 * the storage-permission prompt shared by the list screens. Each test builds activities with
 * Robolectric and drives them by clicks or by idling the main looper. It then reads what they
 * started, showed, logged or stored through the shadows. Several tests set static fields of the
 * app before building a screen. One test points codeld.url at a local socket that accepts
 * connections but never replies.
 */
package com.example.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTest {

    @Test
    public void launchOpensMainWithTheAgreement() {
        qidong splash = Robolectric.buildActivity(qidong.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, splash.getRequestedOrientation());
        // The splash shows for 2 s without holding up the main thread.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // MainActivity is built from the very intent the splash started, so it receives whatever
        // that intent carried.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertFalse(main.getSupportActionBar().isShowing());
        // The request may hold other permissions besides read-storage, so only membership is
        // checked, along with request code 1.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        // Until a tab is clicked, the fg_zjm container holds the ql fragment, whose ql_scql_size
        // text starts at "0".
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fg_zjm) instanceof ql);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView prompt = dialog.findViewById(R.id.prompt);
        assertTrue(prompt.getText().toString().startsWith("示例开发商用户服务协议"));
        TextView cleaned = main.findViewById(R.id.ql_scql_size);
        assertEquals("0", cleaned.getText().toString());
    }

    @Test
    public void confirmingTheAgreementStoresItForTheNextLaunch() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm).performClick();
        assertFalse(dialog.isShowing());
        // The database is opened with the same name "trues.db" and version 1, so it reads the file
        // the dialog wrote. The first row of table "trues" must hold "1" in column "true".
        Cursor trues = new MyDataSQL1(RuntimeEnvironment.getApplication(), "trues.db", null, 1)
                .getReadableDatabase().query("trues", null, null, null, null, null, null);
        assertTrue(trues.moveToFirst());
        assertEquals("1", trues.getString(trues.getColumnIndex("true")));
        trues.close();

        Robolectric.buildActivity(MainActivity.class).setup();
        // A second launch shows no new dialog: the latest dialog is still the same object as the
        // first one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void cancellingTheAgreementGoesHomeAndKeepsIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel).performClick();
        // Cancelling starts the home screen with ACTION_MAIN and CATEGORY_HOME, and the dialog is
        // not dismissed.
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void tabsSwitchFragmentsAndIcons() throws IOException {
        // The ad-switch server takes the requests but has not answered yet.
        ServerSocket silent = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        // Port 0 lets the system pick a free port. The server accepts up to its backlog of 50
        // connections but never reads or replies, so requests to codeld.url stay pending; ADS_ON
        // is the channel value from AppTest.
        codeld.url = "http://127.0.0.1:" + silent.getLocalPort() + "/demo2/selectFromChannel?channel=" + ADS_ON;
        // Both fragments' static service fields start from 0 and "0", so the final wait can pass
        // only once serviceState has become 1 for both.
        ql.serviceState = 0;
        ql.serviceReply = "0";
        wjgl.serviceState = 0;
        wjgl.serviceReply = "0";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // These locals share the fragment classes' names and hide them in this method, which is
        // why the wait below writes com.example.ui.ql and com.example.ui.wjgl in full.
        RadioButton ql = main.findViewById(R.id.rb_ql);
        RadioButton wjgl = main.findViewById(R.id.rb_wenjianguanli);
        RadioButton sbxx = main.findViewById(R.id.rb_shebeixinxi);
        // Only the selected tab shows its lv_ icon; the other two show their h_ icons.
        assertIcons(main, R.mipmap.lv_ql, R.mipmap.h_wjgl, R.mipmap.h_sbxx);

        wjgl.performClick();
        // Idling runs the pending fragment transaction, so findFragmentById sees the new fragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fg_zjm) instanceof wjgl);
        assertIcons(main, R.mipmap.h_ql, R.mipmap.lv_wjgl, R.mipmap.h_sbxx);

        sbxx.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fg_zjm) instanceof sbxx);
        assertIcons(main, R.mipmap.h_ql, R.mipmap.h_wjgl, R.mipmap.lv_sbxx);

        ql.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fg_zjm) instanceof ql);
        assertIcons(main, R.mipmap.lv_ql, R.mipmap.h_wjgl, R.mipmap.h_sbxx);

        wjgl.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fg_zjm) instanceof wjgl);
        // Closing the socket ends the pending connections. The wait then needs serviceState 1 on
        // both ql and wjgl, after wjgl was opened a second time.
        silent.close();
        waitFor(() -> com.example.ui.ql.serviceState == 1 && com.example.ui.wjgl.serviceState == 1);
    }

    /**
     * Index 1 of getCompoundDrawables is the top drawable. Its shadow gives the resource it was
     * created from, and that resource must match the expected icon for rb_ql, rb_wenjianguanli and
     * rb_shebeixinxi in that order.
     */
    private static void assertIcons(MainActivity main, int ql, int wjgl, int sbxx) {
        int[] ids = {R.id.rb_ql, R.id.rb_wenjianguanli, R.id.rb_shebeixinxi};
        int[] icons = {ql, wjgl, sbxx};
        for (int i = 0; i < ids.length; i++) {
            RadioButton button = main.findViewById(ids[i]);
            assertEquals(icons[i], shadowOf(button.getCompoundDrawables()[1]).getCreatedFromResId());
        }
    }

    @Test
    public void deviceInfoShowsTheMachinesTotalsAndOpensFeedback() throws IOException {
        // The data directory gets 1000000 blocks, with 10 free and 10 available. At ShadowStatFs's
        // 4096-byte blocks that is 4096000000 bytes, which at 1024³ bytes per GB is the "3.81GB"
        // expected in sbxx_nc.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 10, 10);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_shebeixinxi).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("3.81GB", ((TextView) main.findViewById(R.id.sbxx_nc)).getText().toString());
        // The memory figure comes from the host's own /proc/meminfo: the first line's second field
        // is MemTotal in kB. Multiplied by 1024 for bytes, it is formatted with
        // DataSize.getFormatSize, so the expectation follows whatever machine runs the test.
        String memTotal;
        try (BufferedReader in = new BufferedReader(new FileReader("/proc/meminfo"))) {
            memTotal = in.readLine().split("\\s+")[1];
        }
        assertEquals(DataSize.getFormatSize(Long.parseLong(memTotal) * 1024),
                ((TextView) main.findViewById(R.id.sbxx_yx)).getText().toString());

        main.findViewById(R.id.sbxx_fk).performClick();
        assertEquals(fankui.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackWantsTextThenCloses() {
        fankui screen = Robolectric.buildActivity(fankui.class).setup().get();
        EditText edt = screen.findViewById(R.id.edt);
        // With the field empty, a press only raises a toast and keeps the screen. Once text is
        // entered, the press shows a success toast, clears the field and finishes.
        screen.findViewById(R.id.yijian_btn).performClick();
        assertEquals("请输入文字", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        edt.setText("清理很快");
        screen.findViewById(R.id.yijian_btn).performClick();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", edt.getText().toString());
        assertTrue(screen.isFinishing());

        // A fresh screen shows that the yijian_fh button on its own also finishes it.
        fankui again = Robolectric.buildActivity(fankui.class).setup().get();
        again.findViewById(R.id.yijian_fh).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void introScreensShowTheirPopupAndClose() {
        ql_tpql_intent.tpqlbichu = 1;
        ql_spql_intent.spqlbichu = 1;
        ql_tpql_intent pictures = Robolectric.buildActivity(ql_tpql_intent.class).setup().get();
        // The looper is idled after each setup, so work posted during creation has run before the
        // buttons are pressed.
        shadowOf(Looper.getMainLooper()).idle();
        pictures.findViewById(R.id.btnql_tpcl).performClick();
        assertEquals(wjgl_tp.class.getName(), shadowOf(pictures).getNextStartedActivity().getComponent().getClassName());
        pictures.findViewById(R.id.tpcl_fh).performClick();
        assertTrue(pictures.isFinishing());

        ql_spql_intent videos = Robolectric.buildActivity(ql_spql_intent.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        videos.findViewById(R.id.fh_spql).performClick();
        assertTrue(videos.isFinishing());
        // Across both intro screens, exactly two "show" entries for codeld.chapingcodeld were
        // logged.
        assertEquals(2, adsShown(codeld.chapingcodeld));
    }

    /**
     * Counts log entries under tag "TTAdSdk" whose message is exactly "show " followed by the code
     * id. ShadowLog keeps entries for the whole test, so the count covers every screen built in
     * it.
     */
    static int adsShown(String codeId) {
        int shown = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TTAdSdk")) {
            if (item.msg.equals("show " + codeId)) {
                shown++;
            }
        }
        return shown;
    }

    @Test
    public void refusedStoragePermissionAsksAgainOrCloses() {
        // Storage is not granted here, so the screen starts without permission and shows the alert
        // with this title.
        wjgl_ysb screen = Robolectric.buildActivity(wjgl_ysb.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还未同意储存权限", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button asks again with request code 1. No result is delivered, which leaves
        // the screen empty.
        assertEquals(1, shadowOf(screen).getLastRequestedPermission().requestCode);
        // Refused in the system dialog too: the empty screen's buttons do nothing.
        screen.findViewById(R.id.ysbqx).performClick();
        screen.findViewById(R.id.ysbsc).performClick();
        assertFalse(screen.isFinishing());

        // A second screen refuses in the alert itself with the negative button, which finishes the
        // screen.
        wjgl_ysb refused = Robolectric.buildActivity(wjgl_ysb.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(refused.isFinishing());
    }

    @Test
    public void storageGrantedAfterAskingAgainStartsTheScan() {
        // screens, shown and texts are parallel: each screen, its status view and the text that
        // view shows after scanning empty storage.
        Class<?>[] screens = {wjgl_ysb.class, wjgl_yp.class, wjgl_wd.class, wjgl_sp.class, wjgl_tp.class,
                Tencent.class, ql_yiql_intent.class};
        int[] shown = {R.id.ysb_null_tv, R.id.yp_null_tv, R.id.null_tv, R.id.sp_null_tv, R.id.xc_tv,
                R.id.tencent_smz, R.id.tv_smz};
        String[] texts = {"很干净！", "很干净！", "很干净！", "很干净！", "0张", "扫描完成", "扫描完成"};
        for (int i = 0; i < screens.length; i++) {
            // Permissions are denied again each round, because grantStorage below granted them for
            // the previous screen.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screens[i]).putExtra("tencent", "QQ清理");
            ActivityController<? extends android.app.Activity> screen =
                    Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class), intent).setup();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.PermissionsRequest asked = shadowOf(screen.get()).getLastRequestedPermission();
            grantStorage();
            // A new int array is all zeros, and PERMISSION_GRANTED is 0, so every requested
            // permission is reported granted. The result is passed to the screen directly, since
            // the shadow does not deliver it.
            int[] granted = new int[asked.requestedPermissions.length];
            screen.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            // shown[i] is copied to a local because the loop index i is not effectively final and
            // cannot be captured by the lambda.
            int id = shown[i];
            waitFor(() -> ((TextView) screen.get().findViewById(id)).getText().length() > 0);
            assertEquals(texts[i], ((TextView) screen.get().findViewById(id)).getText().toString());
        }
    }
}
