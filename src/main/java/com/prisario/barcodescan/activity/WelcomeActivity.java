/*
 * Splash screen that gates entry to MainActivity behind a privacy notice and the camera
 * permission. onCreate goes fullscreen and runs the check. A pending privacy notice is shown first
 * and its confirmation leads to the camera check; otherwise the camera check runs at once. A
 * granted permission leads to startMain, while a denial shows a SettingsDialog whose result either
 * starts the main screen or ends this activity. Request code 12306 ties the permission request,
 * the settings dialog and onActivityResult together.
 */
package com.prisario.barcodescan.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.zxing.client.android.MainActivity;
import com.google.zxing.client.android.util.PermissionUtil;
import com.prisario.barcodescan.activity.base.BaseActivity;
import com.prisario.barcodescan.helper.ActivityHelper;
import com.prisario.privacy.PrivacyCallback;
import com.prisario.privacy.PrivacyHelper;
import com.prisario.privacy.PrivacyInfo;
import com.lb.library.AndroidUtil;
import com.lb.library.HandlerHelper;
import com.lb.library.LogUtil;
import com.lb.library.dialog.CommonDialog;
import com.lb.library.permission.PermissionManager;
import com.lb.library.permission.PermissionRequest;
import com.lb.library.permission.SettingsDialog;

import java.util.List;

import tool.qr.scanner.barcode.scanner.R;

public class WelcomeActivity extends BaseActivity {
    private static final String LOG_TAG = WelcomeActivity.class.getSimpleName();
    /**
     * The one permission whose grant is checked before leaving this screen.
     */
    private static final String[] cameraPermissions = new String[]{Manifest.permission.CAMERA};

    private void checkPrivacyAndPermissions() {
        // The notice is shown inside this activity's privacy_layout view, and on this branch the
        // permission step waits until onPrivacyConfirmed runs.
        if (PrivacyHelper.needShowPrivacy(this)) {
            PrivacyHelper.showPrivacy(this, findViewById(R.id.privacy_layout), true,
                    getResources().getColor(R.color.theme_color),
                    new PrivacyCallback() {
                        @Override
                        public PrivacyInfo getPrivacyInfo() {
                            PrivacyInfo info = new PrivacyInfo();
                            info.setAssetName("AppPrivacy.txt");
                            info.setUrl("https://policy.example/AppPrivacy.txt");
                            return info;
                        }

                        @Override
                        public void onPrivacyConfirmed() {
                            // Same permission step as the no-notice branch below, so both paths
                            // end either in startMain or in a permission request.
                            if (!PermissionManager.hasPermissions(WelcomeActivity.this, cameraPermissions)) {
                                CommonDialog.MaterialParams params = PermissionUtil.getCommonMaterialParams(WelcomeActivity.this);
                                params.message = getResources().getString(R.string.permissions_camera_tip);
                                // 12306 must match the code checked in onActivityResult and the
                                // one set on the settings dialog.
                                PermissionRequest.Builder builder = new PermissionRequest.Builder(WelcomeActivity.this, 12306, cameraPermissions);
                                builder.setParams(params);
                                PermissionManager.requestPermissions(builder.build());
                            } else {
                                startMain();
                            }
                        }
                    });
        } else {
            if (!PermissionManager.hasPermissions(WelcomeActivity.this, cameraPermissions)) {
                CommonDialog.MaterialParams params = PermissionUtil.getCommonMaterialParams(WelcomeActivity.this);
                params.message = getResources().getString(R.string.permissions_camera_tip);
                PermissionRequest.Builder builder = new PermissionRequest.Builder(WelcomeActivity.this, 12306, cameraPermissions);
                builder.setParams(params);
                PermissionManager.requestPermissions(builder.build());
            } else {
                startMain();
            }
        }
    }

    private void startMain() {
        // Runs before the delayed hand-off, so these are set up by the time MainActivity starts.
        ActivityHelper.init(getApplicationContext());
        FirebaseAnalytics.getInstance(this);
        // After a 1500 ms pause, waits for ActivityHelper to report ready, then opens MainActivity
        // and finishes this screen so it is not left on the back stack.
        HandlerHelper.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityHelper.runWhenReady(WelcomeActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.log("test", "startMainActivity");
                        AndroidUtil.start(WelcomeActivity.this, MainActivity.class);
                        AndroidUtil.end(WelcomeActivity.this);
                    }
                });
            }
        }, 1500L);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12306 is also the settings dialog's request code, so this runs on return from it. If the
        // camera permission is still missing, the activity ends instead of asking again.
        if (requestCode == 12306) {
            if (PermissionManager.hasPermissions(this, cameraPermissions)) {
                startMain();
            } else {
                AndroidUtil.end(this);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        checkPrivacyAndPermissions();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Every denial, including one passed on from onPermissionsGranted, builds a SettingsDialog
        // with the camera message. Its result comes back through onActivityResult with code 12306.
        CommonDialog.MaterialParams params = PermissionUtil.getCommonMaterialParams(WelcomeActivity.this);
        params.message = getResources().getString(R.string.permissions_camera_msg);
        SettingsDialog.Builder builder = new SettingsDialog.Builder(WelcomeActivity.this);
        builder.setParams(params);
        builder.setRequestCode(12306);
        SettingsDialog dialog = builder.build();
        dialog.show();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // A grant callback may cover only part of a request, so the full camera set is checked
        // again. Anything short of it is handled as a denial.
        if (PermissionManager.hasPermissions(this, cameraPermissions)) {
            startMain();
        } else {
            onPermissionsDenied(requestCode, perms);
        }

    }

}
