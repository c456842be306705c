/*
 * Callback telling whether the rating prompt ended by rating or by exit.
 */
package com.prisario.adv.dialog;

public interface RateResultListener {
    void onResult(boolean rate, boolean exit);
}
