/*
 * Twitter form that reuses InstagramGenerator's layout and username field, with its own icon,
 * title and link.
 */
package com.prisario.barcodescan.activity.generators.forms;

import android.annotation.SuppressLint;

import com.prisario.barcodescan.activity.generators.GeneratorUtils;

import tool.qr.scanner.barcode.scanner.R;

/**
 * Form for a Twitter user code, with the same username and URL tabs as Instagram.
 */
public class TwitterGenerator extends InstagramGenerator {
    @SuppressLint("ResourceType")
    @Override
    protected Integer getIconRes() {
        return R.drawable.ic_twitter;
    }

    @Override
    protected int getTitleRes() {
        return R.string.main_generator_twitter;
    }

    @Override
    protected String buildText() {
        String name = usernameInput.getText();
        // Only the username field is read, whichever tab is active.
        if (GeneratorUtils.isEmpty(name)) {
            showToast(R.string.enter_content);
            return null;
        }
        return "twitter://user?screen_name=" + name;
    }
}
