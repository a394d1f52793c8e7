/*
 * Common base for the app's activities. It applies the stored locale before creation, sizes a
 * status-bar spacer view and routes permission results to PermissionManager with itself as the
 * callback target. The granted and denied callbacks are empty here so subclasses can override
 * them.
 */
package com.prisario.barcodescan.activity.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.lb.library.StatusBarUtil;
import com.lb.library.permission.PermissionManager;

import java.util.List;

import common.language.util.LocaleHelper;

import tool.qr.scanner.barcode.scanner.R;

public class BaseActivity extends AppCompatActivity implements PermissionManager.PermissionCallbacks {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every screen starts in the stored language choice.
        LocaleHelper.updateLocale(this);
        super.onCreate(savedInstanceState);
    }

    public void setActionBarHeight() {
        // Searches the whole decor view, so call it after setContentView or the spacer is not
        // found.
        setActionBarHeight(getWindow().getDecorView());
    }

    /**
     * Sizes the action_bar_margin_top view under root to the status bar height.
     */
    public void setActionBarHeight(View root) {
        // A null root or a layout without the spacer view leaves everything unchanged.
        View marginTop = root == null ? null : root.findViewById(R.id.action_bar_margin_top);
        if (marginTop != null) {
            ViewGroup.LayoutParams layoutParams = marginTop.getLayoutParams();
            if (layoutParams == null) {
                // A view without layout params gets new full-width ones so its height can be set.
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            }
            layoutParams.height = StatusBarUtil.getStatusBarHeight(this);
            marginTop.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // super runs first; then PermissionManager gets the same arrays and this activity, and the
        // result lands in the two callbacks below.
        PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }
}
