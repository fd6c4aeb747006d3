/*
 * Stand-in for the ad SDK (not the real one): only the members the app calls. Loads answer on the
 * main thread at once, shown ads report shown and closed, and a banner is a plain placeholder view.
 * A full-screen slot with no code id gets an error in place of an ad.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdNative {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * The slot's size is ignored here; the SDK keeps it for express ads.
     */
    public void loadFullScreenVideoAd(final AdSlot adSlot, final FullScreenVideoAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (adSlot.getCodeId() == null || adSlot.getCodeId().isEmpty()) {
                    listener.onError(-1, "no code id");
                    return;
                }
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(adSlot.getCodeId()));
                listener.onFullScreenVideoCached();
            }
        });
    }

    /**
     * Unlike the full-screen load, any code id, even null or empty, gets a banner here, while the
     * SDK reports an error for an unknown slot.
     */
    public void loadBannerAd(final AdSlot adSlot, final BannerAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onBannerAdLoad(new TTBannerAd(context, adSlot.getCodeId()));
            }
        });
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(TTBannerAd ad);
    }
}
