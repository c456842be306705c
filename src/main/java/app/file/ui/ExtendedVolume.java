/*
 * Volume description that adds a display label to path and URI access.
 */
package app.file.ui;

public interface ExtendedVolume extends VolumeInfo {
    String getLabel();
}
