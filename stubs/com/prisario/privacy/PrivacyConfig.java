// Small replacement for the privacy library com.prisario.privacy (consent + policy screen; not served by any registry).
package com.prisario.privacy;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * What PrivacyPolicyActivity shows: the asset text and the title and content colours.
 * The remote url is kept but never fetched.
 */
public class PrivacyConfig {
    String assetFileName;
    String remoteUrl;
    Drawable titleBackground;
    int titleColor = Color.BLACK;
    Drawable contentBackground;
    int contentTextColor = 0xDE000000;
    String titleText;
    boolean lightStatusBar;

    public void setAssetFileName(String assetFileName) {
        this.assetFileName = assetFileName;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public void setTitleBackground(Drawable titleBackground) {
        this.titleBackground = titleBackground;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setContentBackground(Drawable contentBackground) {
        this.contentBackground = contentBackground;
    }

    public void setContentTextColor(int contentTextColor) {
        this.contentTextColor = contentTextColor;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setLightStatusBar(boolean lightStatusBar) {
        this.lightStatusBar = lightStatusBar;
    }
}
