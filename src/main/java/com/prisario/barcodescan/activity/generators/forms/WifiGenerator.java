/*
 * Wi-Fi form that builds text in the WIFI: format. Three selector views set selectedMode, which
 * also indexes SECURITY, so the order WPA, WEP, NONE must match in both. buildText checks the
 * fields, escapes them and assembles the string. Both edit texts also join the base's editTexts
 * list.
 */
package com.prisario.barcodescan.activity.generators.forms;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;


import com.prisario.barcodescan.activity.generators.GeneratorUtils;
import com.prisario.barcodescan.view.GeneratorEditText;

import tool.qr.scanner.barcode.scanner.R;

/**
 * Form for a Wi-Fi network: SSID, password and a WPA / WEP / none tab.
 */
public class WifiGenerator extends BaseGeneratorFragment implements View.OnClickListener {
    /**
     * Indexed by selectedMode: 0 is WPA, 1 is WEP and 2 is NONE.
     */
    private static final String[] SECURITY = new String[]{"WPA", "WEP", "NONE"};
    private GeneratorEditText ssidInput;
    private GeneratorEditText passwordInput;
    private TextView[] selectors;
    /**
     * Starts at WPA; initView also selects it so the selector styling matches.
     */
    private int selectedMode = 0;

    private void selectMode(int mode) {
        selectedMode = mode;
        styleSelectors(selectors, mode);
    }

    @Override
    protected String getInputText() {
        return ssidInput.getText();
    }

    @SuppressLint("ResourceType")
    @Override
    protected Integer getIconRes() {
        return R.drawable.ic_wifi;
    }

    @Override
    protected int getTitleRes() {
        return R.string.main_generator_wifi;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_wifi;
    }

    @Override
    protected String buildText() {
        String ssid = ssidInput.getText();
        String password = passwordInput.getText();
        // An open network (NONE) needs no password.
        if (GeneratorUtils.isEmpty(ssid) || (selectedMode != 2 && GeneratorUtils.isEmpty(password))) {
            showToast(R.string.wifi_input_empty);
            return null;
        }
        // SSID and password are escaped: with WPA, SSID Home;1 and password pw give
        // WIFI:T:WPA;S:Home\;1;P:pw;.
        return "WIFI:" + "T:" + SECURITY[selectedMode] + ";" + "S:" + GeneratorUtils.escapeWifi(ssid) + ";" + "P:"
                + GeneratorUtils.escapeWifi(password) + ";";
    }

    @Override
    protected void initView(View view) {
        ssidInput = view.findViewById(R.id.wifi_ssid);
        passwordInput = view.findViewById(R.id.wifi_password);
        ssidInput.setHint(getStringById(R.string.main_tip_ssid));
        passwordInput.setHint(getStringById(R.string.main_tip_password));
        selectors = new TextView[]{view.findViewById(R.id.selector_wpa), view.findViewById(R.id.selector_wep),
                view.findViewById(R.id.selector_none)};
        for (TextView selector : selectors) {
            selector.setOnClickListener(this);
        }
        ssidInput.getEditText().addTextChangedListener(this);
        passwordInput.getEditText().addTextChangedListener(this);
        editTexts.add(ssidInput.getEditText());
        editTexts.add(passwordInput.getEditText());
        // Must run after selectors is filled, since styleSelectors reads it.
        selectMode(0);
    }

    @Override
    public void onClick(View v) {
        // Clicks on other views change nothing.
        for (int i = 0; i < selectors.length; i++) {
            if (v == selectors[i]) {
                selectMode(i);
            }
        }
    }
}
