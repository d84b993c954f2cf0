/*
 * Handles runtime permissions in three steps. hasPermissions checks that every given permission is
 * granted. requestPermissions shows the rationale as a toast and asks through a support Fragment
 * or an Activity. onRequestPermissionsResult splits the system's answer into granted and denied
 * lists for a PermissionCallback. The request code passed in comes back unchanged to the
 * callbacks, so callers tell requests apart by it.
 */
package com.cn.selravia.helper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限的检查、申请和结果分发。
 */
public class EasyPermissions {

    public interface PermissionCallback extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            // Returns false at the first permission not granted; with no permissions given, the
            // result is true.
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * host 为 support Fragment 或 Activity，结果回到它的 onRequestPermissionsResult。
     */
    public static void requestPermissions(Object host, String rationale, int requestCode, String... perms) {
        // Any host that is not a support Fragment is cast to Activity, so other host types throw
        // ClassCastException.
        if (host instanceof Fragment) {
            Fragment fragment = (Fragment) host;
            Toast.makeText(fragment.getActivity(), rationale, Toast.LENGTH_SHORT).show();
            // Asking through the fragment sends the result to the fragment's own
            // onRequestPermissionsResult.
            fragment.requestPermissions(perms, requestCode);
        } else {
            Activity activity = (Activity) host;
            Toast.makeText(activity, rationale, Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(activity, perms, requestCode);
        }
    }

    /**
     * 把结果分成已授予和被拒绝两组，回调给实现了 PermissionCallback 的 receiver。
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                  int[] grantResults, Object receiver) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Bounded by both array lengths; an empty result gives two empty lists and no callback at
        // all.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // A receiver that does not implement PermissionCallback gets nothing.
        if (receiver instanceof PermissionCallback) {
            PermissionCallback callback = (PermissionCallback) receiver;
            // Each callback runs only with a non-empty list; a mixed result calls
            // onPermissionsGranted first and then onPermissionsDenied.
            if (!granted.isEmpty()) {
                callback.onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty()) {
                callback.onPermissionsDenied(requestCode, denied);
            }
        }
    }
}
