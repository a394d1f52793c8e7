/*
 * Hint dialog shown before picking an image to scan. It wraps an AlertDialog with a dimmed
 * backdrop and a bottom window animation. It sits at the bottom in portrait and at the bottom end,
 * 480 dp wide, in landscape. Its OK button clears the first-open flag in the default shared
 * preferences and starts a gallery pick through the given ScanFragment.
 */
package com.prisario.barcodescan.activity.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.zxing.client.android.MainActivity;
import com.google.zxing.client.android.fragment.ScanFragment;
import com.google.zxing.client.android.util.FileUtil;
import com.google.zxing.client.android.util.PreferencesUtils;
import com.lb.library.DensityUtil;

import tool.qr.scanner.barcode.scanner.R;

public class GalleryHintDialog implements OnClickListener {
    private AlertDialog dialog;
    private Context context;
    private Window window;
    private View view;
    private ScanFragment fragment;

    public GalleryHintDialog(Context context, ScanFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(createView());
        dialog = builder.create();
        // getWindow can return null, so window styling here and later layout updates are skipped
        // when it does.
        window = dialog.getWindow();
        if (window != null) {
            window.setDimAmount(0.56f);
            window.setBackgroundDrawableResource(R.drawable.main_dialog_bg);
            window.setWindowAnimations(R.style.WindowBottomAnimation);
        }
    }

    private void initViews(View view) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        view.findViewById(R.id.ok_btn).setOnClickListener(this);
    }

    @SuppressLint("InflateParams")
    private View createView() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_gallery_hint, null);
        initViews(view);
        return view;
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            // Layout is applied after show, from the current configuration. updateWindowLayout is
            // public, so it can be called again when the orientation changes.
            updateWindowLayout(context.getResources().getConfiguration());
        }
    }

    public void updateWindowLayout(Configuration configuration) {
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Landscape anchors the window bottom-end (END follows layout direction), 480 dp wide,
            // lifted by a vertical margin of 3.5% of the screen height. Portrait makes it full
            // width at the bottom with no margin.
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                lp.gravity = Gravity.END | Gravity.BOTTOM;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // dp2px scales for density, e.g. 480 dp is 1440 px at a density of 3.
                lp.width = DensityUtil.dp2px(context, 480.0f);
                lp.verticalMargin = 0.035f;
            } else {
                lp.gravity = Gravity.BOTTOM;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.verticalMargin = 0f;
            }
            window.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ok_btn) {
            dialog.dismiss();

            // Stores false under KEY_FIRST_OPEN_SCAN_IMG, so code reading that key sees the hint
            // as already accepted. apply() writes asynchronously.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PreferencesUtils.KEY_FIRST_OPEN_SCAN_IMG, false)
                    .apply();
            String path = FileUtil.getPath();
            // ACTION_PICK for any image type. The extras below ask for a 1:1, 400x400 PNG crop
            // saved to FileUtil.getPath() and returned as data, but whether they are honored is up
            // to the app that handles the pick.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setType("image/*");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 400);
            intent.putExtra("outputY", 400);
            intent.putExtra("return-data", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file://" + path));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            intent.putExtra("noFaceDetection", true); // no face detection
            intent.putExtra("scaleUpIfNeeded", true);

            // The request goes to the fragment's own onActivityResult, not the activity's.
            fragment.startActivityForResult(intent, MainActivity.RESULT_LOAD_IMAGE);
        }
    }
}
