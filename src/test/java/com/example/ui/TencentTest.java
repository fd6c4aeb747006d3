/*
 * Robolectric tests of the Tencent screen. It is started with a "tencent" extra naming the clean
 * to run, and it lists what it found in four groups. scan builds the screen and waits for the
 * "扫描完成" status. cleans then checks the total size, the group names and the row labels, and which
 * files survive a delete of chosen rows. With the tall h1200dp screen, rows can be found and
 * clicked without scrolling.
 */
package com.example.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// Real image decoding, so that the saved pictures show as on a phone; a screen tall enough for
// every row.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner.class)
public class TencentTest extends AppTest {

    private Tencent scan(String tencent) {
        // Storage is granted before setup, so the scan can start at once; the status text "扫描完成"
        // marks its end.
        grantStorage();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Tencent.class).putExtra("tencent", tencent);
        Tencent screen = Robolectric.buildActivity(Tencent.class, intent).setup().get();
        TextView status = screen.findViewById(R.id.tencent_smz);
        waitFor(() -> status.getText().toString().equals("扫描完成"));
        return screen;
    }

    /** Scans, checks that the four groups hold the given rows, deletes the checked rows' files. */
    private void cleans(String tencent, String[] rows, File[] files, int... checked) {
        Tencent screen = scan(tencent);
        // The expected total is the sum of every laid-out file, so the scan must find all of them;
        // it is formatted the same way as the screen's size label.
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        assertEquals(DataSize.getFormatSize(total), ((TextView) screen.findViewById(R.id.size)).getText().toString());
        ExpandableListView list = screen.findViewById(R.id.tencent_ev);
        // The four groups come in this fixed order, and each is expanded so that its rows become
        // child views of the list.
        String[] groups = {"垃圾缓存", "保存的图片", "保存的视频", "保存的文件"};
        for (int i = 0; i < groups.length; i++) {
            assertEquals(groups[i], ((SchoolGradeInfo) list.getExpandableListAdapter().getGroup(i)).getGradeName());
            list.expandGroup(i);
        }
        settle();
        // rows holds the labels as shown: logs, pictures and videos appear shortened with "…",
        // documents by full name. Each must be present before any is checked.
        for (String row : rows) {
            row(list, row);
        }
        // checked indexes rows and files alike, so rows[i] must be the label of files[i].
        for (int i : checked) {
            check(list, rows[i], R.id.tencent_dx);
        }
        screen.findViewById(R.id.tencent_delete).performClick();
        // A file must survive exactly when its index is not in checked.
        for (int i = 0; i < files.length; i++) {
            boolean isChecked = false;
            for (int c : checked) {
                isChecked |= c == i;
            }
            assertEquals(!isChecked, files[i].exists());
        }
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wechatCleanDeletesTheCheckedFiles() throws IOException {
        File[] files = {sdFile("tencent/MicroMsg/xlog/trace1.log", 300),
                picture("Pictures/WeiXin/photo1.png"),
                picture("Pictures/WeiXin/image2.jpg"),
                sdFile("Pictures/WeiXin/movie01.mp4", 500),
                sdFile("Android/data/com.tencent.mm/MicroMsg/Download/report.doc", 120),
                sdFile("Android/data/com.tencent.mm/MicroMsg/Download/plan.xls", 130)};
        // Indexes 0, 1, 3 and 5 delete the log, photo1, the video and plan.xls; image2 and
        // report.doc stay.
        cleans("微信清理", new String[]{"trace…", "photo…", "image…", "movie0…", "report.doc", "plan.xls"},
                files, 0, 1, 3, 5);
    }

    @Test
    public void qqCleanDeletesTheCheckedFiles() throws IOException {
        File[] files = {sdFile("tencent/MobileQQ/log/crash.log", 300),
                picture("Pictures/QQ/snap1.png"),
                sdFile("Pictures/QQ/clip01.mp4", 500),
                sdFile("Android/data/com.tencent.mobileqq/Tencent/QQfile_recv/notes.docx", 140),
                sdFile("Android/data/com.tencent.mobileqq/Tencent/QQfile_recv/talk.ppt", 150)};
        // Indexes 1, 2 and 4 delete the picture, the video and talk.ppt; the crash log and
        // notes.docx stay.
        cleans("QQ清理", new String[]{"crash…", "snap1…", "clip0…", "notes.docx", "talk.ppt"}, files, 1, 2, 4);
    }

    @Test
    public void uncheckingOneOfTwoLikeRowsKeepsTheOthersChecked() throws IOException {
        File[] photos = {picture("Pictures/WeiXin/photo1.png"), picture("Pictures/WeiXin/photo2.png")};
        File report = sdFile("Android/data/com.tencent.mm/MicroMsg/Download/report.doc", 120);
        Tencent screen = scan("微信清理");
        ExpandableListView list = screen.findViewById(R.id.tencent_ev);
        // Only group 1, the saved pictures, and group 3, the saved files, are expanded.
        list.expandGroup(1);
        list.expandGroup(3);
        settle();
        // Both photos show as "photo…", with the same size.
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tencent_name);
            if (name != null && name.getText().toString().equals("photo…")) {
                rows.add(list.getChildAt(i));
            }
        }
        assertEquals(2, rows.size());
        rows.get(0).findViewById(R.id.tencent_dx).performClick();
        rows.get(1).findViewById(R.id.tencent_dx).performClick();
        check(list, "report.doc", R.id.tencent_dx);
        settle();
        // The first photo row, the first picture of its group, is unchecked again and stays.
        File kept = new File(((SchoolClassInfo) list.getExpandableListAdapter().getChild(1, 0)).getClassId());
        row(list, "photo…").findViewById(R.id.tencent_dx).performClick();
        screen.findViewById(R.id.tencent_delete).performClick();
        assertFalse(report.exists());
        // Unchecking one of the two like rows must leave the other checked: only the kept photo
        // survives, and report.doc is gone.
        for (File photo : photos) {
            assertEquals(photo.equals(kept), photo.exists());
        }
    }

    @Test
    public void nothingFoundSaysClean() {
        // With nothing laid out, the empty text shows "很干净！" and the delete button is INVISIBLE.
        Tencent screen = scan("微信清理");
        assertEquals("很干净！", ((TextView) screen.findViewById(R.id.Tencent_null_tv)).getText().toString());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tencent_delete).getVisibility());
    }
}
