/*
 * A single callback with no arguments: the change carries no details.
 */
package com.lb.library.storage;

/**
 * Told when a storage volume is mounted or removed; StorageVolumes.listeners holds them.
 */
public interface StorageListener {
    void onStorageChanged();
}
