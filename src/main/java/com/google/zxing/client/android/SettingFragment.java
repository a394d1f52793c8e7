/*
 * Preference screen for the app settings: it inflates its own layout, loads the items from XML and
 * attaches change listeners. The custom product search entry goes through
 * CustomSearchURLValidator, which rejects text that is not a URL with a scheme. The privacy policy
 * checkbox opens a policy screen. The English checkbox is filled from SpUtil and writes back to it
 * before reapplying the locale, and onViewCreated then removes the list dividers.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import common.language.util.LocaleHelper;

import com.google.zxing.client.android.util.SpUtil;
import com.prisario.privacy.PrivacyConfig;
import com.prisario.privacy.PrivacyPolicyActivity;
import com.lb.library.ScreenUtil;

import java.net.URI;
import java.net.URISyntaxException;

import tool.qr.scanner.barcode.scanner.R;

public class SettingFragment extends PreferenceFragment {

    /**
     * Returns one entry per key in the same order; a key with no preference gives a null entry,
     * and a key bound to another preference type fails the cast.
     */
    private static CheckBoxPreference[] findDecodePrefs(PreferenceScreen preferences,
                                                        String... keys) {
        CheckBoxPreference[] result = new CheckBoxPreference[keys.length];
        for (int i = 0; i < keys.length; i++) {
            result[i] = (CheckBoxPreference) preferences.findPreference(keys[i]);
        }
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the container is not used to build the root's layout
        // params.
        View view = inflater.inflate(R.layout.preferences_fragment, null);
        // Same status bar spacer sizing as in MainActivity, here also painted white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View actionBarMarginTop = view.findViewById(R.id.action_bar_margin_top);
            if (actionBarMarginTop != null) {
                ViewGroup.LayoutParams layoutParams = actionBarMarginTop.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                }
                layoutParams.height = ScreenUtil.getStatusBarHeight(getActivity());
                actionBarMarginTop.setLayoutParams(layoutParams);
                actionBarMarginTop.setBackgroundColor(Color.WHITE);
            }
        }
        // Preferences load after inflation, and the three lookups below use their results
        // directly, so those keys must exist in that XML.
        addPreferencesFromResource(R.xml.preferences);
        EditTextPreference customProductSearch = (EditTextPreference) getPreferenceScreen()
                .findPreference("preferences_custom_product_search");
        customProductSearch.setOnPreferenceChangeListener(new CustomSearchURLValidator());
        CheckBoxPreference privacyPolicy = (CheckBoxPreference) findPreference("preferences_privacy_policy");
        privacyPolicy.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Activity context = SettingFragment.this.getActivity();
                PrivacyConfig privacy = new PrivacyConfig();
                privacy.setAssetFileName("BarcodePrivacy.txt");
                privacy.setRemoteUrl("https://docs.example/policy.txt");
                privacy.setTitleBackground(getResources().getDrawable(R.color.main_view_bg_color));
                privacy.setTitleColor(Color.BLACK);
                privacy.setContentBackground(getResources().getDrawable(R.color.main_content_color));
                privacy.setContentTextColor(0xDE000000);
                privacy.setTitleText(null);
                privacy.setLightStatusBar(true);
                PrivacyPolicyActivity.open(context, privacy);
                return true;
            }
        });
        CheckBoxPreference englishStatus = (CheckBoxPreference) findPreference("preferences_use_english_language");
        // The checkbox is synced from SpUtil every time the view is built, so SpUtil decides what
        // is shown rather than the preference's own stored value.
        englishStatus.setChecked(SpUtil.get().isUseEnglish());
        englishStatus.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // For a CheckBoxPreference newValue is a Boolean; it is saved to SpUtil first and
                // the language is applied afterwards.
                SpUtil.get().setUseEnglish((Boolean) newValue);
                LocaleHelper.applyLanguage(SettingFragment.this.getActivity());
                return true;
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = view.findViewById(android.R.id.list);
        if (listView != null) {
            // A zero divider height hides the list separators.
            listView.setDividerHeight(0);
        }
    }

    /**
     * Validates the URL that the user enters for custom product search.
     */
    private class CustomSearchURLValidator implements Preference.OnPreferenceChangeListener {

        private boolean isValid(Object newValue) {
            // No value or an empty one is accepted, which lets the user clear the custom search.
            if (newValue == null) {
                return true;
            }
            String urlString = newValue.toString();
            if (urlString.isEmpty()) {
                return true;
            }
            // The placeholders %s, %t, and %f when not followed by a lowercase hex digit are
            // removed first, because java.net.URI throws on a % that is not followed by two hex
            // digits. A value like https:rest?q=%s becomes https:rest?q= and has scheme https, so
            // it passes; rest?q=%s loses the %s, parses, but has no scheme and is rejected.
            urlString = urlString.replaceAll("%[st]", "").replaceAll("%f(?![0-9a-f])", "");
            try {
                String scheme = new URI(urlString).getScheme();
                return scheme != null;
            } catch (URISyntaxException ignored) {
            }
            // A syntax error left after stripping, such as a space in the text, also ends here as
            // invalid.
            return false;
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // On rejection an error dialog is shown and false is returned, which keeps the
            // previously stored value.
            if (!isValid(newValue)) {
                new AlertDialog.Builder(SettingFragment.this.getActivity())
                        .setTitle(R.string.msg_error)
                        .setMessage(R.string.msg_invalid_value)
                        .setCancelable(true)
                        .show();
                return false;
            }
            return true;
        }
    }

}
