/*
 * Checks that EventDispatcher hands a posted object only to registered methods marked
 * EventSubscriber whose parameter type matches it, passing the very same instance, and that an
 * unregistered object receives nothing more. Each subscriber keeps what it receives in a list that
 * the test inspects.
 */
package app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.bus.EventSubscriber;

public class EventDispatcherTest {

    public static class FirstEvent {
    }

    public static class SecondEvent {
    }

    public static class FirstSubscriber {
        final List<FirstEvent> received = new ArrayList<>();

        @EventSubscriber
        public void onFirst(FirstEvent event) {
            received.add(event);
        }
    }

    public static class SecondSubscriber {
        final List<SecondEvent> received = new ArrayList<>();

        @EventSubscriber
        public void onSecond(SecondEvent event) {
            received.add(event);
        }
    }

    @Test
    public void eventReachesOnlySubscribersOfItsTypeUntilUnregistered() {
        EventDispatcher dispatcher = new EventDispatcher();
        FirstSubscriber first = new FirstSubscriber();
        SecondSubscriber second = new SecondSubscriber();
        dispatcher.register(first);
        dispatcher.register(second);

        FirstEvent event = new FirstEvent();
        dispatcher.post(event);
        assertEquals(1, first.received.size());
        assertSame(event, first.received.get(0));
        // SecondSubscriber only takes SecondEvent, so a FirstEvent leaves its list empty.
        assertEquals(0, second.received.size());

        dispatcher.unregister(first);
        dispatcher.post(new FirstEvent());
        // Still one, because the second FirstEvent reached no registered method.
        assertEquals(1, first.received.size());
    }
}
