// Small replacement for the maker's utility library com.lb.library (not served by any registry).
package com.lb.library.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lb.library.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runtime permissions: a rationale dialog first, then Android's request; the result goes to the
 * host's PermissionCallbacks.
 */
public class PermissionManager {
    /**
     * Request codes asked for and not yet answered; each answer is delivered once, however many
     * times the host forwards it.
     */
    private static final Set<Integer> pending = new HashSet<>();

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(final PermissionRequest request) {
        CommonDialog.MaterialParams params = request.params != null ? request.params
                : CommonDialog.MaterialParams.create(request.getActivity());
        params.positiveListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pending.add(request.requestCode);
                if (request.fragment != null) {
                    request.fragment.requestPermissions(request.permissions, request.requestCode);
                } else {
                    ActivityCompat.requestPermissions(request.activity, request.permissions, request.requestCode);
                }
            }
        };
        params.negativeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel counts as a refusal of the request.
                Object host = request.fragment != null ? request.fragment : request.activity;
                if (host instanceof PermissionCallbacks) {
                    ((PermissionCallbacks) host).onPermissionsDenied(request.requestCode, Arrays.asList(request.permissions));
                }
            }
        };
        CommonDialog.show(request.getActivity(), params);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        if (!pending.remove(requestCode)) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
                if (!granted.isEmpty()) {
                    callbacks.onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    callbacks.onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }
}
