/*
 * Builds a MATMSG email text from recipient, subject and body inputs on the shared base layout.
 * initView shows the three inputs, registers the fragment as text watcher on each and adds their
 * edit texts to the inherited editTexts list. buildText checks the recipient before it assembles
 * the text.
 */
package com.prisario.barcodescan.activity.generators.forms;

import android.annotation.SuppressLint;
import android.view.View;

import com.prisario.barcodescan.activity.generators.GeneratorUtils;
import com.prisario.barcodescan.view.GeneratorEditText;

import tool.qr.scanner.barcode.scanner.R;

public class EmailGenerator extends BaseGeneratorFragment {
    private GeneratorEditText emailInput;
    private GeneratorEditText subjectInput;
    private GeneratorEditText bodyInput;

    @Override
    protected String getInputText() {
        return emailInput.getText();
    }

    @SuppressLint("ResourceType")
    @Override
    protected Integer getIconRes() {
        return R.drawable.ic_email;
    }

    @Override
    protected int getTitleRes() {
        return R.string.main_generator_email;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_base;
    }

    @Override
    protected String buildText() {
        String email = emailInput.getText();
        String subject = subjectInput.getText();
        String body = bodyInput.getText();

        // An empty recipient and an invalid recipient get different toasts. Both cases return
        // null, so no text is produced.
        if (GeneratorUtils.isEmpty(email)) {
            showToast(R.string.mail_input_empty);
            return null;
        } else if (!GeneratorUtils.isValidEmail(email)) {
            showToast(R.string.email_input_error_hint);
            return null;
        }

        return "MATMSG:TO:" + email + ";SUB:" + subject + ";BODY:" + body + ";;";
    }

    @Override
    protected void initView(View view) {
        emailInput = view.findViewById(R.id.input_1);
        subjectInput = view.findViewById(R.id.input_2);
        bodyInput = view.findViewById(R.id.input_3);
        emailInput.setVisibility(View.VISIBLE);
        subjectInput.setVisibility(View.VISIBLE);
        bodyInput.setVisibility(View.VISIBLE);
        emailInput.setHint(getStringById(R.string.main_tip_email));
        subjectInput.setHint(getStringById(R.string.subject));
        bodyInput.setHint(getStringById(R.string.main_tip_email_content));
        emailInput.getEditText().addTextChangedListener(this);
        subjectInput.getEditText().addTextChangedListener(this);
        bodyInput.getEditText().addTextChangedListener(this);

        editTexts.add(emailInput.getEditText());
        editTexts.add(subjectInput.getEditText());
        editTexts.add(bodyInput.getEditText());
    }
}
