/*
 * A bottom dialog offering four ways to change an album's artwork: fetch it online, pick an image
 * from the gallery, reset it, or reuse the path of the album's first track. newInstance stores the
 * AlbumData in the arguments, and createContentView reads it back and decides whether the
 * first-track option is shown. Every click dismisses the dialog and stashes the album in DataStash
 * under "AlbumData" before acting. Reset and first-track go through setArtwork, which saves the
 * path and notifies the AudioController. The gallery option starts a picker with request code 10,
 * and onPickImageResult resolves that result to a file path before handing the Intent to a
 * background AlbumArtSaveTask.
 */
package app.media.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.mediaplayer.entity.AlbumData;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.base.BaseBottomDialog;
import com.prisario.music.activity.music.ActivityAlbumGetter;
import com.lb.library.AndroidUtil;
import com.lb.library.DataStash;
import com.lb.library.UiUtil;

import app.media2.MediaDb;
import app.task.ExecutorHolder;
import app.theme.ColorThemeManager;

import video.player.hd.videoplayer.R;

public class AlbumArtworkDialog extends BaseBottomDialog implements View.OnClickListener {

    /**
     * Set from the "AlbumData" argument in createContentView and read again in onClick, so the
     * dialog relies on being built through newInstance.
     */
    private AlbumData albumData;
    /**
     * Path of the first track in the album's media set, or null; only the first-track option uses
     * it, and that option is hidden when it is null.
     */
    private String artworkPath;

    // Handles the result of the gallery pick started with request code 10
    public static void onPickImageResult(final Context context, int requestCode, int resultCode, Intent data) {
        // Code 10 matches the startActivityForResult call in onClick; other codes, a cancelled
        // pick or missing data fall through and do nothing.
        if (requestCode == 10
                && resultCode == Activity.RESULT_OK
                && data != null) {
            Uri selectedImage = data.getData();
            String imagePath = null;
            String[] filePathColumn = {MediaStore.MediaColumns.DATA};
            Cursor cursor = null;
            try {
                // A file URI already carries the path; any other URI is queried for the DATA
                // column and the first row is read. Any exception, such as an empty cursor, is
                // only logged and leaves imagePath null.
                if ("file".equals(selectedImage.getScheme())) {
                    imagePath = selectedImage.getPath();
                } else {
                    cursor = context.getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    imagePath = cursor.getString(columnIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed here so that it is released on both the success path and
                // the exception path.
                if (cursor != null) {
                    cursor.close();
                }
            }
            // With no resolvable path the user gets a toast and no save task starts; the task
            // itself receives the original Intent, not the resolved path.
            if (imagePath == null) {
                UiUtil.showToastText(context, 0, context.getResources().getString(R.string.skin_result_null));
                return;
            }
            ExecutorHolder.getNetworkExecutor().execute(new AlbumArtSaveTask(context, data));
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            albumData = getArguments().getParcelable("AlbumData");
        }
        View view = inflater.inflate(R.layout.dialog_manager_artwork, null);
        view.findViewById(R.id.album_from_net).setOnClickListener(this);
        view.findViewById(R.id.album_from_gallery).setOnClickListener(this);
        view.findViewById(R.id.album_from_reset).setOnClickListener(this);
        // Type 1 albums never show the first-track option; other types show it only when a track
        // path is found.
        if (albumData.getType() != 1) {
            // Builds a set with id -5 named after the album so that MediaDb can look up its first
            // track. ShuffleSettingDialog pairs the id -5 with the album label.
            MediaSet mediaSet = new MediaSet(-5);
            mediaSet.setName(albumData.getAlbum());
            artworkPath = MediaDb.getFirstTrackPath(mediaSet);
            if (artworkPath != null) {
                view.findViewById(R.id.album_from_album_artwork).setOnClickListener(this);
            } else {
                view.findViewById(R.id.album_from_album_artwork).setVisibility(View.GONE);
            }
        } else {
            view.findViewById(R.id.album_from_album_artwork).setVisibility(View.GONE);
        }
        ColorThemeManager colorThemeManager = ColorThemeManager.getInstance();
        // No StyleBinder is passed, so only the default theming applies to this view tree.
        colorThemeManager.applyThemeRecursive(view, colorThemeManager.getTheme(), null);
        return view;
    }

    public static AlbumArtworkDialog newInstance(AlbumData albumData) {
        AlbumArtworkDialog dialog = new AlbumArtworkDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("AlbumData", albumData);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Type 0 albums also pass the new artwork to matching queue entries; all albums notify list
     * listeners.
     */
    public static void setArtwork(AlbumData albumData, String path) {
        // A null path, as passed by the reset option, is stored and saved like any other value.
        // The album is written to MediaDb before the player is updated and list listeners are
        // notified.
        albumData.setPath(path);
        MediaDb.saveAlbumPicture(albumData);
        if (albumData.getType() == 0) {
            AudioController.getInstance().updateAlbumArtwork(albumData);
        }
        AudioController.getInstance().notifyMusicListChanged();
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed and the album stashed for every button, including those that
        // then use albumData directly.
        dismiss();
        DataStash.putData("AlbumData", albumData);
        int id = view.getId();
        if (id == R.id.album_from_net) {
            AndroidUtil.start(activity, ActivityAlbumGetter.class);
        } else if (id == R.id.album_from_reset) {
            AlbumArtworkDialog.setArtwork(albumData, null);
        } else if (id == R.id.album_from_album_artwork) {
            AlbumArtworkDialog.setArtwork(albumData, artworkPath);
        } else if (id == R.id.album_from_gallery) {
            // If no app can handle the pick Intent, the exception is only logged and the user sees
            // no feedback.
            try {
                final Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, null);
                photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                activity.startActivityForResult(photoPickerIntent, 10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
