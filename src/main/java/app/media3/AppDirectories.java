/*
 * Builds every path once, when the class loads, from the external storage root; the paired names
 * (lyricPath and lyricDirectory, subtitlePath and subtitleDir, saveDirectory and editorPath) hold
 * the same string.
 */
package app.media3;

import android.os.Environment;

/**
 * Folders the app writes to on external storage. Every path ends with "/", so callers append a
 * file name directly.
 */
public class AppDirectories {

  /**
   * Nothing here creates these folders.
   */
  public static final String root = Environment.getExternalStorageDirectory().getAbsolutePath()
      + "/VideoPlayer/";
  public static final String lyricDirectory = root + "Lyrics/";
  public static final String lyricPath = lyricDirectory;
  public static final String subtitleDir = root + "Subtitles/";
  public static final String subtitlePath = subtitleDir;
  public static final String albumArt = root + ".AlbumArt/";
  // Clips cut by the audio editor are saved beside their suggested names.
  public static final String editorPath = root + "AudioEditor/";
  public static final String saveDirectory = editorPath;
}
