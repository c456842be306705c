/*
 * Callback run by ListenerHub.notifyDataChanged whenever the gift cache or entity states change.
 */
package com.prisario.appwall.data;

public interface DataChangeListener{
    void onDataChanged();
}
