// Small replacement for the language library common.language.util (not served by any registry).
package common.language.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.google.zxing.client.android.util.SpUtil;

import java.util.Locale;

public class LocaleHelper {

    /**
     * Applies the stored choice, then recreates the activity.
     */
    public static void applyLanguage(Activity activity) {
        updateLocale(activity);
        activity.recreate();
    }

    /**
     * English when SpUtil says "use English", else the system's language, for the app and this
     * activity; an activity calls it as it is created.
     */
    public static void updateLocale(Activity activity) {
        Locale locale = SpUtil.get().isUseEnglish() ? Locale.ENGLISH : Resources.getSystem().getConfiguration().getLocales().get(0);
        Locale.setDefault(locale);
        update(activity.getApplicationContext().getResources(), locale);
        update(activity.getResources(), locale);
    }

    @SuppressWarnings("deprecation")
    private static void update(Resources resources, Locale locale) {
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
