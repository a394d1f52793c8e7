/*
 * Builds an SMS text from a phone input and a message input on the shared base layout. initView
 * shows both inputs and gives the phone input the phone keyboard type. It also registers the
 * fragment as text watcher on both and adds their edit texts to the inherited editTexts list.
 */
package com.prisario.barcodescan.activity.generators.forms;

import android.annotation.SuppressLint;
import android.text.InputType;
import android.view.View;

import com.prisario.barcodescan.activity.generators.GeneratorUtils;
import com.prisario.barcodescan.view.GeneratorEditText;

import tool.qr.scanner.barcode.scanner.R;

public class SmsGenerator extends BaseGeneratorFragment {
    private GeneratorEditText phoneInput;
    private GeneratorEditText messageInput;

    @Override
    protected String getInputText() {
        return phoneInput.getText();
    }

    @SuppressLint("ResourceType")
    @Override
    protected Integer getIconRes() {
        return R.drawable.ic_sms;
    }

    @Override
    protected int getTitleRes() {
        return R.string.main_generator_sms;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_base;
    }

    @Override
    protected String buildText() {
        String phone = phoneInput.getText();
        String message = messageInput.getText();
        // The phone number is required; the message may be empty.
        if (GeneratorUtils.isEmpty(phone)){
            showToast(R.string.enter_content);
            return null;
        }
        // Number and message are joined by a colon after the prefix. Phone 555 and message hi give
        // the prefix followed by 555:hi, and an empty message leaves a trailing colon.
        return "smsto:" + phone + ":" + message;
    }

    @Override
    protected void initView(View view) {
        phoneInput = view.findViewById(R.id.input_1);
        messageInput = view.findViewById(R.id.input_2);
        phoneInput.setVisibility(View.VISIBLE);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        messageInput.setVisibility(View.VISIBLE);
        phoneInput.setHint(getStringById(R.string.main_tip_phone));
        messageInput.setHint(getStringById(R.string.main_tip_sms_content));
        phoneInput.getEditText().addTextChangedListener(this);
        messageInput.getEditText().addTextChangedListener(this);

        editTexts.add(phoneInput.getEditText());
        editTexts.add(messageInput.getEditText());
    }
}
