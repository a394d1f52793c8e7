/*
 * Loads an image shared to the app or picked by path, shows it in a zoomable view, and decodes
 * barcodes from its pixels with ZXing on a pool thread when the scan button is pressed. A shared
 * image may first need the storage permissions, requested under code 12345; the grant callback
 * re-runs handleIntent on the current intent. Decoding tries a HybridBinarizer, then a
 * GlobalHistogramBinarizer on the same pixels. A hit beeps, may be written to scan history and
 * opens ScanResultActivity, while a miss posts a fail dialog to the main thread. The scan button
 * stays unclickable from the press until decodeBitmap posts it back on.
 */
package com.prisario.barcodescan.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.google.zxing.MultiFormatReader;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.android.BeepManager;
import com.google.zxing.client.android.fragment.ScanFragment;
import com.google.zxing.client.android.history.DBManager;
import com.google.zxing.client.android.result.ResultHandler;
import com.google.zxing.client.android.result.ResultHandlerFactory;
import com.google.zxing.client.android.util.FileUtil;
import com.google.zxing.client.android.util.PermissionUtil;
import com.google.zxing.client.android.util.PreferencesUtils;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.prisario.barcodescan.activity.base.BaseActivity;
import com.prisario.barcodescan.view.ScanImageView;
import com.prisario.barcodescan.view.ZoomImageView;
import com.lb.library.HandlerHelper;
import com.lb.library.ScreenUtil;
import com.lb.library.StringUtil;
import com.lb.library.dialog.CommonDialog;
import com.lb.library.permission.PermissionManager;
import com.lb.library.permission.PermissionRequest;
import com.lb.library.permission.SettingsDialog;
import com.lb.library.thread.ThreadPool;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ThreadPoolExecutor;

import tool.qr.scanner.barcode.scanner.R;

