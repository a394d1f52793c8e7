/*
 * Holds the ad settings that AdManager.init reads once and copies into AdRequestConfig,
 * AdConfigUtil and the Mobile Ads SDK setup. Setters return this so calls can be chained, and init
 * falls back to a new AdConfig when given null. Defaults apply to any setting without a setter:
 * ads on, test mode off, muted, a 500 ms interval, a 40000 ms timeout and no content rating cap.
 * The three sparse arrays are keyed by ad type code.
 */
package com.prisario.adv;

import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.prisario.adv.ads.AdListener;
import com.prisario.appwall.config.AppWallConfig;

import java.util.ArrayList;
import java.util.List;

public class AdConfig {

    private boolean adsEnabled = true;
    private boolean testMode = false;
    private List<String> testDeviceIds = new ArrayList<>();
    private String maxContentRating = null;
    private int intervalMs = 500;
    private boolean muted = true;
    private long timeoutMs = 40000;
    /**
     * Capacity 5 is only an initial size, and the array grows when more type codes are put.
     */
    private final SparseBooleanArray enabledTypes = new SparseBooleanArray(5);
    private final SparseBooleanArray loadedTypes = new SparseBooleanArray(5);
    private final SparseIntArray limits = new SparseIntArray(5);
    private AdListener adListener;
    private AppWallConfig appWallConfig;
    private OnInitializationCompleteListener initListener;

    /**
     * @param type    广告类型
     * @param enabled 是否可用
     */
    public AdConfig setEnabledType(int type, boolean enabled) {
        // Putting the same type again replaces its value, so the last call for a type wins.
        enabledTypes.put(type, enabled);
        return this;
    }

    public AdConfig setAdListener(AdListener adListener) {
        this.adListener = adListener;
        return this;
    }

    public AdConfig setAppWallConfig(AppWallConfig appWallConfig) {
        this.appWallConfig = appWallConfig;
        return this;
    }

    /**
     * Package-private so only AdManager.init appends here, adding the detected and fixed test ids
     * in debug or test mode.
     */
    AdConfig addTestDeviceId(String id) {
        testDeviceIds.add(id);
        return this;
    }

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public String getMaxContentRating() {
        return maxContentRating;
    }

    public int getIntervalMs() {
        return intervalMs;
    }

    public boolean isMuted() {
        return muted;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public long getTimeoutMs() {
        return timeoutMs;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller's edits change this config.
     */
    public SparseBooleanArray getEnabledTypes() {
        return enabledTypes;
    }

    public SparseBooleanArray getLoadedTypes() {
        return loadedTypes;
    }

    public SparseIntArray getLimits() {
        return limits;
    }

    public AppWallConfig getAppWallConfig() {
        return appWallConfig;
    }

    /**
     * Never returns null: when no listener was set, each call builds a fresh listener that does
     * nothing.
     */
    public OnInitializationCompleteListener getInitListener() {
        if (initListener != null) {
            return initListener;
        }
        return new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        };
    }

    public List<String> getTestDeviceIds() {
        return testDeviceIds;
    }

}
