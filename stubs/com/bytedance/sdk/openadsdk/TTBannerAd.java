/*
 * Stand-in for the ad SDK (not the real one): only the members the app calls. Loads answer on the
 * main thread at once, shown ads report shown and closed, and a banner is a plain placeholder view.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TTBannerAd {
    private final TextView view;

    TTBannerAd(Context context, String codeId) {
        view = new TextView(context);
        view.setText("广告 " + codeId);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(120);
        view.setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82));
    }

    public View getBannerView() {
        return view;
    }

    public void destroy() {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
