/*
 * Robolectric tests of the file-management tab and the list screens it opens. Each test lays out
 * files and an installed app under emulated storage, opens a screen and waits for its background
 * scan. It then compares the shown sizes and rows, and checks which files survive a delete. The
 * private helpers build the fixtures: installApp registers a package whose source file has a
 * chosen size, while fileManagement and open start screens and block until their data has arrived.
 * deletesOneThenAll runs the same check-one, delete, check-all, delete sequence on every list
 * screen that supports it.
 */
package com.example.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileManagementTest extends AppTest {

    /** A user-installed app whose package file has the given size. */
    private static File installApp(String packageName, String label, int bytes) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File apk = sdFile("apps/" + packageName + ".apk", bytes);
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "2.1";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // Both sourceDir and publicSourceDir point at the laid-out file, so whichever one is read,
        // the package size is that file's length. The version "2.1" and the label are what the
        // app-list rows are expected to show.
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(packageName, app.getDrawable(R.mipmap.lv_wjgl));
        return apk;
    }

    /**
     * The cast throws if the id belongs to a view that is not a TextView, and a missing id gives a
     * NullPointerException, so a wrong id fails the test instead of passing it.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the file-management tab, scanning afresh, and waits for its totals. */
    private static MainActivity fileManagement() {
        // These static fields are reset before the activity is built, so every call starts from
        // the same state whatever an earlier test left in them.
        wjgl.chuxian1 = 0;
        wjgl.sdCardDir = Environment.getExternalStorageDirectory();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_wenjianguanli).performClick();
        View tab = main.findViewById(R.id.fg_zjm);
        // The null check covers the moment before the tab's layout is in place; the wait ends once
        // the wd_size total has text.
        waitFor(() -> main.findViewById(R.id.wd_size) != null && !text(tab, R.id.wd_size).isEmpty());
        return main;
    }

    @Test
    public void totalsOfEachKindOpenTheirScreens() throws IOException {
        grantStorage();
        installApp("com.example.notes", "笔记", 3000);
        sdFile("DCIM/Camera/a.jpg", 2048);
        sdFile("Movies/b.mp4", 4096);
        sdFile("c.zip", 1000);
        sdFile("Download/old/d.rar", 24);
        sdFile("Music/e.mp3", 3072);
        sdFile("Documents/f.doc", 100);
        sdFile("Documents/g.xls", 200);
        sdFile("h.ppt", 300);
        MainActivity main = fileManagement();
        View tab = main.findViewById(R.id.fg_zjm);

        // The expected app total is worked out rather than fixed, because other user packages may
        // be present besides the one installed here. It sums the package-file length of every
        // package without FLAG_SYSTEM, so it is at least the 3000 bytes laid out, and it is
        // formatted with the same DataSize.getFormatSize.
        long apps = 0;
        for (PackageInfo info : main.getPackageManager().getInstalledPackages(0)) {
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                apps += new File(info.applicationInfo.publicSourceDir).length();
            }
        }
        assertTrue(apps >= 3000);
        assertEquals(DataSize.getFormatSize(apps), text(tab, R.id.yy_size));
        // The expected labels trace back to the files above: 2048 bytes of picture is "2KB" and
        // 4096 of video is "4KB". c.zip's 1000 plus the nested d.rar's 24 make 1024, or "1KB", and
        // 3072 of audio is "3KB". The three documents, 100+200+300, add to 600 bytes, which is
        // shown as "600B".
        assertEquals("2KB", text(tab, R.id.tp_size));
        assertEquals("4KB", text(tab, R.id.sp_size));
        assertEquals("1KB", text(tab, R.id.ysb_size));
        assertEquals("3KB", text(tab, R.id.yp_size));
        assertEquals("600B", text(tab, R.id.wd_size));

        // The totals are captured first, so leaving for the rb_ql tab and coming back can be shown
        // to leave every one of them unchanged.
        int[] labels = {R.id.yy_size, R.id.ysb_size, R.id.tp_size, R.id.sp_size, R.id.yp_size, R.id.wd_size};
        String[] first = new String[labels.length];
        for (int i = 0; i < labels.length; i++) {
            first[i] = text(tab, labels[i]);
        }
        main.findViewById(R.id.rb_ql).performClick();
        settle();
        main.findViewById(R.id.rb_wenjianguanli).performClick();
        settle();
        for (int i = 0; i < labels.length; i++) {
            assertEquals(first[i], text(tab, labels[i]));
        }

        // entries and screens are parallel arrays; each click must queue exactly the activity at
        // the same index, read from the shadow's list of started intents.
        int[] entries = {R.id.ysb, R.id.tp, R.id.sp, R.id.yp, R.id.wd};
        Class<?>[] screens = {wjgl_ysb.class, wjgl_tp.class, wjgl_sp.class, wjgl_yp.class, wjgl_wd.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The yy entry goes through FullScreenVideoActivity rather than straight to a list screen,
        // carrying "yy" under the extra key "intent1".
        main.findViewById(R.id.yy).performClick();
        Intent gate = shadowOf(main).getNextStartedActivity();
        assertEquals(FullScreenVideoActivity.class.getName(), gate.getComponent().getClassName());
        assertEquals("yy", gate.getStringExtra("intent1"));
    }

    @Test
    public void appsListsUserAppsAndUninstallsTheCheckedOnes() throws IOException {
        installApp("com.example.notes", "笔记", 3000);
        installApp("com.example.music", "音乐", 5000);
        wjgl_yy screen = Robolectric.buildActivity(wjgl_yy.class).setup().get();
        ExpandableListView list = screen.findViewById(R.id.yyev);
        waitFor(() -> list.getChildCount() >= 2);
        View row = row(list, "笔记");
        assertEquals("2.1", text(row, R.id.yyversion));
        // 3000 bytes / 1024 = 2.9297, shown to two decimal places as "2.93KB".
        assertEquals("2.93KB", text(row, R.id.appsize));

        check(list, "笔记", R.id.cbChecked);
        screen.findViewById(R.id.yyxz).performClick();
        Intent uninstall = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.notes", uninstall.getDataString());
        // The music app was not checked, so no second delete intent was queued and the next
        // started activity is null.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        assertEquals("卸载完成", ShadowToast.getTextOfLatestToast());

        // The uninstall is cancelled: the app keeps its row. Then it is uninstalled: the row goes.
        shadowOf(screen).receiveResult(uninstall, Activity.RESULT_CANCELED, null);
        settle();
        row(list, "笔记");
        screen.findViewById(R.id.yyxz).performClick();
        uninstall = shadowOf(screen).getNextStartedActivity();
        // The package is removed from the shadow package manager before RESULT_OK is delivered,
        // because Robolectric does not carry out the ACTION_DELETE intent itself; anything the
        // screen reads after the result no longer includes the package.
        shadowOf(screen.getPackageManager()).deletePackage("com.example.notes");
        shadowOf(screen).receiveResult(uninstall, Activity.RESULT_OK, null);
        settle();
        row(list, "音乐");
        // The music row was found just above, so this loop walks a non-empty list instead of
        // passing on zero rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertFalse(text(list.getChildAt(i), R.id.yyname).equals("笔记"));
        }
    }

    /** Opens a file list screen on the laid-out files and waits for its scan. */
    private <T extends android.app.Activity> T open(Class<T> screen, int listId) {
        grantStorage();
        T activity = Robolectric.buildActivity(screen).setup().get();
        ExpandableListView list = activity.findViewById(listId);
        waitFor(() -> list.getExpandableListAdapter() != null);
        settle();
        return activity;
    }

    /**
     * names needs at least two entries, because names[1] gets a same-named twin. File i is 100+i
     * bytes and the twin is 200 bytes, so the size label tells the rows apart.
     */
    private void deletesOneThenAll(Class<? extends android.app.Activity> screen, int listId, int checkAllId,
                                   int deleteId, String... names) throws IOException {
        File[] files = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            files[i] = sdFile("files/" + i + "/" + names[i], 100 + i);
        }
        // A file of the same name in another folder.
        File twin = sdFile("files/twin/" + names[1], 200);
        android.app.Activity activity = open(screen, listId);
        ExpandableListView list = activity.findViewById(listId);
        // There is one row per laid-out file plus the twin, and the first file's 100 bytes show as
        // "100B".
        assertEquals(names.length + 1, list.getChildCount());
        assertEquals("100B", text(row(list, names[0]), R.id.appsize));

        // The lower of the two same-named rows is checked; only its file goes.
        View lower = null;
        // lower is overwritten on every match, so it ends as the last row with that name in
        // display order.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.yyname).equals(names[1])) {
                lower = list.getChildAt(i);
            }
        }
        // The checked row's size tells which file it stands for: "200B" means the twin, anything
        // else means files[1] at 101 bytes.
        File checked = text(lower, R.id.appsize).equals("200B") ? twin : files[1];
        File other = checked == twin ? files[1] : twin;
        lower.findViewById(R.id.cbChecked).performClick();
        settle();
        activity.findViewById(deleteId).performClick();
        assertFalse(checked.exists());
        assertTrue(other.exists());
        for (int i = 0; i < names.length; i++) {
            assertEquals(files[i] != checked, files[i].exists());
        }
        settle();
        // The remaining same-named row is then checked and deleted on the same screen, so a second
        // delete must work without reopening it.
        check(list, names[1], R.id.cbChecked);
        settle();
        activity.findViewById(deleteId).performClick();
        assertFalse(other.exists());

        // A fresh screen is opened for the check-all part. The box reports itself pressed during
        // the click, as under a finger, and the press is released afterwards.
        activity = open(screen, listId);
        CheckBox all = activity.findViewById(checkAllId);
        all.setPressed(true);
        all.performClick();
        all.setPressed(false);
        settle();
        activity.findViewById(deleteId).performClick();
        // Only files is checked here, because the twin was already deleted by the second delete
        // above.
        for (File file : files) {
            assertFalse(file.exists());
        }
    }

    @Test
    public void archivesDeleteTheCheckedFiles() throws IOException {
        // Each test passes one screen's list, check-all and delete ids plus three file names of
        // the kind it lists; the second name is the one laid out twice.
        deletesOneThenAll(wjgl_ysb.class, R.id.ysbev, R.id.ysbqx, R.id.ysbsc, "a.zip", "b.rar", "c.zip");
    }

    @Test
    public void audioDeletesTheCheckedFiles() throws IOException {
        deletesOneThenAll(wjgl_yp.class, R.id.yp_ev, R.id.yp_qx, R.id.yp_delete, "a.mp3", "b.mp3", "c.mp3");
    }

    @Test
    public void documentsDeleteTheCheckedFiles() throws IOException {
        deletesOneThenAll(wjgl_wd.class, R.id.wdev, R.id.wdqx, R.id.wddelete, "a.doc", "b.xls", "c.ppt");
    }

    @Test
    public void scansCloseTheFilesTheyRead() throws IOException {
        // 400 files are laid out, 100 of each of four kinds, so scans that left one descriptor
        // open per file read would add at least 100 entries.
        String[] kinds = {".zip", ".mp3", ".doc", ".png"};
        for (String kind : kinds) {
            for (int i = 0; i < 100; i++) {
                sdFile("many/" + i + kind, 10);
            }
        }
        // /proc/self/fd lists this process's open file descriptors on Linux, so the test needs a
        // Linux host. Counting before and after the four scans bounds how many were left open.
        int open = new File("/proc/self/fd").list().length;
        fileManagement();
        open(wjgl_ysb.class, R.id.ysbev);
        open(wjgl_yp.class, R.id.yp_ev);
        open(wjgl_wd.class, R.id.wdev);
        int opened = new File("/proc/self/fd").list().length - open;
        assertTrue("files left open: " + opened, opened < 100);
    }

    @Test
    public void emptyListsSayClean() {
        // Each row of ids holds one screen's list, empty-text, delete and check-all ids, in the
        // same order as screens.
        int[][] ids = {{R.id.ysbev, R.id.ysb_null_tv, R.id.ysbsc, R.id.ysbqx},
                {R.id.yp_ev, R.id.yp_null_tv, R.id.yp_delete, R.id.yp_qx},
                {R.id.wdev, R.id.null_tv, R.id.wddelete, R.id.wdqx}};
        Class<?>[] screens = {wjgl_ysb.class, wjgl_yp.class, wjgl_wd.class};
        for (int i = 0; i < screens.length; i++) {
            android.app.Activity activity = open(screens[i].asSubclass(android.app.Activity.class), ids[i][0]);
            // No files are laid out, so every list is empty: its empty text reads "很干净！", and both
            // delete and check-all are INVISIBLE rather than GONE.
            assertEquals("很干净！", text(activity.getWindow().getDecorView(), ids[i][1]));
            assertEquals(View.INVISIBLE, activity.findViewById(ids[i][2]).getVisibility());
            assertEquals(View.INVISIBLE, activity.findViewById(ids[i][3]).getVisibility());
        }
    }
}
