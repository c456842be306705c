/*
 * Callback contract whose accept method reports whether a given Activity passes the filter.
 */
package com.prisario.appwall.data;

import android.app.Activity;

public  interface ActivityFilter {
    boolean accept(Activity activity);
}
