/*
 * Fills the ten-row player menu of PlayerMenuFragment. Each row takes its icon and title from the
 * fragment's menuIcons and menuTitles arrays by position, so both arrays need at least ten
 * entries. Rows 2, 5 and 7 are tinted with the theme border color while their feature is on
 * (controls visible, A-B repeat, aspect lock) and white otherwise, and row 4 shows the current
 * play mode. MorePlayerViewHolder calls notifyItemChanged after a click so these states are
 * redrawn.
 */
package app.video.player;

import android.graphics.LightingColorFilter;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import player.playmode.PlayModes;
import app.theme.ColorThemeManager;
import com.prisario.mediaplayer.player.module.AudioController;

import video.player.hd.videoplayer.R;

public class MorePlayerAdapter extends RecyclerView.Adapter {
	final PlayerMenuFragment owner;

	public int getItemCount() {
		return 10;
	}

	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MorePlayerViewHolder playerViewHolder = (MorePlayerViewHolder) holder;
		// The holder reads this position in onClick to decide which action to run.
		playerViewHolder.position = position;
		playerViewHolder.iconView.setImageResource(playerViewHolder.owner.menuIcons[playerViewHolder.position]);
		playerViewHolder.titleView.setText(playerViewHolder.owner.menuTitles[playerViewHolder.position]);
		if (position == 2) {
			// -1 as a color int is opaque white, the untinted state.
			playerViewHolder.titleView
					.setTextColor(PlayerMenuFragment.getVideoActivity(playerViewHolder.owner).isControlsVisible()
							? ColorThemeManager.getInstance().getTheme().getBorderColor()
							: -1);
			playerViewHolder.iconView.setColorFilter(new LightingColorFilter(
					PlayerMenuFragment.getVideoActivity(playerViewHolder.owner).isControlsVisible()
							? ColorThemeManager.getInstance().getTheme().getBorderColor()
							: -1,
					1));
		}
		if (position == 4) {
			// Row 4 overrides the static title and icon with the name and white icon of the
			// controller's current play mode.
			playerViewHolder.titleView.setText(PlayModes.getModeNameRes(AudioController.getInstance().getPlayMode()));
			playerViewHolder.iconView
					.setImageResource(PlayModes.getModeIconWhiteRes(AudioController.getInstance().getPlayMode()));
		}
		if (position == 5) {
			playerViewHolder.titleView
					.setTextColor(AudioController.getInstance().isAbRepeat()
							? ColorThemeManager.getInstance().getTheme().getBorderColor()
							: -1);
			playerViewHolder.iconView.setColorFilter(new LightingColorFilter(
					AudioController.getInstance().isAbRepeat() ? ColorThemeManager.getInstance().getTheme().getBorderColor() : -1,
					1));
		}
		if (position == 7) {
			playerViewHolder.titleView
					.setTextColor(PlayerMenuFragment.getVideoActivity(playerViewHolder.owner).isAspectLocked()
							? ColorThemeManager.getInstance().getTheme().getBorderColor()
							: -1);
			playerViewHolder.iconView.setColorFilter(new LightingColorFilter(
					PlayerMenuFragment.getVideoActivity(playerViewHolder.owner).isAspectLocked()
							? ColorThemeManager.getInstance().getTheme().getBorderColor()
							: -1,
					1));
		}
	}

	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Holders get the owning fragment so their click handler can reach its activity and
		// adapter.
		return new MorePlayerViewHolder(owner, owner.activity.getLayoutInflater()
				.inflate(R.layout.layout_item_player_more, parent, false));
	}

	public MorePlayerAdapter(PlayerMenuFragment playerMenuFragment) {
		owner = playerMenuFragment;
	}
}
