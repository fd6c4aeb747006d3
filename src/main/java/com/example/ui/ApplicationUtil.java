/*
 * Reads an installed app's label from the package manager by its package name.
 */
package com.example.ui;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApplicationUtil {

    /**
     * The label of an installed package, or null when no such package is installed.
     */
    public static String getProgramNameByPackageName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            // Flags 0 asks for the basic application info only; an unknown package throws before
            // any label is read.
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
