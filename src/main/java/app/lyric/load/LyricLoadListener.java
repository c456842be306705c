/*
 * Callbacks for a LyricRequest; of these, the disk loading code here calls only onLoaded and
 * onNotFound.
 */
package app.lyric.load;

import com.prisario.mediaplayer.lyric.entity.LyricLineList;

public interface LyricLoadListener {
    void onCancel(LyricRequest lyricRequest);

    void onLoaded(LyricRequest lyricRequest, LyricLineList lyricLineList);

    void onNotFound(LyricRequest lyricRequest);

    void onStart(LyricRequest lyricRequest);
}
