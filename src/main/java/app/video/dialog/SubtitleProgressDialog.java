/*
 * Progress dialog shown while a subtitle search or download runs. Its arguments pick the mode:
 * with a SubtitleInfo it waits for a SubtitleDownloadEvent, without one for a SubtitleSearchEvent,
 * and events for any other request are ignored. It registers on MainThreadBus in onCreateView and
 * unregisters in onDestroyView, so results that arrive after the view is gone are not received. A
 * search result opens SubtitleResultDialog or shows a failure toast; a download result adds the
 * file to MediaStore and reports success or failure. In search mode the dialog cannot be
 * cancelled.
 */
package app.video.dialog;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import app.bus.MainThreadBus;
import app.bus.EventSubscriber;
import app.lyric.action.LyricDialogs;
import app.media.util.MediaUtils;
import app.subtitle.event.SubtitleDownloadEvent;
import app.subtitle.event.SubtitleSearchEvent;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;
import app.theme.StyleBinder;

import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.subtitle.download.SubtitleInfo;
import com.prisario.mediaplayer.subtitle.download.SubtitleRequest;
import com.prisario.music.activity.base.BaseDialog;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.lb.library.CommonUtil;
import com.lb.library.UiUtil;

import java.util.ArrayList;

import video.player.hd.videoplayer.R;

public class SubtitleProgressDialog extends BaseDialog implements StyleBinder {
    private SubtitleInfo subtitleInfo;
    private SubtitleRequest subtitleRequest;
    /**
     * Captured once in onCreateView so onStart can set cancelability: download mode (true) can be
     * cancelled, search mode (false) cannot.
     */
    private boolean hasSubtitleInfo;

