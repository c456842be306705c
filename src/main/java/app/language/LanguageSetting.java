/*
 * Supplies whether the app should force English; LanguageHelper reads it on demand.
 */
package app.language;

public interface LanguageSetting {
    boolean isEnglish();
}
