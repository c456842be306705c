package media.sort.folder;

/**
 * Reuses the music folder description order under its own key.
 */
public class VideoFolderNameSort extends MusicFolderNameSort {

    @Override
    public String getKey() {
        return "video_folder_name";
    }

}
