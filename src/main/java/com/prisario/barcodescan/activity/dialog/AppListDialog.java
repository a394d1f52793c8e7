/*
 * Holds AppInfo, an immutable icon and label pair that SharePopupWindow builds for each share
 * target and hands to its list adapter.
 */
package com.prisario.barcodescan.activity.dialog;

import android.graphics.drawable.Drawable;

/**
 * Holds the app entry that AppInfoAdapter lists.
 */
public class AppListDialog {

    public static class AppInfo {
        private final Drawable icon;
        private final String name;

        public AppInfo(Drawable icon, String name) {
            this.icon = icon;
            this.name = name;
        }

        public Drawable getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }
    }
}
