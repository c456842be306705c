/*
 * Storage volume exposing its path and a URI for an integer argument.
 */
package app.file.ui;

import android.net.Uri;

public interface VolumeInfo {
    String getPath();

    Uri getUri(int i);
}
