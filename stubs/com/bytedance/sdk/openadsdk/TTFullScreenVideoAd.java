/*
 * Stand-in for the ad SDK (not the real one): only the members the app calls. Loads answer on the
 * main thread at once, shown ads report shown and closed, and a banner is a plain placeholder view.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.util.Log;

public class TTFullScreenVideoAd {
    private final String codeId;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /**
     * The scene and tag are ignored here, and onVideoComplete and onSkippedVideo are never called,
     * unlike the SDK.
     */
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String tag) {
        Log.i("TTAdSdk", "show " + codeId);
        if (listener != null) {
            listener.onAdShow();
            listener.onAdClose();
        }
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
