/*
 * Checks lookups and boundary timing on three subtitle lines, a from 0 to 1000 ms, b from 2000 to
 * 3000 and c from 3000 to 4000, with a gap from 1000 to 2000.
 */
package player.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class TimelineTest {

    private static TimelineNode node(long start, long end, String text) {
        TimelineNode node = new TimelineNode();
        node.setStart(start);
        node.setEnd(end);
        node.setText(text);
        return node;
    }

    private static Timeline timeline() {
        // Text a ends in a newline, yet the lookups expect plain a back.
        TimelineNode a = node(0, 1000, "a\n");
        TimelineNode b = node(2000, 3000, "b");
        TimelineNode c = node(3000, 4000, "c");
        a.setNext(b);
        b.setPrev(a);
        b.setNext(c);
        c.setPrev(b);
        // The timeline starts from the middle node b, so lookups for a and c must walk the prev
        // and next links set above.
        return new Timeline("subtitle", b);
    }

    @Test
    public void findNodeWalksBothWaysAndSkipsGaps() {
        Timeline timeline = timeline();
        assertEquals("c", timeline.findNode(3500).getText());
        assertEquals("a", timeline.findNode(500).getText());
        assertNull(timeline.findNode(1500));
        assertEquals("b", timeline.findNode(2500).getText());
        assertNull(timeline.findNode(5000));
        // a line's end belongs to the next line or to the gap after it
        assertEquals("c", timeline.findNode(3000).getText());
        assertNull(timeline.findNode(1000));
        assertNull(timeline.findNode(4000));
    }

    @Test
    public void timeToNextIsCappedAndMissingAfterTheEnd() {
        Timeline timeline = timeline();
        // at a line's end the next boundary lies ahead, walking forward or back; none after the last line
        assertEquals(20, timeline.getTimeToNext(3000));
        assertEquals(20, timeline.getTimeToNext(1000));
        assertEquals(-1, timeline.getTimeToNext(4000));
        // At 2100 the next boundary, 3000, is 900 ms away and is reported as the cap of 20; 995
        // and 1990 lie 5 and 10 ms from 1000 and 2000.
        assertEquals(20, timeline.getTimeToNext(2100));
        assertEquals(5, timeline.getTimeToNext(995));
        assertEquals(10, timeline.getTimeToNext(1990));
        assertEquals(-1, timeline.getTimeToNext(5000));
    }
}
