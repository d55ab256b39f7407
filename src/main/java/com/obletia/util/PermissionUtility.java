package com.obletia.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks. Each check returns true when the permission is granted; otherwise it
 * asks for it and returns false, and the user repeats the action once it is granted (no screen
 * handles the request result).
 */
public class PermissionUtility {

    private static final int REQUEST_ALL_PERMISSIONS = 100;
    private static final int REQUEST_CAMERA = 101;
    private static final int REQUEST_READ_EXTERNAL_STORAGE = 102;
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 103;
    private static final int REQUEST_READ_CONTACTS = 104;

    /** Asks at start-up, in one request, for every permission the app uses that is not granted yet. */
    public static void grandAllPermission(Activity activity) {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS};
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_ALL_PERMISSIONS);
        }
    }

    public static boolean checkCameraPermission(Activity activity) {
        return checkPermission(activity, Manifest.permission.CAMERA, REQUEST_CAMERA);
    }

    public static boolean checkExternalReadPermission(Activity activity) {
        return checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_READ_EXTERNAL_STORAGE);
    }

    public static boolean checkExternalWritePermission(Activity activity) {
        return checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_WRITE_EXTERNAL_STORAGE);
    }

    public static boolean checkReadContactPermission(Activity activity) {
        return checkPermission(activity, Manifest.permission.READ_CONTACTS, REQUEST_READ_CONTACTS);
    }

    private static boolean checkPermission(Activity activity, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }
}
