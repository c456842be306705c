/*
 * Shows a themed dialog with a progress bar and a percentage label, which the caller drives
 * through updateProgress; onCreateView must run first because it looks up both views.
 */
package app.video.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialog;

import app.theme.ColorThemeManager;

import video.player.hd.videoplayer.R;

public class CutProgressDialog extends BaseDialog {
    private TextView percentText;
    private ProgressBar progressBar;

    public CutProgressDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.video_dialog_cut_progress, viewGroup, false);
        progressBar = view.findViewById(R.id.progressBar);
        percentText = view.findViewById(R.id.text);
        ColorThemeManager themeManager = ColorThemeManager.getInstance();
        themeManager.applyThemeRecursive(view, themeManager.getTheme(), null);
        return view;
    }

    /**
     * Expects a percentage from 0 to 100: for 42 the label reads "42%" and the bar moves to 42; a
     * value of exactly 100 also closes the dialog, so no further updates should follow.
     */
    public void updateProgress(int i) {
        percentText.setText(i + "%");
        progressBar.setProgress(i);
        if (i == 100) {
            dismiss();
        }
    }
}
