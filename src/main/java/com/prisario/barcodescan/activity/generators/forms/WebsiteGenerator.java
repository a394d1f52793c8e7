/*
 * Website form on the shared fragment_base layout. initView shows input_1 with a URI keyboard and
 * registers the fragment as its text watcher. buildText returns the URL, or null after a toast.
 */
package com.prisario.barcodescan.activity.generators.forms;

import android.annotation.SuppressLint;
import android.text.InputType;
import android.view.View;

import com.prisario.barcodescan.activity.generators.GeneratorUtils;
import com.prisario.barcodescan.view.GeneratorEditText;

import tool.qr.scanner.barcode.scanner.R;

/**
 * Form for a website. The code holds the URL as typed.
 */
public class WebsiteGenerator extends BaseGeneratorFragment {
    private GeneratorEditText urlInput;

    @Override
    protected String getInputText() {
        return urlInput.getText();
    }

    @SuppressLint("ResourceType")
    @Override
    protected Integer getIconRes() {
        return R.drawable.ic_webslite;
    }

    @Override
    protected int getTitleRes() {
        return R.string.main_generator_website;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_base;
    }

    @Override
    protected String buildText() {
        String url = urlInput.getText();
        // Only an empty field is refused; no scheme is added or checked, so example.com is encoded
        // as is.
        if (GeneratorUtils.isEmpty(url)) {
            showToast(R.string.enter_content);
            return null;
        }
        return url;
    }

    @Override
    protected void initView(View view) {
        urlInput = view.findViewById(R.id.input_1);
        urlInput.setVisibility(View.VISIBLE);
        // The URI variation changes only the keyboard; it does not validate the text.
        urlInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        urlInput.setHint(getStringById(R.string.main_tip_url));
        urlInput.getEditText().addTextChangedListener(this);
    }
}
