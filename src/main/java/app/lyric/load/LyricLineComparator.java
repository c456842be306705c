/*
 * Orders lyric lines by ascending begin time, using their difference narrowed to int.
 */
package app.lyric.load;

import com.prisario.mediaplayer.lyric.entity.LyricLine;

import java.util.Comparator;

final class LyricLineComparator implements Comparator<LyricLine> {

    @Override
    public int compare(LyricLine lhs, LyricLine rhs) {
        return (int) (lhs.getBeginTime() - rhs.getBeginTime());
    }
}
