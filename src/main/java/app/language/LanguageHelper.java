/*
 * Switches the app between forced English and the system locale by rewriting resource
 * configurations from activity and application lifecycle callbacks. The LanguageSetting provider
 * decides whether English is wanted, defaultLocale tracks the system locale, and
 * ContextLanguageState records what each context last received so a resumed activity can be
 * recreated when the choice has changed since. setProvider should be called before the first
 * lifecycle callback, because with no provider English is never used.
 */
package app.language;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.lb.library.CommonUtil;
import com.lb.library.LogUtil;

import app.text.StringUtils;

import java.util.Locale;

public class LanguageHelper {
    private static final ContextLanguageState contextState = new ContextLanguageState();
    private static LanguageSetting provider;
    private static final Locale englishLocale = Locale.ENGLISH;
    /**
     * Captured at class load and replaced when the application reports a new system locale.
     */
    private static Locale defaultLocale = Locale.getDefault();
    /**
     * The first resume skips the recreate check, as the activity was just configured in
     * onActivityCreated.
     */
    private static boolean firstResume = true;

    public static void onActivityCreated(Activity activity) {
        if (LogUtil.enabled) {
            Log.i("LanguageHelper", StringUtils.newStringBuilder("onActivityCreated:").append(activity.getClass().getSimpleName()).append(" ").append(activity.getResources().getConfiguration().locale.getLanguage()).toString());
        }
        // Both the activity and the application resources are reset, so strings loaded through
        // either context use the same locale.
        resetConfiguration(activity);
        if (LogUtil.enabled) {
            Log.i("LanguageHelper", StringUtils.newStringBuilder("onActivityCreated2:").append(activity.getClass().getSimpleName()).append(" ").append(activity.getResources().getConfiguration().locale.getLanguage()).toString());
        }
        Application application = activity.getApplication();
        if (LogUtil.enabled) {
            Log.i("LanguageHelper", StringUtils.newStringBuilder("resetApplicationIfLanguageChanged:").append(application.getClass().getSimpleName()).toString());
        }
        resetConfiguration(application);
    }

    /**
     * Compares languages only, so en_US against en_GB counts as unchanged; a null configuration is
     * unchanged and a null locale counts as changed only when English is wanted. Example: English
     * wanted and locale fr returns true.
     */
    public static boolean isLanguageChanged(Configuration configuration) {
        boolean isUseEnglish = isUseEnglish();
        if (configuration == null) {
            return false;
        }
        Locale locale = configuration.locale;
        if (locale == null) {
            return isUseEnglish;
        }
        return !CommonUtil.objectEquals((isUseEnglish ? englishLocale : defaultLocale).getLanguage(), locale.getLanguage());
    }

    public static boolean isUseEnglish() {
        LanguageSetting languageSetting = provider;
        if (languageSetting != null) {
            return languageSetting.isEnglish();
        }
        return false;
    }

    public static void onActivityDestroyed(Activity activity) {
        if (LogUtil.enabled) {
            Log.i("LanguageHelper", StringUtils.newStringBuilder("onActivityDestroyed:").append(activity.getClass().getName()).toString());
        }
        contextState.remove(activity);
    }

    public static void onActivityResumed(Activity activity) {
        if (LogUtil.enabled) {
            Log.i("LanguageHelper", StringUtils.newStringBuilder("onActivityResumed:").append(activity.getClass().getSimpleName()).append(" ").append(activity.getResources().getConfiguration().locale.getLanguage()).toString());
        }
        // Later resumes recreate the activity when the language or its recorded flag changed and
        // return, leaving the reconfiguration to the recreated instance.
        if (firstResume) {
            firstResume = false;
        } else if (resetActivityIfLanguageChanged(activity)) {
            return;
        }
        resetConfiguration(activity);
    }

    public static void onApplicationConfigurationChanged(Application application, Configuration configuration) {
        if (LogUtil.enabled) {
            Log.i("LanguageHelper", StringUtils.newStringBuilder("onApplicationConfigurationChanged:").append(application.getClass().getSimpleName()).toString());
        }
        if (configuration == null) {
            if (LogUtil.enabled) {
                Log.i("LanguageHelper", "onConfigurationChanged: null");
                return;
            }
            return;
        }
        if (LogUtil.enabled) {
            Log.i("LanguageHelper", StringUtils.newStringBuilder("onConfigurationChanged sDefaultLocale:").append(defaultLocale.getLanguage()).append("/").append(defaultLocale.getCountry()).toString());
            Log.i("LanguageHelper", "onConfigurationChanged newConfig:" + configuration.locale.getLanguage() + "/" + configuration.locale.getCountry());
        }
        Locale locale = configuration.locale;
        // A new system locale becomes the default used whenever English is not forced.
        if (locale != null && !CommonUtil.objectEquals(defaultLocale, locale)) {
            if (LogUtil.enabled) {
                Log.i("LanguageHelper", "onConfigurationChanged reset:");
            }
            defaultLocale = configuration.locale;
        }
        // Reapplied unconditionally because the incoming configuration may have replaced the
        // forced English locale.
        resetConfiguration(application);
    }

    public static boolean resetActivityIfLanguageChanged(Activity activity) {
        if (LogUtil.enabled) {
            Log.i("LanguageHelper", StringUtils.newStringBuilder("resetActivityIfLanguageChanged:").append(activity.getClass().getSimpleName()).toString());
        }
        // The recorded flag catches activities whose configuration still matches but which were
        // last set up under the other choice; an activity never recorded counts as non-English.
        if (!isLanguageChanged(activity.getResources().getConfiguration()) && contextState.isUseEnglish(activity) == isUseEnglish()) {
            return false;
        }
        activity.recreate();
        return true;
    }

    public static void updateLocale(Resources resources, Configuration configuration) {
        Locale locale = isUseEnglish() ? englishLocale : defaultLocale;
        if (configuration == null) {
            // With no configuration given, the resources' current one is modified in place before
            // being written back.
            configuration = resources.getConfiguration();
        }
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static void resetConfiguration(Context context) {
        // Resources are rewritten only on a mismatch, but the flag is recorded every time so
        // resetActivityIfLanguageChanged can compare against it.
        if (isLanguageChanged(context.getResources().getConfiguration())) {
            if (LogUtil.enabled) {
                Log.i("LanguageHelper", StringUtils.newStringBuilder("resetConfiguration:").append(context.getClass().getSimpleName()).toString());
            }
            updateLocale(context.getResources(), null);
        }
        contextState.setUseEnglish(context, isUseEnglish());
    }

    public static void setProvider(LanguageSetting languageSetting) {
        provider = languageSetting;
    }
}
