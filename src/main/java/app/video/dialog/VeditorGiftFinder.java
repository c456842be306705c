/*
 * Picks from a gift list the first entry whose key is "veditorMaker" and that is not installed,
 * and returns null when none matches.
 */
package app.video.dialog;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.selection.EntitySelector;

import java.util.Iterator;
import java.util.List;

class VeditorGiftFinder implements EntitySelector {

    @Override
    public Object select(List list) {
        Iterator iter = list.iterator();

        while (iter.hasNext()) {
            GiftEntity gift = (GiftEntity) iter.next();
            if (!gift.isInstalled() && "veditorMaker".equals(gift.getKey())) {
                return gift;
            }
        }

        // Null makes VideoItemMenu run the cut task directly instead of showing a gift.
        return null;
    }

    VeditorGiftFinder(VideoItemMenu menu) {
    }
}
