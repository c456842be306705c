/*
 * First help overlay of the video player. initViews wires a tap on the root to
 * ShowHelpPageClickListener, which swaps in the second page, and then arranges the hint views for
 * the current orientation. onConfigurationChanged repeats that arrangement on each configuration
 * change delivered to the fragment.
 */
package app.video.player;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.media.util.MediaUtils;
import com.prisario.mediaplayer.activity.BaseFragment;

import video.player.hd.videoplayer.R;

public class VideoPlayerHelpFragment1 extends BaseFragment {
	private FrameLayout volumeLayoutParent;
	private LinearLayout progressLayout;
	private ImageView rewindView;
	private ImageView speedView;

	@Override
	protected int getLayoutId() {
		return R.layout.video_layout_video_player_help1;
	}

	@Override
	protected void initViews(View view, LayoutInflater inflater, Bundle savedInstanceState) {
		((View) view.findViewById(R.id.fragment_video_player_guide1))
				.setOnClickListener(new ShowHelpPageClickListener(this));
		progressLayout = ((LinearLayout) view.findViewById(R.id.help_progress_layout));
		volumeLayoutParent = ((FrameLayout) view.findViewById(R.id.help_volume_layout_parent));
		rewindView = ((ImageView) view.findViewById(R.id.player_help_rewind));
		speedView = ((ImageView) view.findViewById(R.id.player_help_speed));
		// Must run after the four view fields are looked up, since updateLayoutForOrientation
		// dereferences each of them.
		updateLayoutForOrientation(getResources().getConfiguration());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateLayoutForOrientation(getResources().getConfiguration());
	}

	private void updateLayoutForOrientation(Configuration configuration) {
		// Portrait hides the rewind and speed hints, and any other orientation shows them.
		if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			rewindView.setVisibility(View.GONE);
			speedView.setVisibility(View.GONE);
		} else {
			rewindView.setVisibility(View.VISIBLE);
			speedView.setVisibility(View.VISIBLE);
		}
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) progressLayout.getLayoutParams();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) volumeLayoutParent.getLayoutParams();
		// In portrait the progress hints sit 100dp from the top, and the volume hint has 60dp side
		// margins and a 100dp bottom margin. Otherwise the progress margins are cleared, and the
		// volume hint gets 120dp side margins and no bottom margin.
		if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			layoutParams.setMargins(0, MediaUtils.dpToPx(activity, 100.0F), 0, 0);
			params.setMargins(MediaUtils.dpToPx(activity, 60.0F), 0, MediaUtils.dpToPx(activity, 60.0F),
					MediaUtils.dpToPx(activity, 100.0F));
		} else {
			layoutParams.setMargins(0, 0, 0, 0);
			params.setMargins(MediaUtils.dpToPx(activity, 120.0F), 0, MediaUtils.dpToPx(activity, 120.0F),
					MediaUtils.dpToPx(activity, 0.0F));
		}
		// Setting the params back requests a new layout so the changed margins take effect.
		progressLayout.setLayoutParams(layoutParams);
		volumeLayoutParent.setLayoutParams(params);
	}
}
