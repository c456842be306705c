/*
 * Holds the views of an ad row in the music list and handles taps on it. A tap opens the owner
 * fragment's current gift through AppWall when one is set. It then asks the owner to rebuild the
 * list, so every tap redraws the list whether or not a gift is present.
 */
package app.music.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.appwall.AppWall;

import video.player.hd.videoplayer.R;

class AdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final MusicSetFragment owner;
    ImageView albumView;
    TextView titleView;
    TextView artistView;
    ImageView adView;
    ImageView menuButton;
    View divider;

    AdViewHolder(MusicSetFragment owner, View view) {
        super(view);
        this.owner = owner;
        this.albumView = view.findViewById(R.id.music_item_album);
        this.titleView = view.findViewById(R.id.music_item_title);
        this.artistView = view.findViewById(R.id.music_item_artist);
        this.adView = view.findViewById(R.id.music_item_ad);
        this.menuButton = view.findViewById(R.id.music_item_menu);
        this.divider = view.findViewById(R.id.music_item_divider);
        // The whole row is the click target. The menu button and the other child views get no
        // listener of their own here.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (owner.giftEntity != null) {
            AppWall.getInstance().openGift(owner.giftEntity);
        }
        // This runs even when giftEntity is null, so a tap with no gift still refreshes the list.
        owner.refreshList();
    }
}
