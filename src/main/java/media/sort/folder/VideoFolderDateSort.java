package media.sort.folder;

/**
 * Reuses the music folder date order and flag inversion under its own key.
 */
public class VideoFolderDateSort extends MusicFolderDateSort {

    @Override
    public String getKey() {
        return "video_folder_date";
    }

}
