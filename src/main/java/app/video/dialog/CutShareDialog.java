/*
 * Shows a dialog that the user cannot cancel, telling where a cut video was saved and offering
 * delete or share; the choice goes to the ShareCallback registered through setShareCallback. The
 * path must be in the fragment arguments under "path" before the view is created, and the same
 * string is shown in the label and passed to onShare.
 */
package app.video.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialog;

import app.theme.ColorThemeManager;

import video.player.hd.videoplayer.R;

public class CutShareDialog extends BaseDialog implements View.OnClickListener {
    private ShareCallback listener;
    private String path;

    public CutShareDialog() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() exists by onStart, so cancelability is set here; the user has to leave
        // through one of the two buttons.
        getDialog().setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The path is read here once and kept for onClick, so later argument changes do not reach
        // the share callback.
        this.path = getArguments().getString("path");
        View view = layoutInflater.inflate(R.layout.video_dialog_cut_share, viewGroup, false);
        view.findViewById(R.id.delete_share).setOnClickListener(this);
        view.findViewById(R.id.delete_confirm).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.video_name)).setText(this.activity.getResources().getString(R.string.video_save_to) + this.path);
        ColorThemeManager themeManager = ColorThemeManager.getInstance();
        themeManager.applyThemeRecursive(view, themeManager.getTheme(), null);
        return view;
    }

    public void setShareCallback(ShareCallback shareCallback) {
        this.listener = shareCallback;
    }

    @Override
    public void onClick(View view) {
        // Dismisses before dispatching, so the dialog closes even when no callback is set;
        // delete_confirm maps to onDelete and delete_share to onShare with the saved path.
        dismiss();
        switch (view.getId()) {
            case R.id.delete_confirm:
                if (this.listener != null) {
                    this.listener.onDelete();
                    return;
                }
                return;
            case R.id.delete_share:
                if (this.listener != null) {
                    this.listener.onShare(this.path);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
