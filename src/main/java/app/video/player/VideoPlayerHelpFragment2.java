/*
 * Second and last help overlay page: a tap on its root view runs DismissHelpClickListener, which
 * removes the fragment in the video controller container.
 */
package app.video.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.mediaplayer.activity.BaseFragment;

import video.player.hd.videoplayer.R;

public class VideoPlayerHelpFragment2 extends BaseFragment {
	@Override
	protected int getLayoutId() {
		return R.layout.video_layout_video_player_help2;
	}

	@Override
	protected void initViews(View view, LayoutInflater inflater, Bundle savedInstanceState) {
		((View) view.findViewById(R.id.fragment_video_player_guide2))
				.setOnClickListener(new DismissHelpClickListener(this));
	}
}
