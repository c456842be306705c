/*
 * Row holder for the player's more menu: it binds the icon and title views and runs the action of
 * its row when tapped. The position field, set by MorePlayerAdapter on each bind, selects the
 * action. Most actions call the AudioController singleton, and the toggling rows then call
 * notifyItemChanged so the adapter redraws their tint.
 */
package app.video.player;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.media.util.MediaUtils;
import player.playmode.PlayModes;
import app.player.bass.SurfaceTarget;
import app.player.bass.TrackInfoList;
import app.media.menu.DeleteConfirmDialog;
import app.overlay.SeekBarDrawables;
import com.prisario.mediaplayer.activity.BaseActivity;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.music.ActivityEqualizer;
import com.lb.country.CountryHelper;
import com.lb.library.UiUtil;
import com.lb.library.dialog.ListParams;
import com.lb.library.dialog.MaterialListDialog;

import java.util.ArrayList;

import video.player.hd.videoplayer.R;

public class MorePlayerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	AppCompatImageView iconView;
	int position;
	final PlayerMenuFragment owner;
	TextView titleView;

	public MorePlayerViewHolder(PlayerMenuFragment owner, View view) {
		super(view);
		this.owner = owner;
		iconView = (AppCompatImageView) view.findViewById(R.id.image_player_more_item);
		titleView = (TextView) view.findViewById(R.id.text_player_more_item);
		view.setOnClickListener(this);
	}

	// Handles the menu entry at this position; unsupported cases fall through to a toast.
	public void onClick(View view) {
		// Set only in the cases that break out of the switch; every other case returns before the
		// toast.
		BaseActivity activity;
		switch (position) {
			case 0:
				// Rows 0 and 1 refuse special items and break to the unsupported-file toast
				// instead of acting.
				if (AudioController.getInstance().getCurrentItem().isSpecial()) {
					activity = owner.activity;
					break;
				}
				// Hands the current item to a new SurfaceTarget, then starts playback if the
				// controller is not already playing.
				AudioController.getInstance().applyState(new SurfaceTarget(null, 3));
				if (!AudioController.getInstance().isPlaying()) {
					AudioController.getInstance().startPlayback();
				}
				return;
			case 1: {
				AudioController.getInstance().getCurrentItem();
				if (AudioController.getInstance().getCurrentItem().isSpecial()) {
					activity = owner.activity;
					break;
				}
				owner.activity.onBackPressed();
				PlayerMenuFragment.getVideoActivity(owner).videoOverlayController.showEqualizerPanel();
				return;
			}
			case 2:
				PlayerMenuFragment.getVideoActivity(owner).toggleControlsVisibility();
				owner.moreAdapter.notifyItemChanged(position);
				return;
			case 3:
				ActivityEqualizer.start(owner.activity, true, AudioController.getInstance().isPlaying());
				return;
			case 4:
				AudioController.getInstance().setPlayMode(PlayModes.getCurrentPlayMode());
				UiUtil.showToastRes(owner.activity, PlayModes.getModeNameRes(AudioController.getInstance().getPlayMode()));
				owner.moreAdapter.notifyItemChanged(position);
				return;
			case 5:
				// When A-B repeat is on, turning it off also hides the A-B view; when it is off,
				// only the view is shown and the repeat itself is not enabled here.
				if (AudioController.getInstance().isAbRepeat()) {
					AudioController.getInstance().setAbRepeat(false);
					PlayerMenuFragment.getVideoActivity(owner).videoOverlayController.setAbViewVisible(false);
				} else {
					PlayerMenuFragment.getVideoActivity(owner).videoOverlayController.setAbViewVisible(true);
				}
				owner.moreAdapter.notifyItemChanged(position);
				owner.activity.onBackPressed();
				return;
			case 6: {
				ListParams listParams = MediaUtils.createPopupStyle(owner.activity);
				listParams.title = owner.activity.getString(R.string.player_select_audio_text);
				ArrayList list = new ArrayList();
				TrackInfoList audioTracks = AudioController.getInstance().getTracks();
				int trackCount = audioTracks.getTrackCount();
				// With no tracks, a toast is shown instead of the dialog.
				if (trackCount <= 0) {
					UiUtil.showToastText(owner.activity, 0, owner.getString(R.string.select_audio_none));
					return;
				}
				for (int i = 0; i < trackCount; i++) {
					// Each label is the numbered audio string followed by the country name for the
					// track language, with "und" passed as the fallback; for three tracks the
					// numbers are 1, 2 and 3.
					list.add(owner.activity.getString(R.string.select_audio_audio, "" + (i + 1))
							+ CountryHelper.getInstance(owner.activity)
									.getCountryName(audioTracks.getTrackInfo(i).getLanguage(), "und"));
				}
				listParams.items = list;
				listParams.itemClickListener = new AudioTrackClickListener(this, audioTracks);
				// Preselects the track the controller reports as current.
				listParams.selectedIndex = audioTracks.getSelectedIndex();
				MaterialListDialog.showDialog(owner.activity, listParams);
				return;
			}
			case 7: {
				// Flips the lock, stores it on the activity and applies it to the texture view
				// before the row is redrawn.
				boolean locked = !PlayerMenuFragment.getVideoActivity(owner).isAspectLocked();
				PlayerMenuFragment.getVideoActivity(owner).setAspectLocked(locked);
				SeekBarDrawables.applyAspectLock(PlayerMenuFragment.getVideoActivity(owner).getTextureView(), locked);
				owner.moreAdapter.notifyItemChanged(position);
				return;
			}
			case 8:
				// Records in resumed whether playback was running, then pauses before the delete
				// dialog opens.
				PlayerMenuFragment.getVideoActivity(owner).resumed = AudioController.getInstance().isPlaying();
				AudioController.getInstance().pausePlayback();
				DeleteConfirmDialog.newInstanceForMusic(AudioController.getInstance().getCurrentItem(), false)
						.show(owner.activity.getSupportFragmentManager(), null);
				return;
			case 9:
				MediaUtils.shareMediaItem(owner.activity, AudioController.getInstance().getCurrentItem());
				return;
			default:
				return;
		}
		UiUtil.showToastRes(activity, R.string.unsupport_media_file);
	}
}
