/*
 * Phone form. initView shows the input_1 field of fragment_base with a phone keypad and registers
 * the fragment as its text watcher. buildText returns the number, or null after a toast. The Viber
 * and WhatsApp forms override only the icon and title.
 */
package com.prisario.barcodescan.activity.generators.forms;

import android.annotation.SuppressLint;
import android.text.InputType;
import android.view.View;

import com.prisario.barcodescan.activity.generators.GeneratorUtils;
import com.prisario.barcodescan.view.GeneratorEditText;

import tool.qr.scanner.barcode.scanner.R;

/**
 * Form for a phone number. The code holds the number as typed; WhatsApp and Viber use the same
 * form.
 */
public class TelGenerator extends BaseGeneratorFragment {
    private GeneratorEditText phoneInput;

    @Override
    protected String getInputText() {
        return phoneInput.getText();
    }

    @SuppressLint("ResourceType")
    @Override
    protected Integer getIconRes() {
        return R.drawable.ic_tel;
    }

    @Override
    protected int getTitleRes() {
        return R.string.main_generator_tel;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_base;
    }

    @Override
    protected String buildText() {
        String phone = phoneInput.getText();
        // Only an empty field is refused; spaces or any other characters pass unchanged.
        if (GeneratorUtils.isEmpty(phone)) {
            showToast(R.string.enter_content);
            return null;
        }
        return phone;
    }

    @Override
    protected void initView(View view) {
        phoneInput = view.findViewById(R.id.input_1);
        // fragment_base is shared with other forms, and this form shows input_1 explicitly.
        phoneInput.setVisibility(View.VISIBLE);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.setHint(getStringById(R.string.main_tip_phone));
        phoneInput.getEditText().addTextChangedListener(this);
    }
}
