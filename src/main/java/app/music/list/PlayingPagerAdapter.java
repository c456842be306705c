/*
 * Pager adapter over the owning MainControlFragment's items list, creating one PlayingPagerHolder
 * per page. isItemChanged compares the item at a holder's position with the item it last bound, so
 * pages are rebound only when their item differs. The slide-to-switch setting is read once, in the
 * constructor.
 */
package app.music.list;

import android.view.LayoutInflater;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.view.viewpager.PagerAdapter;
import com.prisario.music.view.viewpager.PagerViewHolder;
import app.media3.SettingManager;

import video.player.hd.videoplayer.R;

class PlayingPagerAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    final MainControlFragment owner;
    /**
     * Read when the adapter is constructed; later changes to the setting are not seen by this
     * adapter.
     */
    boolean sliding;

    PlayingPagerAdapter(MainControlFragment owner, LayoutInflater inflater) {
        this.owner = owner;
        this.inflater = inflater;
        sliding = SettingManager.getInstance().isSlideToSwitch();
    }

    @Override
    public int getItemCount() {
        return owner.items.size();
    }

    @Override
    public PagerViewHolder onCreateViewHolder(int viewType) {
        // The page is inflated with no parent.
        return new PlayingPagerHolder(owner, inflater.inflate(R.layout.item_main_control_pager, null));
    }

    @Override
    public boolean isItemChanged(PagerViewHolder holder) {
        // The comparison uses MediaItem.equals against the holder's last bound item.
        return !((MediaItem) owner.items.get(holder.getPosition())).equals(((PlayingPagerHolder) holder).item);
    }

    @Override
    public void onBindViewHolder(PagerViewHolder holder) {
        MediaItem item = (MediaItem) owner.items.get(holder.getPosition());
        ((PlayingPagerHolder) holder).bind(item, canSlide(this));
    }

    /**
     * The slide hint needs the setting turned on and more than one item, so a single page shows
     * its artist.
     */
    static boolean canSlide(PlayingPagerAdapter adapter) {
        return adapter.sliding && adapter.getItemCount() > 1;
    }

}
