/*
 * Predicate for DeleteFilteredRunnable that is true for media set id 3 or for any set with a
 * positive music count.
 */
package app.video.dialog;

import com.prisario.mediaplayer.entity.MediaSet;
import com.lb.library.ObjectChecker;

class MediaSetFilter implements ObjectChecker {

    MediaSetFilter(DeleteFilteredRunnable runnable) {
    }

    @Override
    public boolean check(Object obj) {
        MediaSet set = (MediaSet) obj;
        return set.getId() == 3 || set.getMusicCount() > 0;
    }
}
