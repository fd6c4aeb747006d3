/*
 * Builds a dialog in the given theme whose window is sized as fractions of the display, so a width
 * of 0.8 on a 1080-pixel-wide screen gives 864 pixels.
 */
package com.example.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

/**
 * A dialog showing the given view in a window of the given shares of the screen's width and
 * height.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, double width, double height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The cast drops any fraction, e.g. 0.33 × 1920 = 633.6 gives 633.
        params.width = (int) (dm.widthPixels * width);
        params.height = (int) (dm.heightPixels * height);
        getWindow().setAttributes(params);
    }
}
