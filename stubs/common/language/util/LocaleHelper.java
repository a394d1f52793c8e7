// Small replacement for the language library common.language.util (not served by any registry).
package common.language.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import com.google.zxing.client.android.util.SpUtil;

import java.util.Locale;

public class LocaleHelper {
    private static Locale systemLocale;

    /**
     * English when SpUtil says "use English", else the system's language; then recreates the activity.
     */
    public static void applyLanguage(Activity activity) {
        if (systemLocale == null) {
            systemLocale = LocaleList.getDefault().get(0);
        }
        Locale locale = SpUtil.get().isUseEnglish() ? Locale.ENGLISH : systemLocale;
        Locale.setDefault(locale);
        update(activity.getApplicationContext().getResources(), locale);
        update(activity.getResources(), locale);
        activity.recreate();
    }

    @SuppressWarnings("deprecation")
    private static void update(Resources resources, Locale locale) {
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
