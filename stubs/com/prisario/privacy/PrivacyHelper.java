// Small replacement for the privacy library com.prisario.privacy (consent + policy screen; not served by any registry).
package com.prisario.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Privacy consent: shown until the user confirms it once; the confirmation is kept in preferences.
 */
public class PrivacyHelper {
    private static final String PREFS = "privacy_prefs";
    private static final String KEY_CONFIRMED = "privacy_confirmed";

    public static boolean needShowPrivacy(Context context) {
        return !prefs(context).getBoolean(KEY_CONFIRMED, false);
    }

    /**
     * Adds the consent text with a confirm button, in the given colour, to the container.
     * showPolicyLink adds a line that opens the full policy screen.
     */
    public static void showPrivacy(final Activity activity, final ViewGroup container, boolean showPolicyLink,
                                   int color, final PrivacyCallback callback) {
        final PrivacyInfo info = callback.getPrivacyInfo();
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        final LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(pad, pad, pad, pad);
        ScrollView scrollView = new ScrollView(activity);
        TextView text = new TextView(activity);
        text.setText(info != null && info.getAssetName() != null
                ? PrivacyPolicyActivity.readAsset(activity, info.getAssetName()) : "");
        text.setTextColor(0xDE000000);
        scrollView.addView(text);
        layout.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (showPolicyLink && info != null) {
            TextView link = new TextView(activity);
            link.setText("Privacy Policy");
            link.setTextColor(color);
            link.setPadding(0, pad / 2, 0, pad / 2);
            link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrivacyConfig config = new PrivacyConfig();
                    config.setAssetFileName(info.getAssetName());
                    config.setRemoteUrl(info.getUrl());
                    PrivacyPolicyActivity.open(activity, config);
                }
            });
            layout.addView(link);
        }
        TextView confirm = new TextView(activity);
        confirm.setText(activity.getString(android.R.string.ok));
        confirm.setGravity(Gravity.CENTER);
        confirm.setTextColor(Color.WHITE);
        confirm.setBackgroundColor(color);
        confirm.setPadding(pad, pad, pad, pad);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs(activity).edit().putBoolean(KEY_CONFIRMED, true).apply();
                container.removeView(layout);
                callback.onPrivacyConfirmed();
            }
        });
        layout.addView(confirm);
        container.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
