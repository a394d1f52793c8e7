// Small replacement for the privacy library com.prisario.privacy (consent + policy screen; not served by any registry).
package com.prisario.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Shows the policy text of the asset file named by the config.
 */
public class PrivacyPolicyActivity extends Activity {
    private static PrivacyConfig pendingConfig;

    public static void open(Context context, PrivacyConfig config) {
        pendingConfig = config;
        Intent intent = new Intent(context, PrivacyPolicyActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static String readAsset(Context context, String name) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(name), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            return "";
        }
        return sb.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrivacyConfig config = pendingConfig != null ? pendingConfig : new PrivacyConfig();
        if (config.lightStatusBar) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setFitsSystemWindows(true);
        if (config.contentBackground != null) {
            root.setBackground(config.contentBackground);
        } else {
            root.setBackgroundColor(Color.WHITE);
        }
        TextView title = new TextView(this);
        title.setText(config.titleText != null ? config.titleText : "Privacy Policy");
        title.setTextSize(20);
        title.setTextColor(config.titleColor);
        title.setPadding(pad, pad, pad, pad);
        if (config.titleBackground != null) {
            title.setBackground(config.titleBackground);
        } else {
            // Without a given background the title bar takes the theme's colour, so a light title reads.
            TypedValue color = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.colorPrimary, color, true);
            title.setBackgroundColor(color.data);
        }
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(title);
        ScrollView scrollView = new ScrollView(this);
        TextView content = new TextView(this);
        content.setText(config.assetFileName != null ? readAsset(this, config.assetFileName) : "");
        content.setTextColor(config.contentTextColor);
        content.setPadding(pad, 0, pad, pad);
        scrollView.addView(content);
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }
}
