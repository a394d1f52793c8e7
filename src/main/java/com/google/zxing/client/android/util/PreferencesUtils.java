package com.google.zxing.client.android.util;

import com.lb.library.ApplicationHolder;
import com.lb.library.l0.c_2;

/**
 * Static access to one preference file, named after the package plus "_preferences", the same
 * pattern as Android's default shared preferences file.
 */
public class PreferencesUtils {
    public static final String KEY_AUTO_FOCUS = "preferences_auto_focus";
    public static final String KEY_AUTO_OPEN_WEB = "preferences_auto_open_web";
    public static final String KEY_BULK_MODE = "preferences_bulk_mode";
    public static final String KEY_COPY_TO_CLIPBOARD = "preferences_copy_to_clipboard";
    public static final String KEY_CUSTOM_PRODUCT_SEARCH = "preferences_custom_product_search";
    public static final String KEY_DECODE_1D_INDUSTRIAL = "preferences_decode_1D_industrial";
    public static final String KEY_DECODE_1D_PRODUCT = "preferences_decode_1D_product";
    public static final String KEY_DECODE_AZTEC = "preferences_decode_Aztec";
    public static final String KEY_DECODE_DATA_MATRIX = "preferences_decode_Data_Matrix";
    public static final String KEY_DECODE_PDF417 = "preferences_decode_PDF417";
    public static final String KEY_DECODE_QR = "preferences_decode_QR";
    public static final String KEY_DISABLE_AUTO_ORIENTATION = "preferences_orientation";
    public static final String KEY_DISABLE_BARCODE_SCENE_MODE = "preferences_disable_barcode_scene_mode";
    public static final String KEY_DISABLE_CONTINUOUS_FOCUS = "preferences_disable_continuous_focus";
    public static final String KEY_DISABLE_EXPOSURE = "preferences_disable_exposure";
    public static final String KEY_DISABLE_METERING = "preferences_disable_metering";
    public static final String KEY_FIRST_OPEN_SCAN_IMG = "preferences_first_open_scan_img";
    public static final String KEY_FRONT_LIGHT_MODE = "preferences_front_light_mode";
    public static final String KEY_INVERT_SCAN = "preferences_invert_scan";
    public static final String KEY_PLAY_BEEP = "preferences_play_beep";
    public static final String KEY_REMEMBER_DUPLICATES = "preferences_remember_duplicates";
    public static final String KEY_SEARCH_COUNTRY = "preferences_search_country";
    public static final String KEY_SUPPLEMENTAL = "preferences_supplemental";
    public static final String KEY_VIBRATE = "preferences_vibrate";
    public static final String USE_ENGLISH = "use_english";
    private static c_2 mPreferences;

    /**
     * Always true; a value stored under KEY_AUTO_FOCUS is never read.
     */
    public static boolean getAutoFocus() {
        return true;
    }

    public static boolean getAutoOpenWeb() {
        return getPreferences().a(KEY_AUTO_OPEN_WEB, false);
    }

    public static boolean getBulkMode() {
        return getPreferences().a(KEY_BULK_MODE, false);
    }

    public static boolean getCopyToClipboard() {
        // Copying to the clipboard defaults to on; the other boolean preferences here default to
        // off.
        return getPreferences().a(KEY_COPY_TO_CLIPBOARD, true);
    }

    public static String getCountry() {
        // "-" is returned when no country has been stored.
        return getPreferences().a(KEY_SEARCH_COUNTRY, "-");
    }

    public static String getCustomProductSearch() {
        // Empty when no custom product search has been stored.
        return getPreferences().a(KEY_CUSTOM_PRODUCT_SEARCH, "");
    }

    /**
     * This getter and the four disable getters below always return true whatever is stored.
     */
    public static boolean getDisableAutoOrientation() {
        return true;
    }

    public static boolean getDisableBarcodeSceneMode() {
        return true;
    }

    public static boolean getDisableContinuousFocus() {
        return true;
    }

    public static boolean getDisableExposure() {
        return true;
    }

