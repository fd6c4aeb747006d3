package com.example.ui;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
    static final String ADS_ON = "com.example.cleaner";
    static final String ADS_OFF = "com.example.cleaner.noads";
    AdSwitchServer server;

    @Before
    public void setUpStandIns() throws IOException {
        server = AdSwitchServer.start();
        codeld.url = server.url(ADS_OFF);
        Robolectric.setupContentProvider(MediaIndexProvider.class, "media");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, letting worker threads post to it, until done holds (10 s at most). */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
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
        waitFor(() -> System.currentTimeMillis() > end);
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A file of the given size under external storage. */
    static File sdFile(String path, int bytes) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }
}
