package app.subtitle.event;

import com.lb.country.Language;

import java.util.List;

/**
 * The preferred subtitle search languages were changed.
 */
public class SubtitleLanguagesEvent {
    private final List<Language> languages;

    public SubtitleLanguagesEvent(List<Language> languages) {
        this.languages = languages;
    }

    public List<Language> getLanguages() {
        return languages;
    }
}
