/*
 * Load callbacks fired by ListenerHub.notifyLoaded and notifyUpdated respectively.
 */
package com.prisario.appwall.data;

public interface LoadListener{
    void onGiftsLoaded();

    void onGiftsUpdated();
}
