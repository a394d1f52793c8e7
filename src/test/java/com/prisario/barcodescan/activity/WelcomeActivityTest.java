/*
 * Robolectric tests for WelcomeActivity's start-up flow. On a first start, a consent panel comes
 * first, then a camera rationale dialog, then Android's permission request with code 12306. A
 * grant leads to a delayed start of MainActivity. A refusal shows a settings dialog instead.
 * Returning from settings without the permission, or cancelling that dialog, finishes the
 * activity. A later test checks that each start applies the stored language choice over the device
 * locale. The last test checks that a second start skips the consent panel. Buttons in the panel
 * and in the dialogs are found by walking the view tree for their visible text.
 */
package com.prisario.barcodescan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.client.android.MainActivity;
import com.google.zxing.client.android.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import tool.qr.scanner.barcode.scanner.R;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    /**
     * One array serves both as the permission granted on the shadow application and as the
     * permissions argument passed to onRequestPermissionsResult.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    /**
     * Depth-first search in child order. It clicks the first TextView whose whole text equals the
     * given string and that has a click listener, and returns performClick's result. A matching
     * TextView with no listener is passed over. It returns false when nothing in the tree matches.
     */
    static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.hasOnClickListeners()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Confirms the consent and the rationale dialog; returns the activity with Android's request pending. */
    private WelcomeActivity confirmConsent() {
        // A panel child count of 1 before OK and 0 after is how the test tells that the consent
        // panel was shown and then removed.
        WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
        ViewGroup privacy = activity.findViewById(R.id.privacy_layout);
        assertEquals(1, privacy.getChildCount());
        assertTrue(clickText(privacy, "OK"));
        assertEquals(0, privacy.getChildCount());
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertTrue(findText(rationale.getWindow().getDecorView(), activity.getString(R.string.permissions_camera_tip)));
        assertTrue(clickText(rationale.getWindow().getDecorView(), "OK"));
        // The recorded request must use code 12306, because the tests later deliver their results
        // to onRequestPermissionsResult with that same code.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(12306, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Any activity started so far is cleared, so the callers' getNextStartedActivity checks
        // only see what follows the permission result.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /**
     * Unlike clickText, this matches a substring of any TextView's text and needs no click
     * listener, so it can find a message inside a longer dialog body.
     */
    static boolean findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (findText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void consentThenGrantedCameraOpensMainAfterDelay() {
        WelcomeActivity activity = confirmConsent();
        // The grant is recorded on the shadow application before the result is delivered, so a
        // permission check made while the result is handled also sees it as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        activity.onRequestPermissionsResult(12306, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});

        // MainActivity must not start within 1400 ms but must start after another 100 ms. The
        // launch delay therefore lies in (1400, 1500] ms after the granted result.
        ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedCameraShowsSettingsDialogAndReturningWithoutItCloses() {
        WelcomeActivity activity = confirmConsent();
        // A denied result shows the settings dialog with the camera message instead of starting
        // MainActivity.
        activity.onRequestPermissionsResult(12306, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(findText(settings.getWindow().getDecorView(), activity.getString(R.string.permissions_camera_msg)));
        assertTrue(clickText(settings.getWindow().getDecorView(), "OK"));
        // OK on that dialog opens the app's details settings for a result, again with request code
        // 12306.
        ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, open.intent.getAction());
        assertEquals(12306, open.requestCode);
        shadowOf(activity).clearNextStartedActivities();

        // The camera permission was never granted on the shadow application. So coming back
        // cancelled with no data is expected to finish the activity without starting MainActivity.
        shadowOf(activity).receiveResult(open.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cancelOnRationaleCountsAsRefusalAndCancelOnSettingsCloses() {
        // The first instance only accepts consent. The test relies on that consent outliving the
        // instance, because the second instance shows the rationale dialog straight away without
        // any panel click.
        assertTrue(clickText(Robolectric.setupActivity(WelcomeActivity.class).findViewById(R.id.privacy_layout), "OK"));
        WelcomeActivity again = Robolectric.setupActivity(WelcomeActivity.class);
        // Cancel on the rationale leads straight to the settings dialog rather than to a system
        // permission request.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cancel"));
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(findText(settings.getWindow().getDecorView(), again.getString(R.string.permissions_camera_msg)));
        assertTrue(clickText(settings.getWindow().getDecorView(), "Cancel"));
        // The main looper is drained before the check so that any work posted by the dialog's
        // dismissal has run.
        ShadowLooper.idleMainLooper();
        assertTrue(again.isFinishing());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void everyStartAppliesTheStoredLanguage() {
        // The device locale is forced to de-DE by the Config qualifier. With the stored flag set,
        // a start must switch the configuration to "en"; with it cleared, the next start must fall
        // back to "de".
        SpUtil.get().setUseEnglish(true);
        assertEquals("en", Robolectric.setupActivity(WelcomeActivity.class).getResources().getConfiguration().getLocales().get(0).getLanguage());
        SpUtil.get().setUseEnglish(false);
        assertEquals("de", Robolectric.setupActivity(WelcomeActivity.class).getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void secondStartSkipsConsentAndWithCameraGoesStraightOn() {
        // The camera is granted before either start, so the first instance only has to accept
        // consent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        assertTrue(clickText(Robolectric.setupActivity(WelcomeActivity.class).findViewById(R.id.privacy_layout), "OK"));

        WelcomeActivity again = Robolectric.setupActivity(WelcomeActivity.class);
        assertEquals(0, ((ViewGroup) again.findViewById(R.id.privacy_layout)).getChildCount());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // No dialog is expected at any point in this test: neither the first start after consent
        // nor the second start shows the rationale, since the permission is already held.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
