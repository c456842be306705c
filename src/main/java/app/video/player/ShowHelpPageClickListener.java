/*
 * Advances from the first help page to the second: a tap replaces the content of the video
 * controller container with a new VideoPlayerHelpFragment2, tagged with its simple class name. The
 * host activity must be a VideoPlayActivity for the cast to succeed.
 */
package app.video.player;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.prisario.music.activity.video.VideoPlayActivity;

import video.player.hd.videoplayer.R;

class ShowHelpPageClickListener implements View.OnClickListener {
	final VideoPlayerHelpFragment1 helpFragment;
	
	public void onClick(View view) {
		FragmentActivity videoActivity = (VideoPlayActivity) helpFragment.activity;
		VideoPlayerHelpFragment2 helpFragment2 = new VideoPlayerHelpFragment2();
		FragmentTransaction fragmentTransaction = videoActivity.getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.video_play_controller_container, helpFragment2,
				VideoPlayerHelpFragment2.class.getSimpleName());
		fragmentTransaction.commit();
	}
	
	ShowHelpPageClickListener(VideoPlayerHelpFragment1 fragment) {
		helpFragment = fragment;
	}
}
