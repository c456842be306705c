/*
 * A leaf node carrying one MediaItem; toMediaSet describes its parent folder as a MediaSet with id
 * -6, the folder path as name, the folder name as description and the item's media type, so parent
 * and mediaItem must be set first.
 */
package player.lyric.browser;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;

public class LyricItem extends LyricNode {
    private MediaItem mediaItem;

    public LyricItem(LyricFolder lyricFolder) {
        super(lyricFolder);
    }

    @Override
    public boolean isFolder() {
        return false;
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }

    public MediaSet toMediaSet() {
        MediaSet mediaSet = new MediaSet();
        mediaSet.setId(-6);
        mediaSet.setName(getParent().getPath());
        mediaSet.setDescription(getParent().getName());
        mediaSet.setType(mediaItem.getMediaType());
        return mediaSet;
    }

    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }
}