    @EventSubscriber
    public void onSubtitleDownloadResult(SubtitleDownloadEvent subtitleDownloadEvent) {
        String str;
        // Both checks must pass: the dialog is in download mode and the event's request equals the
        // stored one, so a result for another request does not close this dialog.
        if (subtitleInfo != null && CommonUtil.objectEquals(subtitleRequest, subtitleDownloadEvent.getRequest())) {
            dismissAllowingStateLoss();
            // Besides this fragment, also closes all open dialogs of the com.lb.library BaseDialog
            // type.
            com.lb.library.dialog.BaseDialog.dismissAll();
            String path = subtitleDownloadEvent.getPath();
            if (path != null) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("title", subtitleInfo.getTitle());
                // MediaStore keeps date_added in seconds, hence the division of the millisecond
                // clock.
                contentValues.put("date_added", Long.valueOf(System.currentTimeMillis() / 1000));
                // A media_type of 0 marks the row as a file that is not media.
                contentValues.put("media_type", Integer.valueOf(0));
                contentValues.put("_data", path);
                Uri insert = activity.getContentResolver().insert(MediaStore.Files.getContentUri("external"), contentValues);
                // The scanner broadcast carries the content Uri returned by the insert rather than
                // the file path.
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", insert);
                activity.sendBroadcast(intent);
                LyricDialogs.renameMediaItemAndLyric(subtitleDownloadEvent.getRequest().getMediaItem(), path);
                str = activity.getString(R.string.subtitle_download_succeed, subtitleDownloadEvent.getSubtitleInfo().getTitle());
            } else {
                str = activity.getString(R.string.subtitle_download_failed, subtitleDownloadEvent.getSubtitleInfo().getTitle());
            }
            UiUtil.showToastText(activity, 0, str);
        }
    }

    @EventSubscriber
    public void onSubtitleSearchResult(SubtitleSearchEvent subtitleSearchEvent) {
        // Only a search-mode dialog (no SubtitleInfo) reacts, and only to its own request.
        if (subtitleInfo == null && CommonUtil.objectEquals(subtitleRequest, subtitleSearchEvent.getRequest())) {
            dismissAllowingStateLoss();
            com.lb.library.dialog.BaseDialog.dismissAll();
            ArrayList results = subtitleSearchEvent.getResults();
            // With at least one result, the request and the list go to a new SubtitleResultDialog
            // as arguments and the method returns, so neither the failure toast nor the playback
            // restart happens.
            if (MediaUtils.sizeOf(results) > 0) {
                SubtitleRequest subtitleRequest = subtitleSearchEvent.getRequest();
                androidx.fragment.app.DialogFragment subtitleListDialog = new SubtitleResultDialog();
                Bundle bundle = new Bundle();
                bundle.putParcelable("request", subtitleRequest);
                bundle.putParcelableArrayList("list", results);
                subtitleListDialog.setArguments(bundle);
                androidx.fragment.app.FragmentTransaction beginTransaction = activity.getSupportFragmentManager().beginTransaction();
                beginTransaction.add(subtitleListDialog, null);
                beginTransaction.commit();
                return;
            }
            // No results: if any network is in the CONNECTED state the message is search_failed2,
            // and if none is, or there is no ConnectivityManager, it is search_failed1, so the two
            // cases get different messages.
            ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService("connectivity");
            boolean z = false;
            NetworkInfo[] allNetworkInfo;
            if (!(connectivityManager == null || (allNetworkInfo = connectivityManager.getAllNetworkInfo()) == null)) {
                for (int i = 0; i < allNetworkInfo.length; i++) {
                    if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        z = true;
                        break;
                    }
                }
            }
            UiUtil.showToastRes(activity, z ? R.string.subtitle_search_failed2 : R.string.subtitle_search_failed1);
            // Playback restarts only when the host is VideoPlayActivity and its resumed flag is
            // set.
            if ((activity instanceof VideoPlayActivity) && ((VideoPlayActivity) activity).resumed) {
                AudioController.getInstance().startPlayback();
            }
        }
    }

    @Override
    public void bind(ColorStyle colorStyle, Object obj, View view) {
        // Only the view whose key object equals "subtitleProgressBar" is tinted; every other view
        // passed through here is left unchanged.
        if ("subtitleProgressBar".equals(obj)) {
            ProgressBar progressBar = (ProgressBar) view;
            Drawable progressDrawable = progressBar.getProgressDrawable();
            if (progressDrawable != null) {
                // Wrapping lets DrawableCompat apply the tint on every API level, and the wrapped
                // drawable has to be set back on the bar for the tint to show.
                Drawable l = androidx.core.graphics.drawable.DrawableCompat.wrap(progressDrawable);
                androidx.core.graphics.drawable.DrawableCompat.setTint(l, colorStyle.getBorderColor());
                progressBar.setProgressDrawable(l);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Bundle arguments = getArguments();
        // The caller must supply arguments with a "SubtitleRequest" parcelable; "SubtitleInfo" is
        // optional, and its presence selects download mode.
        subtitleRequest = (SubtitleRequest) arguments.getParcelable("SubtitleRequest");
        subtitleInfo = (SubtitleInfo) arguments.getParcelable("SubtitleInfo");
        hasSubtitleInfo = this.subtitleInfo != null;
        View inflate = layoutInflater.inflate(R.layout.dialog_subtitle_progress, null);
        ColorThemeManager.getInstance().applyThemeWithListener(inflate, this);
        // Registration comes after the fields are set, so the handlers compare against the loaded
        // request.
        MainThreadBus.getInstance().register(this);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super so that no event reaches the fragment while its view is being
        // torn down.
        MainThreadBus.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            boolean z = false;
            // Search mode cannot be cancelled, is not dismissed by an outside touch, and
            // BackKeyListener consumes the back key; download mode allows all three and clears any
            // key listener.
            dialog.setCancelable(hasSubtitleInfo);
            if (hasSubtitleInfo) {
                z = true;
            }
            dialog.setCanceledOnTouchOutside(z);
            dialog.setOnKeyListener(hasSubtitleInfo ? null : new BackKeyListener(this));
        }
    }

    @Override
    protected Drawable getBackgroundDrawable() {
        // A fully transparent background (color 0), so only the inflated layout is visible.
        return new ColorDrawable(0);
    }
}
