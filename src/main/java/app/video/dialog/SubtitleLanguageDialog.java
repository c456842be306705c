/*
 * Dialog for choosing the preferred subtitle languages. onCreateView loads the current choices
 * from SubtitleTasks and the full language list from CountryHelper, then shows them in a
 * horizontal and a vertical RecyclerView, each with a LanguageAdapter that is given this dialog
 * and a mode of 0 or 1. On confirm the chosen list is written to VideoSettings as one string and
 * posted on MainThreadBus; cancel only closes. onCreateView must run before onClick, because both
 * lists and both adapters are set there.
 */
package app.video.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bus.MainThreadBus;
import app.media.util.MediaUtils;
import app.media3.VideoSettings;
import app.subtitle.event.SubtitleLanguagesEvent;
import app.theme.ColorThemeManager;

import com.prisario.mediaplayer.subtitle.download.SubtitleTasks;
import com.prisario.music.activity.base.BaseDialog;
import com.prisario.music.view.viewpager.SpaceItemDecoration;
import com.lb.country.CountryHelper;
import com.lb.country.Language;
import com.lb.library.ActivityLifecycleManager;
import com.lb.library.UiUtil;

import java.util.List;

import video.player.hd.videoplayer.R;

public class SubtitleLanguageDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Current choices, loaded in onCreateView and posted as-is on confirm; it may be null, which
     * the confirm path checks.
     */
    List selectedLanguages;
    List allLanguages;
    LanguageAdapter firstAdapter;
    LanguageAdapter secondAdapter;
    LinearLayoutManager layoutManager;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.subtitle_cancel) {
            dismiss();
        } else if (id == R.id.subtitle_confirm) {
            dismiss();
            List languages = selectedLanguages;
            // A null or empty selection saves nothing and posts no event, so the stored preference
            // stays as it was; the dialog is still dismissed.
            if (languages != null && !languages.isEmpty()) {
                // Stored as "name,code" pairs joined by ";" with no trailing separator, as
                // SubtitleTasks.getPreferredLanguages reads them. For example, "English,en;French,fr".
                StringBuilder sb = new StringBuilder();
                int count = MediaUtils.sizeOf(languages);
                for (int i = 0; i < count; i++) {
                    Language language = (Language) languages.get(i);
                    sb.append(language.getName());
                    sb.append(",");
                    sb.append(language.getCode());
                    if (i < count - 1) {
                        sb.append(";");
                    }
                }
                VideoSettings.getInstance().setSubtitleLanguage(sb.toString());
                // Subscribers receive the Language list itself, not the joined string that was
                // stored.
                MainThreadBus.getInstance().post(new SubtitleLanguagesEvent(selectedLanguages));
            }
        }
    }

    @Override
    protected int getDialogWidth() {
        // Width is derived from the screen height, not the width: on a screen 1920 pixels tall the
        // dialog is 1536 pixels wide.
        return (int) (UiUtil.getScreenHeight(activity) * 0.8f);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        selectedLanguages = SubtitleTasks.getPreferredLanguages();
        allLanguages = CountryHelper.getInstance(ActivityLifecycleManager.getInstance().getApplication()).getAllLanguages();
        View root = layoutInflater.inflate(R.layout.dialog_subtitle_language, null);
        RecyclerView horizontalRecycler = (RecyclerView) root.findViewById(R.id.subtitle_language_recycler1);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(MediaUtils.dpToPx(activity, 6.0f));
        spaceItemDecoration.setFirstEnabled(false);
        spaceItemDecoration.setLastEnabled(false);
        horizontalRecycler.addItemDecoration(spaceItemDecoration);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        horizontalRecycler.setLayoutManager(layoutManager);
        // Mode 0 goes to the horizontal list and mode 1 to the vertical one; the layoutManager
        // field keeps only the horizontal list's manager.
        firstAdapter = new LanguageAdapter(this, layoutInflater, 0);
        horizontalRecycler.setAdapter(firstAdapter);
        RecyclerView verticalRecycler = (RecyclerView) root.findViewById(R.id.subtitle_language_recycler2);
        verticalRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        secondAdapter = new LanguageAdapter(this, layoutInflater, 1);
        verticalRecycler.setAdapter(secondAdapter);
        root.findViewById(R.id.subtitle_cancel).setOnClickListener(this);
        root.findViewById(R.id.subtitle_confirm).setOnClickListener(this);
        ColorThemeManager themeManager = ColorThemeManager.getInstance();
        // The theme is applied last so that it reaches every view inflated and wired above.
        themeManager.applyThemeRecursive(root, themeManager.getTheme(), null);
        return root;
    }
}
