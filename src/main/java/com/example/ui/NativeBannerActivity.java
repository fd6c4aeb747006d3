/*
 * Loads one banner ad through the ad SDK, swaps it into a container, and keeps it so it can be
 * destroyed later.
 */
package com.example.ui;

import android.content.Context;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;

/**
 * Banner ad of the home and file management tabs. Not an Activity: NativeBannerActivity() loads a
 * banner into the given FrameLayout, guanbi() destroys it.
 */
public class NativeBannerActivity {
    private TTBannerAd mBannerAd;

    /**
     * An ordinary method, not a constructor, so call it on an instance; each call starts a new
     * load with the given code id.
     */
    public void NativeBannerActivity(Context context, String codeId, final FrameLayout frameLayout) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .build();
        TTAdManagerHolder.get().createAdNative(context).loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onBannerAdLoad(TTBannerAd ttBannerAd) {
                // Clearing the container first means a later load replaces the earlier banner
                // instead of stacking under it; a failed load leaves the container as it was.
                mBannerAd = ttBannerAd;
                frameLayout.removeAllViews();
                frameLayout.addView(ttBannerAd.getBannerView());
            }
        });
    }

    public void guanbi() {
        // Nulling the field makes a second call do nothing.
        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
    }
}
