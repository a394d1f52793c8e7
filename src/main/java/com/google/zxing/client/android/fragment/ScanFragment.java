/*
 * Ties the camera scan loop to the tab's lifecycle. startScan runs when the tab is both resumed
 * and shown, and stopScan runs when either stops being true. Starting needs camera permission and
 * a live preview surface. If the surface is not ready yet, surfaceCreated finishes the start. Once
 * the camera opens, a CaptureActivityHandler drives the frames and calls handleDecode on success.
 * stopScan resets the torch, the dark-frame count and the light hint with the camera.
 */
package com.google.zxing.client.android.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.Result;
import com.google.zxing.client.android.BeepManager;
import com.google.zxing.client.android.CaptureActivityHandler;
import com.google.zxing.client.android.MainActivity;
import com.google.zxing.client.android.ViewfinderView;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.client.android.history.DBManager;
import com.google.zxing.client.android.result.ResultHandler;
import com.google.zxing.client.android.result.ResultHandlerFactory;
import com.google.zxing.client.android.util.FileUtil;
import com.google.zxing.client.android.util.PreferencesUtils;
import com.lb.library.LogUtil;
import com.lb.library.permission.PermissionManager;
import com.prisario.barcodescan.activity.ScanAlbumActivity;
import com.prisario.barcodescan.activity.ScanResultActivity;
import com.prisario.barcodescan.activity.base.BaseFragment;
import com.prisario.barcodescan.activity.dialog.GalleryHintDialog;

import java.io.IOException;

import tool.qr.scanner.barcode.scanner.R;

/**
 * The scan tab: camera preview under the viewfinder, a gallery button and a light button. The
 * camera runs only while the tab is resumed and shown.
 */
public class ScanFragment extends BaseFragment implements SurfaceHolder.Callback {
    public static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Mean luminance below this counts as dark; this many dark frames in a row show the light hint.
     */
    static final int DARK_LUMINANCE = 60;
    static final int DARK_FRAMES = 5;

    private CameraManager cameraManager;
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    private SurfaceView surfaceView;
    private BeepManager beepManager;
    private View lightButton;
    private View lightHint;
    /**
     * Decides whether startScan opens the camera at once or waits for surfaceCreated.
     */
    private boolean hasSurface;
    private boolean torchOn;
    /**
     * Consecutive dark frames. Any bright frame resets it, and so does stopScan.
     */
    private int darkFrames;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_scan, container, false);
        surfaceView = rootView.findViewById(R.id.preview_view);
        viewfinderView = rootView.findViewById(R.id.viewfinder_view);
        lightButton = rootView.findViewById(R.id.scan_light);
        lightHint = rootView.findViewById(R.id.scan_light_hint);
        lightButton.setOnClickListener(this);
        rootView.findViewById(R.id.scan_gallery).setOnClickListener(this);
        cameraManager = new CameraManager(mActivity);
        viewfinderView.setCameraManager(cameraManager);
        beepManager = new BeepManager(mActivity);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden tab is resumed along with its activity, so only the shown tab starts here.
        // onHiddenChanged covers showing it later.
        if (!isHidden()) {
            startScan();
        }
    }

    @Override
    public void onPause() {
        // Always called, even for a hidden tab, because stopScan copes with a camera that never
        // opened.
        stopScan();
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopScan();
        } else if (isResumed()) {
            startScan();
        }
    }

    @Override
    public void onDestroyView() {
        beepManager.close();
        super.onDestroyView();
    }

    private void startScan() {
        // Without permission nothing starts and no callback is registered. Only a later resume or
        // show retries.
        if (!PermissionManager.hasPermissions(mActivity, Manifest.permission.CAMERA)) {
            return;
        }
        SurfaceHolder holder = surfaceView.getHolder();
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    private void stopScan() {
        if (handler != null) {
            // Quit first, so decode results still in flight are dropped before the camera is
            // released.
            handler.quitSynchronously();
            handler = null;
        }
        cameraManager.closeDriver();
        // Removed only while startScan may be waiting for a surface. With a live surface the
        // callback stays registered, so surfaceDestroyed still clears hasSurface.
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
        torchOn = false;
        lightButton.setSelected(false);
        darkFrames = 0;
        startWarnLight(false);
    }

    private void initCamera(SurfaceHolder holder) {
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(holder);
            handler = new CaptureActivityHandler(this, cameraManager);
        } catch (IOException | RuntimeException e) {
            LogUtil.log("ScanFragment", "camera: " + e);
            cameraManager.closeDriver();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Also reached when the surface is recreated. initCamera returns at once if the camera is
        // already open.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next startScan waits for surfaceCreated and does not open the camera on a destroyed
        // surface.
        hasSurface = false;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * A decoded frame: beep, save it as ScanAlbumActivity does and open the result page.
     */
    public void handleDecode(Result rawResult) {
        beepManager.playBeepSoundAndVibrate();
        // Text already stored is inserted again only when the remember-duplicates preference is
        // on. The result page opens in both cases.
        if (!DBManager.getInstance().isExist(rawResult.getText()) || PreferencesUtils.getRememberDuplicates()) {
            ResultHandler resultHandler = ResultHandlerFactory.makeResultHandler(mActivity, rawResult);
            DBManager.getInstance().insertScanHistory(mActivity, rawResult, resultHandler);
        }
        ScanResultActivity.startResult(mActivity, rawResult, false);
    }

    /**
     * Called with each preview frame (NV21: the luminance plane is its first two thirds).
     */
    public void monitorTheLightChange(byte[] data) {
        // A 640×480 NV21 frame is 460800 bytes, and 460800*2/3 = 307200, exactly its luminance
        // bytes.
        int length = data.length * 2 / 3;
        long sum = 0;
        int count = 0;
        // Samples every eighth byte, 38400 samples for that frame. & 0xFF reads each byte
        // unsigned, as 0..255.
        for (int i = 0; i < length; i += 8) {
            sum += data[i] & 0xFF;
            count++;
        }
        // A mean of 45 counts as dark, so five such frames in a row show the hint. A single frame
        // with a mean of 60 or more resets the count and hides the hint.
        if (count > 0 && sum / count < DARK_LUMINANCE) {
            darkFrames++;
        } else {
            darkFrames = 0;
        }
        // While the torch is on the hint stays hidden, although dark frames still count.
        startWarnLight(!torchOn && darkFrames >= DARK_FRAMES);
    }

    public void startWarnLight(boolean warn) {
        lightHint.setVisibility(warn ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.scan_light:
                torchOn = !torchOn;
                cameraManager.setTorch(torchOn);
                lightButton.setSelected(torchOn);
                break;
            case R.id.scan_gallery:
                // The key defaults to true when it has never been written, so the first gallery
                // tap shows the hint dialog and not the picker.
                if (PreferenceManager.getDefaultSharedPreferences(mActivity)
                        .getBoolean(PreferencesUtils.KEY_FIRST_OPEN_SCAN_IMG, true)) {
                    new GalleryHintDialog(mActivity, this).show();
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setType("image/*");
                    startActivityForResult(intent, MainActivity.RESULT_LOAD_IMAGE);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no URI, opens nothing.
        if (requestCode == MainActivity.RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Intent intent = new Intent(mActivity, ScanAlbumActivity.class);
            intent.putExtra("file_path", FileUtil.getFilePath(mActivity, data.getData()));
            startActivity(intent);
        }
    }
}