public class ScanAlbumActivity extends BaseActivity implements View.OnClickListener {
    private ScanImageView scanImageView;
    private ZoomImageView zoomImageView;
    /**
     * Decoded image, set by loadFromUri or loadFromIntent on the main thread and read by
     * decodeBitmap on a pool thread.
     */
    private Bitmap bitmap;
    private ThreadPoolExecutor decodeExecutor;
    /**
     * Built once in onCreate and passed to both decode attempts.
     */
    private Hashtable<DecodeHintType, Object> decodeHints;
    /**
     * One Runnable is reused for every scan press, since it keeps no state of its own.
     */
    private DecodeTask decodeTask;
    private BeepManager beepManager;
    /**
     * Created on the first failure and reused for later ones.
     */
    private Dialog failDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_album);
        View statusView = findViewById(R.id.status_bar_space);
        // Below KitKat the spacer is hidden; otherwise it is given the status bar height so the
        // content starts below the status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            statusView.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams params = statusView.getLayoutParams();
            params.height = ScreenUtil.getStatusBarHeight(this);
            statusView.setLayoutParams(params);
        }
        scanImageView = findViewById(R.id.scan_image_view);
        zoomImageView = findViewById(R.id.scan_image_zoom);
        findViewById(R.id.btn_scan).setOnClickListener(this);
        findViewById(R.id.actionbar_back).setOnClickListener(this);
        findViewById(R.id.actionbar_cancel).setOnClickListener(this);
        // handleIntent returns true for a shared image it loaded or is waiting on a permission
        // for, so the "file_path" extra is read only for other intents.
        if (!handleIntent(getIntent())) {
            loadFromIntent();
        }
        initDecodeHints();
        decodeExecutor = ThreadPool.getExecutor();
        decodeTask = new DecodeTask();
        beepManager = new BeepManager(this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // 12345 is the code used by both the request in handleIntent and the settings dialog; a
        // callback whose code differs, or that leaves any of ScanFragment.PERMISSIONS missing, is
        // handled as a denial.
        if (requestCode == 12345 && PermissionManager.hasPermissions(this, ScanFragment.PERMISSIONS)) {
            handleIntent(getIntent());
        } else {
            onPermissionsDenied(requestCode, perms);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Shows a dialog with the storage message that leads to the app settings, under the same
        // request code so its outcome comes back through the same callbacks.
        CommonDialog.MaterialParams params = PermissionUtil.getCommonMaterialParams(this);
        params.message = getResources().getString(R.string.permissions_storage_msg);
        SettingsDialog.Builder pb = new SettingsDialog.Builder(this);
        pb.setParams(params);
        pb.setRequestCode(12345);
        pb.build().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to PermissionManager with this activity as the receiver of the
        // outcome.
        PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Kept as the current intent, so a grant that follows reloads this image.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The beeper is released whenever the page leaves the screen.
        beepManager.close();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                onBackPressed();
                break;
            case R.id.actionbar_cancel:
                finish();
                break;
            case R.id.btn_scan:
                // Both are normally created in onCreate; recreating them here keeps a press from
                // reaching a null executor or task.
                if (decodeExecutor == null) {
                    decodeExecutor = ThreadPool.getExecutor();
                }
                if (decodeTask == null) {
                    decodeTask = new DecodeTask();
                }
                findViewById(R.id.btn_scan).setClickable(false); //防止重复点击
                // decodeBitmap runs on a pool thread and is the only place that makes the button
                // clickable again.
                decodeExecutor.execute(decodeTask);
                break;
        }
    }

    private boolean handleIntent(Intent intent) {
        String action = intent.getAction();
        String type = intent.getType();
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (uri != null) {
                    if (!PermissionManager.hasPermissions(this, ScanFragment.PERMISSIONS)) {
                        CommonDialog.MaterialParams params = PermissionUtil.getCommonMaterialParams(this);
                        params.message = getResources().getString(R.string.permissions_storage_tip);
                        PermissionRequest.Builder pb = new PermissionRequest.Builder(this, 12345, ScanFragment.PERMISSIONS);
                        pb.setParams(params);
                        PermissionManager.requestPermissions(pb.build());
                        return true;
                    }
                    return loadFromUri(uri);
                }
            }
        }
        return false;
    }

    private boolean loadFromUri(Uri uri) {
        // Works on the Uri's encoded path, so percent-escapes in it are not decoded before the
        // file lookup.
        String path = uri.getEncodedPath();
        if (StringUtil.isEmpty(path)) {
            return false;
        }
        if (path.startsWith("/raw/")) {
            // replace drops every "/raw/" in the path, the leading slash included, so
            // "/raw/sdcard/a.jpg" becomes "sdcard/a.jpg".
            path = path.replace("/raw/", "");
        }
        // A path that is not an existing file is resolved from the Uri itself by FileUtil.
        if (!FileUtil.isExist(path)) {
            path = FileUtil.getFilePath(this, uri);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the image size so the second pass can decode it scaled down.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Integer division by 800 on the height: 4000 px gives 5, 1200 px gives 1, and 600 px
        // gives 0, which becomes 1, so small images are decoded at full size.
        int sampleSize = options.outHeight / 800;
        options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            finish();
        }
        Glide.with(this).load(bitmap).into(zoomImageView);
        return true;
    }

    // Loads the image given by the "file_path" extra
    private void loadFromIntent() {
        String filePath = getIntent().getStringExtra("file_path");
        if (TextUtils.isEmpty(filePath)) {
            finish();
            return;
        }
        // When the extra is not an existing file, it is parsed as a Uri and resolved by FileUtil;
        // unlike loadFromUri, this image is decoded without a sample size.
        if (!FileUtil.isExist(filePath)) {
            filePath = FileUtil.getFilePath(this, Uri.parse(filePath));
        }
        bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            finish();
        }
        Glide.with(this).load(bitmap).into(zoomImageView);
    }

    private void initDecodeHints() {
        decodeHints = new Hashtable<>();
        // The vector is always new here, so the isEmpty branch always runs and all 17 formats are
        // allowed.
        Vector<BarcodeFormat> decodeFormats = new Vector<>();
        if (decodeFormats.isEmpty()) {
            decodeFormats.add(BarcodeFormat.AZTEC);
            decodeFormats.add(BarcodeFormat.CODABAR);
            decodeFormats.add(BarcodeFormat.CODE_39);
            decodeFormats.add(BarcodeFormat.CODE_93);
            decodeFormats.add(BarcodeFormat.CODE_128);
            decodeFormats.add(BarcodeFormat.DATA_MATRIX);
            decodeFormats.add(BarcodeFormat.EAN_8);
            decodeFormats.add(BarcodeFormat.EAN_13);
            decodeFormats.add(BarcodeFormat.ITF);
            decodeFormats.add(BarcodeFormat.MAXICODE);
            decodeFormats.add(BarcodeFormat.PDF_417);
            decodeFormats.add(BarcodeFormat.QR_CODE);
            decodeFormats.add(BarcodeFormat.RSS_14);
            decodeFormats.add(BarcodeFormat.RSS_EXPANDED);
            decodeFormats.add(BarcodeFormat.UPC_A);
            decodeFormats.add(BarcodeFormat.UPC_E);
            decodeFormats.add(BarcodeFormat.UPC_EAN_EXTENSION);
        }

        decodeHints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        // TRY_HARDER makes ZXing search more thoroughly at the cost of speed; CHARACTER_SET gives
        // UTF-8 as the text encoding.
        decodeHints.put(DecodeHintType.TRY_HARDER, BarcodeFormat.QR_CODE);
        decodeHints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
    }

    /**
     * Runs on a pool thread through DecodeTask. It copies the bitmap's ARGB pixels into an int
     * array of width × height entries (for example, 1000 × 800 gives 800,000 ints) and builds a
     * luminance source from them. Any Throwable from the first attempt, including ZXing's
     * not-found exception, leads to the global-histogram attempt, but only when the source was
     * built; if both attempts fail, result stays null.
     */
    private void decodeBitmap() {
        Result result = null;
        RGBLuminanceSource source = null;
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            source = new RGBLuminanceSource(width, height, pixels);
            // This local shadows the bitmap field from here to the end of the try block.
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            result = new MultiFormatReader().decode(bitmap, decodeHints);
        } catch (Throwable e1) {// 异常继续尝试
            e1.printStackTrace();
            if (source != null) {
                try {
                    BinaryBitmap bitmap = new BinaryBitmap(new GlobalHistogramBinarizer(source));
                    result = new MultiFormatReader().decode(bitmap, decodeHints);
                } catch (Throwable e2) {
                    e2.printStackTrace();// 异常退出
                }
            }
        }
        // Re-enabled on the main thread whether or not a code was found, so the user can press
        // scan again.
        HandlerHelper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.btn_scan).setClickable(true);
            }
        });
        if (result != null) {
            // Beeping and the history write both happen on the pool thread.
            beepManager.playBeepSoundAndVibrate();
            //已存在且重复次数仅添加一条则不添加到数据库，点击直接弹出结果页
            if (!DBManager.getInstance().isExist(result.getText()) || PreferencesUtils.getRememberDuplicates()) {
                ResultHandler resultHandler = ResultHandlerFactory.makeResultHandler(this, result);
                DBManager.getInstance().insertScanHistory(this, result, resultHandler);
            }
            // canOpenResult is false from a startResult launch until that result page pauses, so a
            // second result page is not stacked on the first; only when a page is opened does this
            // one finish.
            if (ScanResultActivity.canOpenResult) {
                ScanResultActivity.startResult(this, result, false);
                finish();
            }
        } else {
            // The dialog must be built and shown on the main thread, so it is posted rather than
            // shown from the pool thread.
            HandlerHelper.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    showScanFailDialog();
                }
            });
        }
    }

    //解码任务
    public class DecodeTask implements Runnable {
        @Override
        public void run() {
            decodeBitmap();
        }
    }

    private void showScanFailDialog() {
        // Nothing is built while the activity is finishing; once built, the same dialog is shown
        // again on later failures.
        if (failDialog == null && !isFinishing()) {
            failDialog = new Dialog(this, R.style.Dialog) {
                @Override
                protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    setContentView(R.layout.dialog_scan_fail);
                    Window window = getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();
                    // 90% of the screen width, so a 1080 px screen gives a 972 px dialog.
                    lp.width = (int) (ScreenUtil.getScreenWidth(ScanAlbumActivity.this) * 0.9);
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    setCanceledOnTouchOutside(true);
                    findViewById(R.id.scan_fail_retry).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isShowing()) {
                                dismiss();
                            }
                        }
                    });
                    findViewById(R.id.feedback).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            };
        }
        // Skips show() while the dialog is already up, such as after two quick failures.
        if (failDialog != null && !failDialog.isShowing()) {
            failDialog.show();
        }
    }
}
