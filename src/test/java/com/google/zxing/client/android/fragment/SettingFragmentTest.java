/*
 * Checks the settings page of MainActivity under Robolectric against stored preferences and the
 * intents each row fires. Every test calls open(), which builds the activity through the shared
 * controller and presses the settings tab. tearDown destroys that controller, so a test that
 * skipped open() would fail there. Clicks go through click(), which drains the main looper so
 * dialogs, popups and restarts exist before the asserts. Dialogs, popups and started intents are
 * read back through Robolectric shadows, and two recursive view searches find a ListView or a
 * piece of text in a window.
 */
package com.google.zxing.client.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.client.android.MainActivity;
import com.google.zxing.client.android.util.ClickUtils;
import com.google.zxing.client.android.util.PreferencesUtils;
import com.google.zxing.client.android.util.SpUtil;
import com.prisario.privacy.PrivacyPolicyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import tool.qr.scanner.barcode.scanner.R;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    /**
     * Set by open() and used by click() and tearDown. After the language switch it returns the
     * rebuilt activity, so tests call controller.get() again instead of keeping an old reference.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(R.id.main_layout_setting);
        return controller.get();
    }

    private void click(int id) {
        // Zeroes the shared click timestamp first, so a previous test click cannot carry over into
        // this one when rows are pressed in quick succession.
        ClickUtils.lastClickTime = 0;
        controller.get().findViewById(id).performClick();
        // Runs the work the click posted to the main thread, such as showing a dialog, before the
        // caller inspects the result.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void customSearchShowsSavedValueOkSavesTypedTextCancelKeepsIt() {
        PreferencesUtils.setCustomProductSearch("https://s.example/?q=%s");
        open();
        click(R.id.preferences_custom_product_search);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.custom_search_et);
        assertEquals("https://s.example/?q=%s", edit.getText().toString());
        edit.setText("typed");
        // Cancel drops the typed text: the stored template is unchanged even though the field held
        // "typed".
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("https://s.example/?q=%s", PreferencesUtils.getCustomProductSearch());

        click(R.id.preferences_custom_product_search);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.custom_search_et)).setText("");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("", PreferencesUtils.getCustomProductSearch());
    }

    /**
     * The 300dp-high screen keeps the settings page taller than the viewport, so the ScrollView
     * can hold an offset of 40 instead of clamping it. The test expects that offset to survive the
     * rebuild.
     */
    @Test
    @Config(qualifiers = "w320dp-h300dp")
    public void languageRowTogglesEnglishAndKeepsScrollPosition() {
        // Starts from the non-English state, so one click must turn English on. Both the selected
        // row and its checked inner switch show this.
        SpUtil.get().setUseEnglish(false);
        open();
        assertFalse(controller.get().findViewById(R.id.preferences_language).isSelected());
        controller.get().findViewById(R.id.scroll_setting).setScrollY(40);
        click(R.id.preferences_language);
        // A second drain runs the work that the rebuilt activity posts in turn, before its views
        // are read.
        ShadowLooper.idleMainLooper();

        assertTrue(SpUtil.get().isUseEnglish());
        MainActivity recreated = controller.get();
        assertTrue(recreated.findViewById(R.id.preferences_language).isSelected());
        assertTrue(((CompoundButton) recreated.findViewById(R.id.preferences_language).findViewById(R.id.preference_item_switch)).isChecked());
        assertEquals(40, recreated.findViewById(R.id.scroll_setting).getScrollY());
    }

    @Test
    public void countryListChecksStoredCountryAndStoresThePick() {
        // "-" is the stored code that the row summary shows as "Auto" and the list shows at
        // position 0.
        PreferencesUtils.setCountry("-");
        MainActivity activity = open();
        TextView summary = activity.findViewById(R.id.preferences_search_country).findViewById(R.id.preference_item_summary);
        assertEquals("Auto", summary.getText().toString());
        String[] codes = activity.getResources().getStringArray(R.array.country_codes);
        // List positions follow the order of the country_codes array, so the index of "US" there
        // is also its row in the dialog.
        int us = java.util.Arrays.asList(codes).indexOf("US");

        ListView list = openCountryList();
        // The checked row is drawn in the theme colour. With "-" stored that is row 0; after
        // picking US it is row us, and row 0 takes another colour.
        int checked = activity.getResources().getColor(R.color.theme_color);
        assertEquals(checked, ((TextView) list.getAdapter().getView(0, null, list)).getCurrentTextColor());
        // A pick stores the code, refreshes the summary and closes the dialog at once, with no
        // confirm button.
        list.performItemClick(null, us, us);
        assertEquals("US", PreferencesUtils.getCountry());
        assertEquals("US", summary.getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        list = openCountryList();
        assertEquals(checked, ((TextView) list.getAdapter().getView(us, null, list)).getCurrentTextColor());
        assertTrue(checked != ((TextView) list.getAdapter().getView(0, null, list)).getCurrentTextColor());
        list.performItemClick(null, 0, 0);
        assertEquals("-", PreferencesUtils.getCountry());
        assertEquals("Auto", summary.getText().toString());
    }

    private ListView openCountryList() {
        click(R.id.preferences_search_country);
        return findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Depth-first search that checks the view itself, then its children in order, and returns the
     * first ListView met. It returns null when the tree holds none.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void privacyPolicyRowOpensThePolicyText() throws Exception {
        open();
        click(R.id.preferences_privacy_policy);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), intent.getComponent().getClassName());
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        // The expected text is the first line of the AppPrivacy.txt asset, so the check follows
        // the asset's contents. Only some TextView has to contain that line.
        String firstLine = new java.io.BufferedReader(new java.io.InputStreamReader(
                policy.getAssets().open("AppPrivacy.txt"))).readLine();
        assertTrue(findText(policy.getWindow().getDecorView(), firstLine));
        // the white title, which closes the screen, stands on the theme colour
        TextView title = (TextView) ((ViewGroup) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(policy.getResources().getColor(R.color.theme_color), ((ColorDrawable) title.getBackground()).getColor());
    }

    /**
     * Depth-first search for a TextView whose text contains the string. It stops at the first
     * match and returns false after walking the whole tree without one.
     */
    private static boolean findText(android.view.View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void shareRowListsTextAppsAndSendsTheStoreLink() {
        // Registers one fake activity for text/plain ACTION_SEND, so the share popup lists exactly
        // one app, labelled "Chat" by nonLocalizedLabel.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "org.example.chat";
        app.activityInfo.name = "org.example.chat.Send";
        app.nonLocalizedLabel = "Chat";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
        open();
        click(R.id.preferences_share);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.share_list);
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.appinfo_item_name);
        assertEquals("Chat", name.getText().toString());

        // Choosing the app sends ACTION_SEND straight to that activity by component, with the
        // store page link as text, and dismisses the popup.
        list.performItemClick(null, 0, 0);
        Intent sent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("org.example.chat.Send", sent.getComponent().getClassName());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/details?id="));
        assertFalse(popup.isShowing());
    }
}
