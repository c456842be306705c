/*
 * An immutable name and type for an ad slot, together with its list of unit ids.
 */
package com.prisario.adv.request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A named ad slot: its ad type (1 banner, 2 interstitial, 3 rectangle, 4 native, 5 rewarded,
 * 6 app open, 7 rewarded interstitial) and the ad unit ids tried in order.
 */
public class AdmobIdGroup {
    private final String name;
    private final int type;
    private final List<String> items;

    public AdmobIdGroup(String name, int type, String... items) {
        this.name = name;
        this.type = type;
        // The varargs are copied into an ArrayList, and getItems hands out that same list. A
        // caller's changes to it therefore reach every later reader, including isAdEnabled's empty
        // check.
        this.items = new ArrayList<>(Arrays.asList(items));
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public List<String> getItems() {
        return items;
    }
}
