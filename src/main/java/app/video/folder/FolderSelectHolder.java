/*
 * Renders one folder row in the folder-selection list and turns a tap into the parent
 * VideoListFragment switching to mode 1 for that folder. bind stores the MediaSet so that onClick
 * knows which folder was tapped.
 */
package app.video.folder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.view.BaseViewHolder;
import app.media.util.MediaUtils;
import app.overlay.AdManager;
import app.theme.ColorThemeManager;

import video.player.hd.videoplayer.R;

class FolderSelectHolder extends BaseViewHolder implements View.OnClickListener {

    final VideoFolderFragment2 fragment;
    TextView nameText;
    TextView countText;
    ImageView icon;
    private MediaSet mediaSet;

    public FolderSelectHolder(VideoFolderFragment2 fragment, View view) {
        super(view);
        this.fragment = fragment;
        icon = view.findViewById(R.id.iv_folder_icon);
        nameText = view.findViewById(R.id.tv_name);
        countText = view.findViewById(R.id.tv_num);

        itemView.setOnClickListener(this);
    }

    public void bind(MediaSet mediaSet) {
        this.mediaSet = mediaSet;

        // The keyword is read from the owning fragment's adapter, so the name highlight follows
        // the keyword of the latest updateData.
        nameText.setText(MediaUtils.highlightText(
                mediaSet.getDescription(),
                fragment.adapter.getKeyword(),
                ColorThemeManager.getInstance().getTheme().getBorderColor()
        ));
        String singular = mediaSet.getMusicCount() + "  " + fragment.activity.getResources().getString(R.string.des_video_count);
        String plural = mediaSet.getMusicCount() + "  " + fragment.activity.getResources().getString(R.string.des_videos_count);
        // A count of exactly 1 picks the des_video_count string; 0, 2 and above take
        // des_videos_count, e.g. 3 gives "3  " followed by that plural text.
        String videoCountText = (mediaSet.getMusicCount() == 1) ? singular : plural;
        countText.setText(videoCountText);
        MediaUtils.setImageResourceClearingTag(icon, AdManager.getFolderIcon(false));

        ColorThemeManager.getInstance().applyTheme(this.itemView);
    }

    @Override
    public void onClick(View v) {
        // Requires the fragment to be a child of a VideoListFragment; any other parent fails the
        // cast.
        VideoListFragment fa = (VideoListFragment) fragment.getParentFragment();
        fa.switchMode(1, mediaSet);
    }
}
