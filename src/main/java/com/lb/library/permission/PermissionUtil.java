/*
 * Checks runtime permissions and runs a request along one of three paths. Permissions already held
 * are answered at once with made-up grant results. When the system asks for a rationale for any of
 * them, the PermissionHelper shows a rationale dialog; otherwise the system request is made
 * directly. Every answer, real or made-up, goes through onRequestPermissionsResult, which splits
 * it into granted and denied lists for each receiver that implements PermissionCallbacks, while a
 * refusal in the dialog comes back through notifyDenied instead.
 */
package com.lb.library.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.lb.library.permission.host.PermissionHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions: check, request (with a rationale dialog when the system asks for one) and
 * hand the system's answer to the PermissionCallbacks of the host.
 */
public class PermissionUtil {

    /**
     * Returns true only when every permission is granted. An empty list gives true, and below API
     * 23 the context is not checked at all, so a null context passes there.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        // Below API 23 permissions are granted at install time.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        if (context == null) {
            throw new IllegalArgumentException("Can't check permissions for null context");
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Permissions already held are answered at once through the callbacks, as if the system had
     * granted them.
     */
    public static void request(PermissionRequest request) {
        PermissionHelper helper = request.getHelper();
        String[] perms = request.getPerms();
        // A request whose permissions are all held never reaches the system, yet the host still
        // gets onPermissionsGranted and an empty onPermissionsUpdated, as it would after a real
        // answer.
        if (hasPermissions(helper.getHostContext(), perms)) {
            int[] grantResults = new int[perms.length];
            Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
            onRequestPermissionsResult(request.getRequestCode(), perms, grantResults, helper.getHost());
            return;
        }
        if (shouldShowRationale(helper, perms)) {
            helper.showRationale(request.getRequestCode(), request.getAlertParams(), perms);
        } else {
            helper.requestPermissions2(request.getRequestCode(), perms);
        }
    }

    /**
     * True as soon as any one permission wants a rationale, so a single such permission puts the
     * whole set behind the dialog.
     */
    private static boolean shouldShowRationale(PermissionHelper helper, String... perms) {
        for (String perm : perms) {
            if (helper.shouldShowRationale(perm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Splits the answer into granted and denied permissions. Each receiver that is a
     * PermissionCallbacks gets onPermissionsGranted (when any was granted) and then
     * onPermissionsUpdated with the denied ones.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];
            // A permission without a matching result counts as denied: permissions {A, B, C} with
            // results {GRANTED, DENIED} give granted [A] and denied [B, C].
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(perm);
            } else {
                denied.add(perm);
            }
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
                if (!granted.isEmpty()) {
                    callbacks.onPermissionsGranted(requestCode, granted);
                }
                // Called even when nothing was denied, with an empty list, so every answer ends in
                // this call.
                callbacks.onPermissionsUpdated(requestCode, denied);
            }
        }
    }

    /**
     * Called by the rationale dialogs when the user turns the request down.
     */
    static void notifyDenied(Object host, int requestCode, String[] perms) {
        if (host instanceof PermissionCallbacks) {
            ((PermissionCallbacks) host).onPermissionsDenied(requestCode, new ArrayList<>(Arrays.asList(perms)));
        }
    }
}
