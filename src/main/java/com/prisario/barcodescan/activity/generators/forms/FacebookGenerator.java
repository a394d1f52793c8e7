/*
 * Builds either a Facebook profile link or a plain URL text from one input, depending on which of
 * two selector tabs is active. initView wires both selectors to onClick and starts in mode 0.
 * onClick calls selectMode, which stores the mode in selectedMode and restyles the tabs and the
 * hint. buildText reads selectedMode at call time, so the tab chosen last decides the output
 * format.
 */
package com.prisario.barcodescan.activity.generators.forms;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prisario.barcodescan.activity.generators.GeneratorUtils;
import com.prisario.barcodescan.view.GeneratorEditText;

import tool.qr.scanner.barcode.scanner.R;

public class FacebookGenerator extends BaseGeneratorFragment implements View.OnClickListener {
    GeneratorEditText facebookInput;
    TextView facebookSelector;
    TextView urlSelector;

    /**
     * With 0, buildText prefixes the input with the profile scheme; with any other value it
     * returns the input unchanged.
     */
    private int selectedMode = 0;

    private void selectMode(int mode) {
        selectedMode = mode;
        // Values other than 0 and 1 still update selectedMode but leave the styling alone.
        // buildText then treats them like mode 1.
        switch (mode) {
            case 0:
                facebookSelector.setTextColor(Color.WHITE);
                urlSelector.setTextColor(ContextCompat.getColor(mActivity, R.color.share_item_text_color));
                facebookSelector.setBackgroundResource(R.drawable.shape_share_activity_item_selected);
                urlSelector.setBackgroundResource(R.drawable.shape_share_activity_item_normal);
                facebookInput.setHint(getStringById(R.string.main_tip_facebook));
                break;
            case 1:
                facebookSelector.setTextColor(ContextCompat.getColor(mActivity, R.color.share_item_text_color));
                urlSelector.setTextColor(Color.WHITE);
                facebookSelector.setBackgroundResource(R.drawable.shape_share_activity_item_normal);
                urlSelector.setBackgroundResource(R.drawable.shape_share_activity_item_selected);
                facebookInput.setHint(getStringById(R.string.main_tip_url));
                break;
        }
    }

    @Override
    protected String getInputText() {
        return facebookInput.getText();
    }

    @SuppressLint("ResourceType")
    @Override
    protected Integer getIconRes() {
        return R.drawable.ic_facebook2;
    }

    @Override
    protected int getTitleRes() {
        return R.string.main_generator_facebook;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_facebook;
    }

    @Override
    protected String buildText() {
        String name = facebookInput.getText();
        if (GeneratorUtils.isEmpty(name)) {
            showToast(R.string.text_input_empty);
            return null;
        }

        // In mode 0 the input 12345 becomes the fixed profile prefix followed by 12345. In any
        // other mode the text is returned as typed.
        if (selectedMode == 0)
            return "fb://profile/" + name;

        return name;
    }

    @Override
    protected void initView(View view) {
        facebookInput = view.findViewById(R.id.facebook_id);
        facebookSelector = view.findViewById(R.id.selector_facebook_id);
        urlSelector = view.findViewById(R.id.selector_url);
        facebookSelector.setOnClickListener(this);
        urlSelector.setOnClickListener(this);
        facebookInput.getEditText().addTextChangedListener(this);
        selectMode(0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks from views other than the two selectors change nothing.
        if (id != R.id.selector_facebook_id) {
            if (id == R.id.selector_url) {
                selectMode(1);
            }
        } else {
            selectMode(0);
        }
    }
}
