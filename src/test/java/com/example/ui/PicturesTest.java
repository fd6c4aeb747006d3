/*
 * Robolectric tests of the picture and video screens: the grouped overview wjgl_tp, the per-group
 * grid tp and the video grid wjgl_sp. Each test lays out files, builds the screen and waits until
 * its scan fills the views. It then checks counts, labels and started intents, and after a delete,
 * which files remain. The grid tests use 45 items so the grid can scroll; the scroll helpers move
 * checked cells off screen and back, so checks must outlive view reuse.
 */
package com.example.ui;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Real image decoding, so that picture files show as on a phone.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class PicturesTest extends AppTest {
    /**
     * Base last-modified time in milliseconds; each picture's time is an offset from it.
     */
    private static final long T = 1700000000000L;

    /** A picture under external storage, taken at the given time. */
    private static File picture(String path, long modified) throws IOException {
        // Delegates to the inherited single-argument picture, then stamps the modification time;
        // the boolean result of setLastModified is ignored.
        File file = picture(path);
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void picturesCountsTheGroupsAndOpensEach() throws IOException {
        grantStorage();
        // Six pictures: three under DCIM/Screenshots, two under DCIM/burst taken 1 s apart, and
        // one under Bluetooth.
        picture("DCIM/Screenshots/s1.png", T);
        picture("DCIM/Screenshots/s2.png", T + 10000);
        picture("DCIM/Screenshots/s3.png", T + 20000);
        // The older shot of the burst comes last in the media index.
        picture("DCIM/burst/b1.jpg", T + 41000);
        picture("DCIM/burst/b2.jpg", T + 40000);
        picture("Bluetooth/other.jpg", T + 60000);
        wjgl_tp screen = Robolectric.buildActivity(wjgl_tp.class).setup().get();
        TextView album = screen.findViewById(R.id.xc_tv);
        waitFor(() -> album.getText().length() > 0);

        // The counts are 3 for the screenshots, 2 for the burst and 5 for the album, so the
        // Bluetooth picture is the one left out of the album.
        assertEquals("3张", ((TextView) screen.findViewById(R.id.jt_tv)).getText().toString());
        assertEquals("2张", ((TextView) screen.findViewById(R.id.lp_tv)).getText().toString());
        assertEquals("5张", album.getText().toString());
        // The jt_zhanshi preview is laid out at 360 px tall, and the first preview image must have
        // a drawable set.
        assertEquals(360, screen.findViewById(R.id.jt_zhanshi).getLayoutParams().height);
        assertNotNull(((android.widget.ImageView) screen.findViewById(R.id.tpcl_zhanshi_one)).getDrawable());

        int[] groups = {R.id.jt, R.id.lp, R.id.wdxc};
        String[] names = {"截图", "连拍的照片", "我的相册"};
        // groups and names are parallel: each group opens tp with its name in the "name" extra.
        for (int i = 0; i < groups.length; i++) {
            screen.findViewById(groups[i]).performClick();
            Intent opened = shadowOf(screen).getNextStartedActivity();
            assertEquals(tp.class.getName(), opened.getComponent().getClassName());
            assertEquals(names[i], opened.getStringExtra("name"));
        }
        screen.findViewById(R.id.tpcl_fh).performClick();
        assertTrue(screen.isFinishing());
    }

    /** Scrolls the grid past the item at position and back. */
    private static void scroll(GridView grid, int position) {
        // The assertion proves that the cell at position really left the screen, so scrolling back
        // binds it again from a reused view.
        grid.scrollListBy(5000);
        settle();
        assertTrue(grid.getFirstVisiblePosition() > position);
        grid.scrollListBy(-5000);
        settle();
    }

    /** Checks the grid's item at position, scrolls to the end and back, and presses delete. */
    private static void checkScrollDelete(GridView grid, int checkBoxId, int position, View delete) {
        // position indexes the visible children, which match adapter positions only while the grid
        // sits at the top, where scroll leaves it.
        grid.getChildAt(position).findViewById(checkBoxId).performClick();
        scroll(grid, position);
        delete.performClick();
    }

    @Test
    public void pictureGroupDeletesTheCheckedPictures() throws IOException {
        File[] files = new File[45];
        for (int i = 0; i < files.length; i++) {
            // 45 pictures one minute apart, named p100 to p144.
            files[i] = picture("DCIM/Camera/p" + (100 + i) + ".jpg", T + i * 60000);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), tp.class).putExtra("name", "我的相册");
        tp screen = Robolectric.buildActivity(tp.class, intent).setup().get();
        GridView grid = screen.findViewById(R.id.tp_gv);
        waitFor(() -> grid.getChildCount() > 0);
        assertEquals("我的相册", ((TextView) screen.findViewById(R.id.tp_name)).getText().toString());
        assertEquals(45, grid.getAdapter().getCount());

        // Picture 0 is checked and redrawn by scrolling, 1 is checked and both are redrawn, then
        // 0 is unchecked again: only 1 goes.
        grid.getChildAt(0).findViewById(R.id.Cb1).performClick();
        scroll(grid, 0);
        scroll(grid, 0);
        grid.getChildAt(1).findViewById(R.id.Cb1).performClick();
        scroll(grid, 1);
        grid.getChildAt(0).findViewById(R.id.Cb1).performClick();
        // After the check, the two redraws, the second check and the uncheck, only picture 1 is
        // still checked. The delete removes only its file, and the adapter drops to 44.
        screen.findViewById(R.id.tp_delete).performClick();
        for (int i = 0; i < files.length; i++) {
            assertEquals(i != 1, files[i].exists());
        }
        assertEquals(44, grid.getAdapter().getCount());
    }

    /**
     * Storage is granted before the video screen is built, and the wait for its grid adapter means
     * callers get a finished scan.
     */
    private wjgl_sp videos() {
        grantStorage();
        wjgl_sp screen = Robolectric.buildActivity(wjgl_sp.class).setup().get();
        GridView grid = screen.findViewById(R.id.spgv);
        waitFor(() -> grid.getAdapter() != null);
        settle();
        return screen;
    }

    @Test
    public void videosShowDurationsAndDeleteTheCheckedOnes() throws IOException {
        File[] files = new File[45];
        for (int i = 0; i < files.length; i++) {
            files[i] = sdFile("Movies/v" + (100 + i) + ".mp4", 100);
        }
        // 3725000 ms is 3725 s, or 1 h 2 min 5 s, which the first cell shows as "01:02:05"; the
        // other videos have no duration metadata.
        ShadowMediaMetadataRetriever.addMetadata(files[0].getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3725000");
        wjgl_sp screen = videos();
        GridView grid = screen.findViewById(R.id.spgv);
        assertEquals(45, grid.getAdapter().getCount());
        assertEquals("01:02:05", ((TextView) grid.getChildAt(0).findViewById(R.id.sp_sc1)).getText().toString());

        // Checking cell 2, scrolling it away and back, then deleting removes only v102.mp4, shows
        // the toast and finishes the screen.
        checkScrollDelete(grid, R.id.sp_cb1, 2, screen.findViewById(R.id.spdelete));
        for (int i = 0; i < files.length; i++) {
            assertEquals(i != 2, files[i].exists());
        }
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        // A new screen lists the 44 that remain. spqx checks them all, and the delete leaves no
        // file behind.
        screen = videos();
        screen.findViewById(R.id.spqx).performClick();
        settle();
        screen.findViewById(R.id.spdelete).performClick();
        for (File file : files) {
            assertFalse(file.exists());
        }
    }

    @Test
    public void noVideosSaysClean() {
        wjgl_sp screen = videos();
        assertEquals("很干净！", ((TextView) screen.findViewById(R.id.sp_null_tv)).getText().toString());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.spdelete).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.spqx).getVisibility());
    }
}
