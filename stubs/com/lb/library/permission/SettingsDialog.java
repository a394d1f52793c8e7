// Small replacement for the maker's utility library com.lb.library (not served by any registry).
package com.lb.library.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.lb.library.dialog.CommonDialog;

import java.lang.reflect.Method;

/**
 * Explains a denied permission; its positive button opens this app's system settings page for a
 * result under the request code.
 */
public class SettingsDialog {
    private final Builder builder;

    private SettingsDialog(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        final Activity activity = builder.activity != null ? builder.activity : builder.fragment.getActivity();
        CommonDialog.MaterialParams params = builder.params != null ? builder.params
                : CommonDialog.MaterialParams.create(activity);
        params.positiveListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                if (builder.fragment != null) {
                    builder.fragment.startActivityForResult(intent, builder.requestCode);
                } else {
                    activity.startActivityForResult(intent, builder.requestCode);
                }
            }
        };
        params.negativeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel returns to the host as coming back from the settings screen does.
                if (builder.fragment != null) {
                    builder.fragment.onActivityResult(builder.requestCode, Activity.RESULT_CANCELED, null);
                } else {
                    // Activity.onActivityResult is protected (and Robolectric's createPendingResult
                    // gives null), so it is called as the return from the settings screen calls it.
                    try {
                        Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                        onResult.setAccessible(true);
                        onResult.invoke(activity, builder.requestCode, Activity.RESULT_CANCELED, null);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        };
        CommonDialog.show(activity, params);
    }

    public static class Builder {
        private Activity activity;
        private Fragment fragment;
        private CommonDialog.MaterialParams params;
        private int requestCode;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        public Builder setParams(CommonDialog.MaterialParams params) {
            this.params = params;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public SettingsDialog build() {
            return new SettingsDialog(this);
        }
    }
}
