/*
 * Gives a scanned Wi-Fi result two actions: joining the network or sharing the content. It also
 * supplies the result's title and icon. Button index 0 builds a WifiConfiguration from the parsed
 * fields, adds it through WifiManager, enables it and reports the outcome with a toast; any other
 * index shares.
 */
package com.google.zxing.client.android.result;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.WifiParsedResult;

import tool.qr.scanner.barcode.scanner.R;

public final class WifiResultHandler extends ResultHandler {

    /**
     * The two arrays are parallel and ordered: position 0 is the Wi-Fi button and position 1 is
     * share, matching the index handleButtonPress receives.
     */
    public WifiResultHandler(Activity activity, ParsedResult result) {
        super(activity, result, new int[]{R.string.result_button_wifi, R.string.result_button_share},
                new int[]{R.drawable.ic_wifi, R.drawable.ic_share});
    }

    @Override
    public int getDisplayTitle() {
        return R.string.main_generator_wifi;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_wifi;
    }

    /**
     * Adds the network to WifiManager's saved networks and switches to it.
     */
    private void connect(WifiParsedResult wifi) {
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration takes an ASCII SSID wrapped in double quotes, so Home is stored as
        // "Home" with the quotes.
        config.SSID = "\"" + wifi.getSsid() + "\"";
        config.hiddenSSID = wifi.isHidden();
        String password = wifi.getPassword();
        // A missing or empty password counts as an open network even when an encryption type is
        // given.
        if (password == null || password.isEmpty() || "nopass".equalsIgnoreCase(wifi.getNetworkEncryption())) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if ("WEP".equalsIgnoreCase(wifi.getNetworkEncryption())) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            // The WEP key goes in slot 0, and slot 0 is made the transmit key below.
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
        } else {
            config.preSharedKey = "\"" + password + "\"";
        }
        wifiManager.setWifiEnabled(true);
        // addNetwork returns -1 when the network cannot be added; the && then skips enableNetwork
        // and the toast reports failure.
        int networkId = wifiManager.addNetwork(config);
        boolean connected = networkId != -1 && wifiManager.enableNetwork(networkId, true);
        Toast.makeText(getActivity(), connected ? R.string.result_wifi_connecting : R.string.result_wifi_failed,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void handleButtonPress(int index) {
        // Index 0 casts the result to WifiParsedResult, so this handler must only be built for
        // Wi-Fi results.
        if (index == 0) {
            connect((WifiParsedResult) getResult());
        } else {
            shareContents();
        }
    }
}
