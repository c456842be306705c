/*
 * Contract for the selectors; each implementation decides what select returns from the list.
 */
package com.prisario.appwall.selection;

import java.util.List;

public interface EntitySelector {
    Object select(List list);
}
