/*
 * Checks and requests external storage read and write access for an activity, and restarts the
 * activity once the request is granted.
 */
package qx;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {
    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Asks for read and write access to external storage, with requestCode, when either is not
     * granted; returns whether both were granted already.
     */
    public static boolean isGrantExternalRW(Activity activity, int requestCode) {
        for (String permission : PERMISSIONS_STORAGE) {
            // The first missing permission triggers one request for both and returns false at
            // once; when both are granted nothing is asked.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, requestCode);
                return false;
            }
        }
        return true;
    }

    /**
     * Called with the result of isGrantExternalRW's request: once storage is granted the screen
     * starts over, so its scan runs.
     */
    public static void restartIfGranted(Activity activity, int[] grantResults) {
        // Only the first result, read access, is checked; an empty array restarts nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            activity.recreate();
        }
    }
}
