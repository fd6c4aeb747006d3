/*
 * Loads one full-screen video ad through the ad SDK and shows it on the given activity as soon as
 * the SDK reports it cached.
 */
package com.example.ui;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * Popup (插屏) ad: loads one ad with codeld.chapingcodeld and shows it once it is cached.
 */
public class tanchuangAds {
    private TTFullScreenVideoAd mttAd;

    public void tanchuang(final Activity activity) {
        TTAdNative adNative = TTAdManagerHolder.get().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeld.chapingcodeld)
                .build();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // The ad is only kept here; showing waits for the cache callback below, so
                // playback doesn't start before the video is ready.
                mttAd = ttFullScreenVideoAd;
            }

            @Override
            public void onFullScreenVideoCached() {
                mttAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            }
        });
    }
}
