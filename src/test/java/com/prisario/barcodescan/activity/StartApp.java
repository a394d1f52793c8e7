/*
 * Walks the app from the welcome screen to the main screen under Robolectric on a 360x640 dp xhdpi
 * screen, writing a PNG of each screen on the way. It taps OK on the privacy screen and the camera
 * rationale, answers the camera request as granted, and builds the activity the welcome screen
 * started. It then reports the preview surface as created, dismisses the first-start tip and opens
 * each of the four tabs. tap clicks a view by its visible label, and save draws a view into a
 * bitmap and writes it out.
 */
package com.prisario.barcodescan.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.client.android.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;

import tool.qr.scanner.barcode.scanner.R;

/**
 * Starts the app in its host here, Robolectric (README, "Start the app"): a person's taps on the
 * welcome flow, then each tab, with a PNG of every screen under target/screens/. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * Relative to the directory the run starts in; start creates it when it is missing.
     */
    private static final File SCREENS = new File("target/screens");

    @Test
    public void start() throws Exception {
        SCREENS.mkdirs();
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        save(welcome.getWindow().getDecorView(), "1-welcome");
        // Clicks the first clickable view labelled OK inside the privacy layout. tap returns false
        // without clicking if none matches, and that return is not checked here.
        tap(welcome.findViewById(R.id.privacy_layout), "OK");
        View rationale = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        save(rationale, "2-camera-rationale");
        tap(rationale, "OK");

        // Android's own permission dialog: the person allows the camera.
        String[] camera = {Manifest.permission.CAMERA};
        // Granting in the shadow application first keeps later permission checks consistent with
        // the granted result passed to the callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(camera);
        welcome.onRequestPermissionsResult(12306, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        // Advances looper time by 1.5 seconds so delayed work posted after the grant has run
        // before the next started activity is read.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(welcome).getNextStartedActivity();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The display system creates the camera preview surface.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) main.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        // Iterating over a copy keeps the loop valid if a callback adds or removes callbacks while
        // it is being notified.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        ShadowLooper.idleMainLooper();
        View tip = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        save(tip, "3-first-start-tip");
        tip.findViewById(R.id.tip_btn).performClick();

        // Tab ids and screen names pair by index, so both arrays must keep the same length and
        // order.
        int[] tabs = {R.id.main_layout_sacn, R.id.main_layout_generator, R.id.main_layout_history, R.id.main_layout_setting};
        String[] names = {"4-scan", "5-create", "6-history", "7-settings"};
        for (int i = 0; i < tabs.length; i++) {
            Thread.sleep(300);
            main.findViewById(tabs[i]).performClick();
            ShadowLooper.idleMainLooper();
            save(main.getWindow().getDecorView(), names[i]);
        }
    }

    /**
     * Depth-first search that clicks the first TextView with exactly this text and a click
     * listener, then runs the looper. A matching label without a listener is skipped and the
     * search continues.
     */
    private static boolean tap(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.hasOnClickListeners()) {
            view.performClick();
            ShadowLooper.idleMainLooper();
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Idles first so pending layout and posted work appear in the picture. The bitmap takes the
     * view's laid-out size, so a view with zero width or height would make createBitmap throw.
     */
    private static void save(View view, String name) throws Exception {
        ShadowLooper.idleMainLooper();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(SCREENS, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
