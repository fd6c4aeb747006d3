/*
 * Robolectric tests of the cleaning flow: the home banner, the ad gate before the one-tap clean
 * screen, the scan and its grouped results, deleting checked groups, and the popup ad of the
 * cleaning screens. Each test builds files under external storage, picks the server channel
 * through codeld.url, and reads the outcome from views, files, the SizeData database and the ad
 * counts from MainScreenTest.
 */
package com.example.ui;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import static com.example.ui.MainScreenTest.adsShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CleanTest extends AppTest {

    /**
     * ql's service fields are reset before setup, so the wait ends only on this run's server
     * reply; settle then lets the banner load post its view.
     */
    private FrameLayout homeBanner(String channel, ActivityController<MainActivity> controller) {
        ql.serviceState = 0;
        ql.serviceReply = "0";
        codeld.url = server.url(channel);
        controller.setup();
        waitFor(() -> ql.serviceState == 1);
        settle();
        return controller.get().findViewById(R.id.banner_container_ql);
    }

    @Test
    public void homeShowsABannerWhenTheServerSaysOneAndDropsItOnLeaving() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        FrameLayout banner = homeBanner(ADS_ON, controller);
        waitFor(() -> banner.getChildCount() == 1);
        // After destroy the container is empty, so leaving the home screen takes the banner down.
        controller.pause().stop().destroy();
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void homeShowsNoBannerWhenTheServerSaysZero() {
        assertEquals(0, homeBanner(ADS_OFF, Robolectric.buildActivity(MainActivity.class)).getChildCount());
    }

    private FullScreenVideoActivity gate(String channel) {
        // chuxian1 is set to 1 before each launch, so every call starts the gate in the same
        // state.
        FullScreenVideoActivity.chuxian1 = 1;
        codeld.url = server.url(channel);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenVideoActivity.class).putExtra("intent1", "ql");
        FullScreenVideoActivity gate = Robolectric.buildActivity(FullScreenVideoActivity.class, intent).setup().get();
        // The gate finishes itself whether or not it showed an ad, and it must always hand over to
        // ql_yiql_intent.
        waitFor(gate::isFinishing);
        assertEquals(ql_yiql_intent.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        return gate;
    }

    @Test
    public void adGateShowsOneFullScreenAdThenGoesOn() {
        gate(ADS_ON);
        assertEquals(1, adsShown(codeld.fullcodeld));
    }

    @Test
    public void adGateGoesStraightOnWithoutAds() {
        gate(ADS_OFF);
        // No server answers at this URL, so the request fails, getServiceInfo gives "0" and the
        // gate goes on without an ad.
        codeld.url = "http://127.0.0.1:1/demo2/selectFromChannel";
        gate(ADS_OFF);
        assertEquals(0, adsShown(codeld.fullcodeld));
        // Ads are on but the ad can't be had.
        String fullcodeld = codeld.fullcodeld;
        codeld.fullcodeld = "";
        try {
            gate(ADS_ON);
        } finally {
            // Restored in finally, so a failed assertion still leaves the real ad id for later
            // tests.
            codeld.fullcodeld = fullcodeld;
        }
    }

    private ql_yiql_intent scan() {
        // Granted before the screen is built, so the scan can read external storage.
        grantStorage();
        ql_yiql_intent screen = Robolectric.buildActivity(ql_yiql_intent.class).setup().get();
        TextView status = screen.findViewById(R.id.tv_smz);
        // The status text reaching "扫描完成" is the sign that the scan has ended.
        waitFor(() -> status.getText().toString().equals("扫描完成"));
        return screen;
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void oneTapCleanDeletesTheCheckedItemsAndStoresTheSize() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        File cache1 = sdFile("Android/data/com.example.ui/cache/a.tmp", 1000);
        File cache2 = sdFile("Android/data/com.example.ui/cache/img/b.tmp", 2000);
        File apk = sdFile("Download/cleaner.apk", 0);
        // A real archive with a manifest, so the scan can read it as a package; apk2 is the same
        // file in another folder.
        Files.copy(Paths.get("target/resources.ap_"), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        File apk2 = sdFile("Download/old/cleaner.apk", 0);
        Files.copy(apk.toPath(), apk2.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // A package file that can't be read is listed by its file name.
        File broken = sdFile("Download/broken.apk", 20);
        File log = sdFile("Android/data/com.example.ui/files/run.log", 500);
        File keep = sdFile("Android/data/com.example.ui/files/keep.txt", 10);

        ql_yiql_intent screen = scan();
        // keep.txt is left out: the total is the two cache files (3000), both packages, the
        // 20-byte broken one and the 500-byte log.
        double total = 3000 + 2 * apk.length() + 20 + 500;
        assertEquals(DataSize.getFormatSize(total), ((TextView) screen.findViewById(R.id.ql_smz_size)).getText().toString());
        ExpandableListView list = screen.findViewById(R.id.lv);
        for (int i = 0; i < 3; i++) {
            list.expandGroup(i);
        }
        settle();
        assertEquals("垃圾缓存", ((SchoolGradeInfo) list.getExpandableListAdapter().getGroup(0)).getGradeName());
        assertEquals("无用安装包", ((SchoolGradeInfo) list.getExpandableListAdapter().getGroup(1)).getGradeName());
        assertEquals("碎片日志文件", ((SchoolGradeInfo) list.getExpandableListAdapter().getGroup(2)).getGradeName());
        // Two cache files under one folder make one row, each package file is its own row, and
        // only run.log counts as a log.
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals(3, list.getExpandableListAdapter().getChildrenCount(1));
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(2));
        for (int i = 0; i < 3; i++) {
            SchoolClassInfo item = (SchoolClassInfo) list.getExpandableListAdapter().getChild(1, i);
            // Only broken.apk is listed by its file name; the readable packages show another name.
            assertEquals(item.getClassId().equals(broken.getPath()), item.getClassName().equals("broken.apk"));
        }

        check(list, "垃圾缓存", R.id.cbChecked);
        check(list, "碎片日志文件", R.id.cbChecked);
        screen.findViewById(R.id.delete).performClick();

        // The cache group (1000 + 2000) plus the log (500) is 3500 bytes, and 3500 / 1024 = 3.418
        // shows as "3.42KB".
        String cleaned = DataSize.getFormatSize(3500);
        assertFalse(cache1.exists() || cache2.exists() || log.exists());
        assertTrue(apk.exists() && apk2.exists() && broken.exists() && keep.exists());
        assertEquals("清理了" + cleaned, ((TextView) screen.findViewById(R.id.ql_smz_size)).getText().toString());
        assertEquals(cleaned, ((TextView) main.findViewById(R.id.ql_scql_size)).getText().toString());
        // The same text is saved in the first SizeData row.
        Cursor sizeData = new MyDataSQL(screen, "SizeData.db", null, 1).getReadableDatabase()
                .query("SizeData", null, null, null, null, null, null);
        assertTrue(sizeData.moveToFirst());
        assertEquals(cleaned, sizeData.getString(sizeData.getColumnIndex("size")));
        sizeData.close();
    }

    @Test
    public void uncheckingOneOfTwoLikeItemsKeepsTheOthersChecked() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        File[] apks = {sdFile("Download/a/cleaner.apk", 0), sdFile("Download/b/cleaner.apk", 0)};
        for (File apk : apks) {
            Files.copy(Paths.get("target/resources.ap_"), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        File cache = sdFile("Android/data/com.example.ui/cache/a.tmp", 1000);
        ql_yiql_intent screen = scan();
        ExpandableListView list = screen.findViewById(R.id.lv);
        list.expandGroup(0);
        list.expandGroup(1);
        settle();
        // The cache and both packages show the same name, the packages the same size too; the
        // first package is unchecked again.
        File kept = new File(((SchoolClassInfo) list.getExpandableListAdapter().getChild(1, 0)).getClassId());
        // Checks package 0, package 1 and the cache, then unchecks package 0, leaving only the
        // cache and the second package checked.
        int[][] rows = {{1, 0}, {1, 1}, {0, 0}, {1, 0}};
        for (int[] row : rows) {
            // getFlatListPosition gives the row's place in the whole list; subtracting the first
            // visible position gives its index among the list's child views.
            int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(row[0], row[1]));
            list.getChildAt(flat - list.getFirstVisiblePosition()).findViewById(R.id.cbChecked).performClick();
            // Each click is settled, so whatever it posts is handled before the next click.
            settle();
        }
        screen.findViewById(R.id.delete).performClick();
        assertFalse(cache.exists());
        for (File apk : apks) {
            // Only the unchecked package survives.
            assertEquals(apk.equals(kept), apk.exists());
        }
    }

    @Test
    public void oneTapCleanOnCleanStorageSaysSo() {
        ql_yiql_intent screen = scan();
        // With nothing found, the empty text shows and the delete button is hidden.
        assertEquals("很干净", ((TextView) screen.findViewById(R.id.sm_null_tv)).getText().toString());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.delete).getVisibility());
    }

    @Test
    public void firstOpeningOfACleaningScreenShowsAPopupAd() {
        // With ysbbichu starting at 1, one opening must show exactly one popup ad and leave the
        // counter at 2.
        wjgl_ysb.ysbbichu = 1;
        grantStorage();
        Robolectric.buildActivity(wjgl_ysb.class).setup();
        settle();
        assertEquals(1, adsShown(codeld.chapingcodeld));
        assertEquals(2, wjgl_ysb.ysbbichu);
    }
}
