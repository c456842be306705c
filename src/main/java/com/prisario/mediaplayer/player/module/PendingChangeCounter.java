/*
 * Counts pending queue insertions on an AtomicInteger, so increments and decrements from different
 * threads are not lost. hasPending is true only above zero, and reset returns the count to zero.
 */
package com.prisario.mediaplayer.player.module;

import java.util.concurrent.atomic.AtomicInteger;

class PendingChangeCounter {
    private final AtomicInteger counter;

    PendingChangeCounter(ConstructorMarker marker) {
        this.counter = new AtomicInteger(0);
    }

    public void decrement() {
        counter.decrementAndGet();
    }

    public void increment() {
        counter.incrementAndGet();
    }

    public boolean hasPending() {
        return counter.get() > 0;
    }

    public void reset() {
        counter.set(0);
    }
}
