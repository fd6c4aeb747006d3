/*
 * Runs the app once on a simulated device and records what its first real screen shows. A local
 * ad-switch server takes the place of codeld.url, the media index provider is registered, then the
 * manifest's launcher activity runs and the activity it starts is built in turn. The visible texts
 * are printed, and the screen, with any open dialog drawn centred over it, is saved as a PNG.
 */
package com.example.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import adswitch.AdSwitchServer;
import media.MediaIndexProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Android's part under Robolectric. Starts the ad-switch stand-in on 127.0.0.1 and points
 * codeld.url at it, registers the media-index stand-in, launches the manifest's launcher activity
 * as the launcher would, follows the activity it starts, prints the texts on screen and writes the
 * screen to target/start.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AdSwitchServer server = AdSwitchServer.start();
        // The channel query parameter of the built-in URL is carried over, so the local server
        // gets the same channel the app would send.
        codeld.url = server.url(Uri.parse(codeld.url).getQueryParameter("channel"));
        Robolectric.setupContentProvider(MediaIndexProvider.class, "media");

        Context app = RuntimeEnvironment.getApplication();
        // The intent a launcher would use, resolved from the manifest's launcher entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity first = Robolectric.buildActivity(launcher, launch).setup().get();
        // Two seconds of main-looper time let the launcher activity post the start of the next
        // screen; if none is started, next is null and the following line throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(first).getNextStartedActivity();
        Class<? extends Activity> started = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(started, next).setup().visible().get();
        // Twenty rounds of 100 ms, about two seconds in all, let worker threads finish and the
        // main looper run what they posted.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println(launcher.getSimpleName() + " -> " + started.getSimpleName());
        View decor = screen.getWindow().getDecorView();
        printTexts(decor);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            System.out.println("-- dialog --");
            printTexts(dialogView);
            // Centres the dialog on the same canvas: with w360dp at xxhdpi the screen is 1080 px
            // wide, so an 864 px wide dialog is shifted (1080 - 864) / 2 = 108 px.
            canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
        server.stop();
    }

    private static void printTexts(View view) {
        // Hidden views and everything under them are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString();
            // Texts over 60 chars are cut to 60, with newlines turned into spaces and an ellipsis
            // added; shorter ones print as they are, newlines included.
            System.out.println(text.length() > 60 ? text.substring(0, 60).replace('\n', ' ') + "…" : text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
