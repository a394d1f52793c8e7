/*
 * Builds an Instagram user link from one input, with two selector tabs that switch the input
 * between a user name hint and a URL hint. initView wires both selectors to onClick and applies
 * mode 0, and onClick maps each selector ID to selectMode. selectMode only changes colors,
 * backgrounds and the hint, and no mode is kept in a field. As a result, buildText produces the
 * same format whichever tab is active.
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

public class InstagramGenerator extends BaseGeneratorFragment implements View.OnClickListener {
    protected GeneratorEditText usernameInput;
    private TextView userNameSelector;
    private TextView urlSelector;

    /**
     * Mode 0 highlights the user name tab and mode 1 the URL tab. Any other value leaves the views
     * unchanged.
     */
    private void selectMode(int mode) {
        switch (mode) {
            case 0:
                userNameSelector.setTextColor(Color.WHITE);
                urlSelector.setTextColor(ContextCompat.getColor(mActivity, R.color.share_item_text_color));
                userNameSelector.setBackgroundResource(R.drawable.shape_share_activity_item_selected);
                urlSelector.setBackgroundResource(R.drawable.shape_share_activity_item_normal);
                usernameInput.setHint(getStringById(R.string.username));
                break;
            case 1:
                userNameSelector.setTextColor(ContextCompat.getColor(mActivity, R.color.share_item_text_color));
                urlSelector.setTextColor(Color.WHITE);
                userNameSelector.setBackgroundResource(R.drawable.shape_share_activity_item_normal);
                urlSelector.setBackgroundResource(R.drawable.shape_share_activity_item_selected);
                usernameInput.setHint(getStringById(R.string.main_tip_url));
                break;
        }
    }

    @Override
    protected String getInputText() {
        return usernameInput.getText();
    }

    @SuppressLint("ResourceType")
    @Override
    protected Integer getIconRes() {
        return R.drawable.ic_instagram_png;
    }

    @Override
    protected int getTitleRes() {
        return R.string.main_generator_instagram;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_instagram;
    }

    @Override
    protected String buildText() {
        String name = usernameInput.getText();
        // Empty input shows the enter_content toast and returns null.
        if (GeneratorUtils.isEmpty(name)){
            showToast(R.string.enter_content);
            return null;
        }
        // For input ann the result is the fixed user prefix followed by ann. The text is appended
        // without trimming or encoding.
        return "instagram://user?username=" + name;
    }

    @Override
    protected void initView(View view) {
        usernameInput = view.findViewById(R.id.instagram_name);
        userNameSelector = view.findViewById(R.id.selector_user_name);
        urlSelector = view.findViewById(R.id.selector_url);
        userNameSelector.setOnClickListener(this);
        urlSelector.setOnClickListener(this);
        usernameInput.getEditText().addTextChangedListener(this);
        selectMode(0);
    }

    @Override
    public void onClick(View v) {
        // Clicks from other views match neither case and do nothing.
        switch (v.getId()) {
            case R.id.selector_url:
                selectMode(1);
                break;
            case R.id.selector_user_name:
                selectMode(0);
                break;
        }
    }
}
