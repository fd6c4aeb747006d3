/*
 * Stand-in for the ad SDK (not the real one): only the members the app calls. Loads answer on the
 * main thread at once, shown ads report shown and closed, and a banner is a plain placeholder view.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /**
     * Asks for no permissions here, unlike the SDK.
     */
    public void requestPermissionIfNecessary(Context context) {
    }
}
