/*
 * Typed getters and setters over one app-wide preference file, each value stored under a fixed key
 * with a default used when the key is absent. Every stored accessor goes through getPreferences,
 * which opens the file on first use and then reuses it. A few camera options are pinned to
 * constant values rather than read from storage.
 */
package com.google.zxing.client.android.util;

import com.lb.library.ApplicationHolder;
import com.lb.library.l0.PreferenceFile;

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
    /**
     * Created once by getPreferences and shared by every accessor; it stays null until the first
     * get or put.
     */
    private static PreferenceFile mPreferences;

    /**
     * Returns true without reading storage, so whatever setAutoFocus or the file holds has no
     * effect here.
     */
    public static boolean getAutoFocus() {
        return true;
    }

    public static boolean getAutoOpenWeb() {
        return getPreferences().get(KEY_AUTO_OPEN_WEB, false);
    }

    public static boolean getBulkMode() {
        return getPreferences().get(KEY_BULK_MODE, false);
    }

    public static boolean getCopyToClipboard() {
        // Clipboard copying is the one stored boolean that defaults to true; the others read false
        // until set.
        return getPreferences().get(KEY_COPY_TO_CLIPBOARD, true);
    }

    public static String getCountry() {
        // A country of "-" is returned when nothing has been saved; setCountry stores any string,
        // including this one.
        return getPreferences().get(KEY_SEARCH_COUNTRY, "-");
    }

    public static String getCustomProductSearch() {
        // Defaults to the empty string when no custom search is stored.
        return getPreferences().get(KEY_CUSTOM_PRODUCT_SEARCH, "");
    }

    /**
     * These five disable getters return true unconditionally, like getAutoFocus, and never read
     * the keys their setters write.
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
        return getPreferences().get(KEY_FRONT_LIGHT_MODE, false);
    }

    public static boolean getInvertScan() {
        return getPreferences().get(KEY_INVERT_SCAN, false);
    }

    public static boolean getPlayBeep() {
        return getPreferences().get(KEY_PLAY_BEEP, false);
    }

    public static boolean getPlayVibrate() {
        return getPreferences().get(KEY_VIBRATE, false);
    }

    /**
     * Lazy creation: the outer check skips the lock once the file exists, and the inner check
     * repeats the test after the lock is taken, so a thread that waited does not create a second
     * instance.
     */
    private static PreferenceFile getPreferences() {
        if (mPreferences == null) {
            synchronized (PreferencesUtils.class) {
                if (mPreferences == null) {
                    // The file name is the application package name plus "_preferences", so
                    // ApplicationHolder must already hold the application before the first access.
                    mPreferences = new PreferenceFile(ApplicationHolder.getApplication().getPackageName() + "_preferences");
                }
            }
        }
        return mPreferences;
    }

    public static boolean getRememberDuplicates() {
        return getPreferences().get(KEY_REMEMBER_DUPLICATES, false);
    }

    public static boolean getSupplemental() {
        return getPreferences().get(KEY_SUPPLEMENTAL, false);
    }

    /**
     * The argument is ignored and true is always written.
     */
    public static void setAutoFocus(boolean autoFocus) {
        getPreferences().put(KEY_AUTO_FOCUS, true);
    }

    /**
     * Each plain setter writes its argument straight to the file under the same key its getter
     * reads.
     */
    public static void setAutoOpenWeb(boolean autoOpenWeb) {
        getPreferences().put(KEY_AUTO_OPEN_WEB, autoOpenWeb);
    }

    public static void setBulkMode(boolean bulkMode) {
        getPreferences().put(KEY_BULK_MODE, bulkMode);
    }

    public static void setCopyToClipboard(boolean copyToClipboard) {
        getPreferences().put(KEY_COPY_TO_CLIPBOARD, copyToClipboard);
    }

    public static void setCountry(String country) {
        getPreferences().put(KEY_SEARCH_COUNTRY, country);
    }

    public static void setCustomProductSearch(String customProductSearch) {
        getPreferences().put(KEY_CUSTOM_PRODUCT_SEARCH, customProductSearch);
    }

    /**
     * Like setAutoFocus, these five setters ignore their argument and store true, which their
     * getters never read back.
     */
    public static void setDisableAutoOrientation(boolean disableAutoOrientation) {
        getPreferences().put(KEY_DISABLE_AUTO_ORIENTATION, true);
    }

    public static void setDisableBarcodeSceneMode(boolean disableBarcodeSceneMode) {
        getPreferences().put(KEY_DISABLE_BARCODE_SCENE_MODE, true);
    }

    public static void setDisableContinuousFocus(boolean disableContinuousFocus) {
        getPreferences().put(KEY_DISABLE_CONTINUOUS_FOCUS, true);
    }

    public static void setDisableExposure(boolean disableExposure) {
        getPreferences().put(KEY_DISABLE_EXPOSURE, true);
    }

    public static void setDisableMetering(boolean disableMetering) {
        getPreferences().put(KEY_DISABLE_METERING, true);
    }

    public static void setFrontLightMode(boolean mode) {
        getPreferences().put(KEY_FRONT_LIGHT_MODE, mode);
    }

    public static void setInvertScan(boolean invertScan) {
        getPreferences().put(KEY_INVERT_SCAN, invertScan);
    }

    public static void setPlayBeep(boolean playBeep) {
        getPreferences().put(KEY_PLAY_BEEP, playBeep);
    }

    /**
     * Vibration is stored under KEY_VIBRATE, while the accessor pair is named PlayVibrate.
     */
    public static void setPlayVibrate(boolean playVibrate) {
        getPreferences().put(KEY_VIBRATE, playVibrate);
    }

    public static void setRememberDuplicates(boolean rememberDuplicates) {
        getPreferences().put(KEY_REMEMBER_DUPLICATES, rememberDuplicates);
    }

    public static void setSupplemental(boolean supplemental) {
        getPreferences().put(KEY_SUPPLEMENTAL, supplemental);
    }
}
