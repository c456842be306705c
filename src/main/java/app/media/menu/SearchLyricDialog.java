/*
 * Dialog of lyric actions for the MediaItem stored under "music" by newInstance. Every button
 * dismisses the dialog first. OK opens ActivityLyricList for the item, search-online opens a web
 * search for the title plus ".lrc", and reset passes null to LyricDialogs.renameMediaItem. The
 * reset button appears only when the item has a lyric path.
 */
package app.media.menu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.BaseDialog;
import com.prisario.music.activity.music.ActivityLyricList;
import app.lyric.action.LyricDialogs;
import app.theme.ColorThemeManager;

import video.player.hd.videoplayer.R;

public class SearchLyricDialog extends BaseDialog implements View.OnClickListener {
    private MediaItem mediaItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // A "music" argument is required; getLrcPath is called on it below without a null check.
        if (getArguments() != null) {
            mediaItem = (MediaItem) getArguments().getParcelable("music");
        }
        View view = inflater.inflate(R.layout.dialog_music_play_search_lrc, (ViewGroup) null);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_search_online).setOnClickListener(this);
        // The reset button is hidden when getLrcPath is empty or starts with "NONE". Otherwise
        // it is wired to this listener.
        if (TextUtils.isEmpty(mediaItem.getLrcPath()) || mediaItem.getLrcPath().startsWith("NONE")) {
            view.findViewById(R.id.dialog_button_search_reset).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.dialog_button_search_reset).setOnClickListener(this);
        }
        ColorThemeManager manager = ColorThemeManager.getInstance();
        manager.applyThemeRecursive(view, manager.getTheme(), null);
        return view;
    }

    /**
     * Use this factory so the item goes in under the "music" key that onCreateView reads.
     */
    public static SearchLyricDialog newInstance(MediaItem currentMusic) {
        SearchLyricDialog searchLrcDialog = new SearchLyricDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("music", currentMusic);
        searchLrcDialog.setArguments(bundle);
        return searchLrcDialog;
    }

    @Override
    public void onClick(View view) {
        dismiss();
        switch (view.getId()) {
            case R.id.dialog_button_ok:
                // The false flag is passed on to ActivityLyricList.start unchanged.
                ActivityLyricList.start(activity, mediaItem, false);
                return;
            case R.id.dialog_button_search_online:
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // Uri.encode escapes the title, so "My Song" becomes "My%20Song" and the query
                    // becomes "q=My%20Song+.lrc".
                    intent.setData(Uri.parse("http://www.google.com/search?q=" + Uri.encode(mediaItem.getTitle()) + "+.lrc"));
                    activity.startActivity(intent);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.dialog_button_search_reset:
                // This branch is reachable only when the reset button was wired, that is when a
                // lyric path exists.
                LyricDialogs.renameMediaItem(mediaItem, null);
                return;
            default:
                return;
        }
    }
}
