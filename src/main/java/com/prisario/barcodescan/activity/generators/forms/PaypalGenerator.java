/*
 * Builds a PayPal.Me link from one user name input on the shared base layout. initView shows the
 * input, sets its hint and registers the fragment as its text watcher.
 */
package com.prisario.barcodescan.activity.generators.forms;

import android.annotation.SuppressLint;
import android.view.View;

import com.prisario.barcodescan.activity.generators.GeneratorUtils;
import com.prisario.barcodescan.view.GeneratorEditText;

import tool.qr.scanner.barcode.scanner.R;

public class PaypalGenerator extends BaseGeneratorFragment {
    private GeneratorEditText paypalInput;

    @Override
    protected String getInputText() {
        return paypalInput.getText();
    }

    @SuppressLint("ResourceType")
    @Override
    protected Integer getIconRes() {
        return R.drawable.ic_paypal;
    }

    @Override
    protected int getTitleRes() {
        return R.string.main_generator_paypal;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_base;
    }

    @Override
    protected String buildText() {
        String username = paypalInput.getText();
        // Empty input shows a toast and returns null.
        if (GeneratorUtils.isEmpty(username)) {
            showToast(R.string.text_input_empty);
            return null;
        }
        // The name follows the fixed prefix unchanged, with no trimming or encoding, so ann gives
        // the prefix followed by ann.
        return "https://www.paypal.me/" + username;
    }

    @Override
    protected void initView(View view) {
        paypalInput = view.findViewById(R.id.input_1);
        paypalInput.setVisibility(View.VISIBLE);
        paypalInput.setHint(getStringById(R.string.main_tip_paypal));
        paypalInput.getEditText().addTextChangedListener(this);
    }
}