    public static boolean getDisableMetering() {
        return true;
    }

    public static boolean getFrontLightMode() {
        return getPreferences().a(KEY_FRONT_LIGHT_MODE, false);
    }

    public static boolean getInvertScan() {
        return getPreferences().a(KEY_INVERT_SCAN, false);
    }

    public static boolean getPlayBeep() {
        return getPreferences().a(KEY_PLAY_BEEP, false);
    }

    public static boolean getPlayVibrate() {
        return getPreferences().a(KEY_VIBRATE, false);
    }

    /**
     * Created lazily on first access. The second check inside the lock keeps two threads from each
     * creating an instance.
     */
    private static c_2 getPreferences() {
        if (mPreferences == null) {
            synchronized (PreferencesUtils.class) {
                if (mPreferences == null) {
                    mPreferences = new c_2(ApplicationHolder.getApplication().getPackageName() + "_preferences");
                }
            }
        }
        return mPreferences;
    }

    public static boolean getRememberDuplicates() {
        return getPreferences().a(KEY_REMEMBER_DUPLICATES, false);
    }

    public static boolean getSupplemental() {
        return getPreferences().a(KEY_SUPPLEMENTAL, false);
    }

    /**
     * The argument is ignored and true is always written; the literal key equals KEY_AUTO_FOCUS.
     */
    public static void setAutoFocus(boolean autoFocus) {
        getPreferences().b("preferences_auto_focus", true);
    }

    public static void setAutoOpenWeb(boolean autoOpenWeb) {
        getPreferences().b(KEY_AUTO_OPEN_WEB, autoOpenWeb);
    }

    public static void setBulkMode(boolean bulkMode) {
        getPreferences().b(KEY_BULK_MODE, bulkMode);
    }

    public static void setCopyToClipboard(boolean copyToClipboard) {
        getPreferences().b(KEY_COPY_TO_CLIPBOARD, copyToClipboard);
    }

    public static void setCountry(String country) {
        getPreferences().b(KEY_SEARCH_COUNTRY, country);
    }

    public static void setCustomProductSearch(String customProductSearch) {
        getPreferences().b(KEY_CUSTOM_PRODUCT_SEARCH, customProductSearch);
    }

    /**
     * This and the next four disable setters ignore their argument and always store true, matching
     * their getters.
     */
    public static void setDisableAutoOrientation(boolean disableAutoOrientation) {
        getPreferences().b(KEY_DISABLE_AUTO_ORIENTATION, true);
    }

    public static void setDisableBarcodeSceneMode(boolean disableBarcodeSceneMode) {
        getPreferences().b(KEY_DISABLE_BARCODE_SCENE_MODE, true);
    }

    public static void setDisableContinuousFocus(boolean disableContinuousFocus) {
        getPreferences().b(KEY_DISABLE_CONTINUOUS_FOCUS, true);
    }

    public static void setDisableExposure(boolean disableExposure) {
        getPreferences().b(KEY_DISABLE_EXPOSURE, true);
    }

    public static void setDisableMetering(boolean disableMetering) {
        getPreferences().b(KEY_DISABLE_METERING, true);
    }

    public static void setFrontLightMode(boolean mode) {
        getPreferences().b(KEY_FRONT_LIGHT_MODE, mode);
    }

    public static void setInvertScan(boolean invertScan) {
        getPreferences().b(KEY_INVERT_SCAN, invertScan);
    }

    public static void setPlayBeep(boolean playBeep) {
        getPreferences().b(KEY_PLAY_BEEP, playBeep);
    }

    public static void setPlayVibrate(boolean playVibrate) {
        getPreferences().b(KEY_VIBRATE, playVibrate);
    }

    public static void setRememberDuplicates(boolean rememberDuplicates) {
        getPreferences().b(KEY_REMEMBER_DUPLICATES, rememberDuplicates);
    }

    public static void setSupplemental(boolean supplemental) {
        getPreferences().b(KEY_SUPPLEMENTAL, supplemental);
    }
}
