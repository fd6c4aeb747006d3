/*
 * Base class for the app's Robolectric tests, with the helpers they share. Before each test a
 * fresh ad-switch server starts on the ads-off channel, and it is stopped afterwards; the media
 * provider is registered and the app's own icon is handed to the package manager. waitFor and
 * settle drive the main looper while real worker threads run, and the file helpers build contents
 * under the emulated external storage directory.
 */
package com.example.ui;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import adswitch.AdSwitchServer;
import media.MediaIndexProvider;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What every test of the app has, as Android and the outside would give it: the ad-switch
 * stand-in on 127.0.0.1 (ads off unless a test points codeld.url at an "on" channel) and the
 * media-index stand-in.
 */
public abstract class AppTest {
    /**
     * Channel names the server answers as on and off; url(ADS_OFF) is set before each test, so ads
     * stay off unless a test switches them.
     */
    static final String ADS_ON = "com.example.cleaner";
    static final String ADS_OFF = "com.example.cleaner.noads";
    AdSwitchServer server;

    @Before
    public void setUpStandIns() throws IOException {
        server = AdSwitchServer.start();
        codeld.url = server.url(ADS_OFF);
        Robolectric.setupContentProvider(MediaIndexProvider.class, "media");
        // Android gives every installed package's icon by name; Robolectric only those it is given.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), app.getDrawable(R.mipmap.lv_ql));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, letting worker threads post to it, until done holds (10 s at most). */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        // Each round gives the main looper 20 ms, checks done, fails once ten seconds have passed,
        // then sleeps 20 ms so worker threads get real time.
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the worker threads run for a while and the main looper handle what they posted. */
    static void settle() {
        long end = System.currentTimeMillis() + 500;
        // Waits on the clock only, so it ends after about half a second, well inside waitFor's ten
        // seconds.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** A picture (a real PNG) under external storage. */
    static File picture(String path) throws IOException {
        File file = sdFile(path, 0);
        // Copies a PNG from the app resources over the empty file, so each picture is a real image
        // that decoders can read.
        Files.copy(Paths.get("src/main/res/drawable/ysb.png"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    /** Clicks the check box (by id) of the shown row that holds the given text. */
    static void check(ViewGroup list, String text, int checkBoxId) {
        // row throws when no shown row holds the text; the click runs the check box's own
        // listener, as a tap would.
        row(list, text).findViewById(checkBoxId).performClick();
    }

    /** The shown row of a list that holds the given text. */
    static View row(ViewGroup list, String text) {
        // Only the row views the list has created are searched, so a row scrolled out of view
        // isn't found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean holds(View view, String text) {
        // The match is exact; a text view holding more than the given text doesn't count.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A file of the given size under external storage. */
    static File sdFile(String path, int bytes) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Parent folders are made as needed; an existing file is overwritten with that many zero
        // bytes.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }
}
