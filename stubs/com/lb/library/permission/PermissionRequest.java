// Small replacement for the maker's utility library com.lb.library (not served by any registry).
package com.lb.library.permission;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.lb.library.dialog.CommonDialog;

public class PermissionRequest {
    final Activity activity;
    final Fragment fragment;
    final int requestCode;
    final String[] permissions;
    final CommonDialog.MaterialParams params;

    private PermissionRequest(Builder builder) {
        activity = builder.activity;
        fragment = builder.fragment;
        requestCode = builder.requestCode;
        permissions = builder.permissions;
        params = builder.params;
    }

    Activity getActivity() {
        return activity != null ? activity : fragment.getActivity();
    }

    public static class Builder {
        private Activity activity;
        private Fragment fragment;
        private final int requestCode;
        private final String[] permissions;
        private CommonDialog.MaterialParams params;

        public Builder(Activity activity, int requestCode, String... permissions) {
            this.activity = activity;
            this.requestCode = requestCode;
            this.permissions = permissions;
        }

        public Builder(Fragment fragment, int requestCode, String... permissions) {
            this.fragment = fragment;
            this.requestCode = requestCode;
            this.permissions = permissions;
        }

        public Builder setParams(CommonDialog.MaterialParams params) {
            this.params = params;
            return this;
        }

        public PermissionRequest build() {
            return new PermissionRequest(this);
        }
    }
}
