package com.lormevio.qq.tools;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests. A request whose permissions are all held is granted at once;
 * otherwise the system asks the user and BaseActivity.onRequestPermissionsResult hands the answer
 * back here, to the callback registered under the request code.
 */
public class PermissionUtils {

    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    /**
     * The ordinal is the request code passed to the system.
     */
    public enum RequestCode {
        EXTERNAL, CAMERA
    }

    public interface PermissionCallback {
        void onGranted();

        /**
         * neverAsk: the system will not ask again for at least one of them ("don't ask again").
         */
        void onDenied(String[] deniedPermissions, boolean neverAsk);
    }

    private static final SparseArray<PermissionCallback> pending = new SparseArray<>();

    /**
     * context must be an Activity for the system dialog; from any other context a missing
     * permission is reported as denied.
     */
    public static void request(Context context, RequestCode code, String[] permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
        } else if (context instanceof Activity) {
            pending.put(code.ordinal(), callback);
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), code.ordinal());
        } else {
            callback.onDenied(missing.toArray(new String[0]), false);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = pending.get(requestCode);
        if (callback == null) {
            return;
        }
        pending.remove(requestCode);
        List<String> denied = new ArrayList<>();
        boolean neverAsk = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                neverAsk |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            }
        }
        // An interrupted request comes back with no permissions at all and counts as denied.
        if (denied.isEmpty() && permissions.length > 0) {
            callback.onGranted();
        } else {
            callback.onDenied(denied.toArray(new String[0]), neverAsk);
        }
    }
}
