/*
 * Closes the second help page by removing whatever fragment sits in the video controller container
 * of the host activity. The host must be a VideoPlayActivity, or the cast fails.
 */
package app.video.player;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.prisario.mediaplayer.activity.BaseFragment;
import com.prisario.music.activity.video.VideoPlayActivity;

import video.player.hd.videoplayer.R;

class DismissHelpClickListener implements View.OnClickListener {
	final VideoPlayerHelpFragment2 helpFragment;

	public void onClick(View view) {
		FragmentActivity videoActivity = (VideoPlayActivity) helpFragment.activity;
		BaseFragment playerFragment = (BaseFragment) videoActivity.getSupportFragmentManager()
				.findFragmentById(R.id.video_play_controller_container);
		// If the container is already empty, nothing is committed, so a repeated tap does nothing.
		if (playerFragment != null) {
			FragmentTransaction fragmentTransaction = videoActivity.getSupportFragmentManager().beginTransaction();
			fragmentTransaction.remove(playerFragment);
			fragmentTransaction.commit();
		}
	}

	DismissHelpClickListener(VideoPlayerHelpFragment2 fragment) {
		helpFragment = fragment;
	}
}
