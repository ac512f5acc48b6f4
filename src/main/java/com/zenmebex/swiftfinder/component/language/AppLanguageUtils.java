package com.zenmebex.swiftfinder.component.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;

import com.zenmebex.base_core.preference.PreferenceHelper;

import java.util.Locale;

/**
 * The app's own language, chosen in the language settings and stored under "app_language" as one
 * of the codes "default" (the phone's language), "cn", "en", "jp", "es", "fr", "ko" or "ar".
 */
public class AppLanguageUtils {
    private static final String KEY_APP_LANGUAGE = "app_language";
    private static final String[] SUPPORTED = {"cn", "en", "jp", "es", "fr", "ko", "ar"};

    /**
     * A context whose resources use the given language. The second argument is a language code,
     * or the preference key "app_language" to use the stored language.
     */
    public static Context attachBaseContext(Context context, String language) {
        String code = KEY_APP_LANGUAGE.equals(language)
                ? PreferenceHelper.getInstance(context).getString(KEY_APP_LANGUAGE, "default")
                : language;
        Locale locale = toLocale(getSupportLanguage(code));
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(configuration);
    }

    /**
     * Switches the resources of this context (the application's, for code that holds it) and the
     * default locale to the language.
     */
    public static void changeAppLanguage(Context context, String code) {
        Locale locale = toLocale(getSupportLanguage(code));
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * The supported code for a stored one: a supported code stays as it is; "default" (or an
     * unknown code) becomes the phone's language when the app has it, else "en". A Chinese phone
     * gives "cn", a Japanese one "jp".
     */
    public static String getSupportLanguage(String code) {
        for (String supported : SUPPORTED) {
            if (supported.equals(code)) {
                return code;
            }
        }
        Locale system = Resources.getSystem().getConfiguration().getLocales().get(0);
        String language = system.getLanguage();
        if ("zh".equals(language)) {
            return "cn";
        }
        if ("ja".equals(language)) {
            return "jp";
        }
        for (String supported : SUPPORTED) {
            if (TextUtils.equals(supported, language)) {
                return supported;
            }
        }
        return "en";
    }

    private static Locale toLocale(String code) {
        switch (code) {
            case "cn":
                return Locale.SIMPLIFIED_CHINESE;
            case "jp":
                return Locale.JAPANESE;
            case "es":
                return new Locale("es");
            case "fr":
                return Locale.FRENCH;
            case "ko":
                return Locale.KOREAN;
            case "ar":
                return new Locale("ar");
            default:
                return Locale.ENGLISH;
        }
    }
}
