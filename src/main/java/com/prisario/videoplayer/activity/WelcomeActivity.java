/*
 * Runs the launch screen around one storage permission. When the permission is present, a
 * task-root launch posts message 0 to its handler after 1800 ms, and any other launch starts a
 * PermissionCheckTask at once. When it is missing, a request goes out with code 12306.
 * onListItemsAdded rechecks the result and, if still missing, onListUpdated opens a settings
 * dialog under the same code, whose return to onActivityResult either resumes the delayed message
 * or ends the screen. resolveVideoIntent turns an incoming video intent into a file path stored in
 * MainActivity.pendingVideoPath.
 */
package com.prisario.videoplayer.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.prisario.videoplayer.activity.base.BaseActivity;
import com.prisario.videoplayer.entity.Video;
import com.lb.library.AndroidUtil;
import com.lb.library.dialog.DialogParams;
import com.lb.library.permission.PermissionHelper;
import com.lb.library.permission.PermissionRequestBuilder;
import com.lb.library.permission.SettingsDialogBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import core.base.util.MusicActionIntents;
import core.base.video.manager.media.VideoRepository;

import video.player.hd.videoplayer.R;

@SuppressLint({"HandlerLeak"})
public class WelcomeActivity extends BaseActivity {
    // The single permission checked and requested throughout this class.
    private static final String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    // Stores the path of a video opened from outside the app; returns the intent when it carries a video
    private Intent resolveVideoIntent() {
        Intent intent = this.getIntent();
        Intent result = null;
        String path = null;
        if (intent != null) {
            intent.getStringExtra("extra_type");
            String extraData = intent.getStringExtra("extra_data");
            // extra_data takes priority, then the data URI's path; only when one of them is
            // non-null is the intent examined further.
            if (extraData == null) {
                if (intent.getData() != null) {
                    extraData = intent.getData().getPath();
                } else {
                    extraData = null;
                }
            }
            if (extraData != null) {
                String type = intent.getType();
                // Only a MIME type starting with "video" leads to a returned intent; any other
                // case returns null.
                if (type != null && type.startsWith("video")) {
                    Uri data = intent.getData();
                    // A file URI gives the path directly and a content URI is resolved below; any
                    // other scheme sets no path and leaves pendingVideoPath untouched, though the
                    // intent is still returned.
                    if (data.getScheme().equals("file")) {
                        path = data.getPath();
                        MainActivity.pendingVideoPath = path;
                    } else if (data.getScheme().equals("content")) {
                        Cursor cursor = null;
                        try {
                            // Below API 24 the provider's _data column is read directly as the
                            // file path.
                            if (Build.VERSION.SDK_INT < 24) {
                                cursor = this.getContentResolver().query(data, new String[]{"_data"}, null, null, null);
                                if (cursor != null && cursor.moveToNext()) {
                                    path = cursor.getString(0);
                                }
                            } else {
                                // Match the shared file against known videos by size and display name
                                cursor = this.getContentResolver().query(data, null, null, null, null);
                                if (cursor != null && cursor.moveToFirst()) {
                                    String size = cursor.getString(cursor.getColumnIndex("_size"));
                                    String displayName = cursor.getString(cursor.getColumnIndex("_display_name"));
                                    // Each known video is checked and the last match wins; size is
                                    // compared as text, so a long 1048576 matches "1048576". With
                                    // no match, path stays null and pendingVideoPath is set to
                                    // null.
                                    for (Video video : (ArrayList<Video>) VideoRepository.getInstance().getVideos()) {
                                        if (String.valueOf(video.getSize()).equals(size)
                                                && displayName.contains(video.getName())) {
                                            path = video.getPath();
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A failed query or missing column is printed and path keeps the value
                            // it had, possibly null.
                            e.printStackTrace();
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                        MainActivity.pendingVideoPath = path;
                    }
                    result = intent;
                }
            }
        }
        return result;
    }

    @SuppressLint({"StaticFieldLeak"})
    final void loadVideoList() {
        (new PermissionCheckTask(this)).executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12306 is the code of both the permission request and the settings dialog; returning with
        // the permission continues with the same 1800 ms delayed message as a normal start,
        // otherwise the screen ends.
        if (requestCode == 12306) {
            if (PermissionHelper.hasPermissions(this, permissions)) {
                this.handler.sendEmptyMessageDelayed(0, 1800L);
            } else {
                AndroidUtil.end(this);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_welcome);
        if(Build.VERSION.SDK_INT >= 21) {
            // Transparent status bar with the layout drawn behind it
            Window window = this.getWindow();
            window.addFlags(-2147483648);
            window.clearFlags(67108864);
            window.setStatusBarColor(0);
            window.getDecorView().setSystemUiVisibility(1280);
        }

        MusicActionIntents.applySettings(this, true);
        this.updateActionBarHeight();
        boolean granted;
        // Not task root: load videos at once; task root: wait 1800 ms on the handler. A missing
        // permission is requested the same way in both branches.
        if(!this.isTaskRoot()) {
            granted = PermissionHelper.hasPermissions(this, permissions);
            if(granted) {
                this.loadVideoList();
            } else {
                PermissionRequestBuilder builder = new PermissionRequestBuilder(this, 12306, permissions);
                DialogParams params = MusicActionIntents.createPermissionDialogParams(this);
                builder.setDialogParams(params);
                PermissionHelper.requestPermissions(builder.build());
            }
        } else {
            granted = PermissionHelper.hasPermissions(this, permissions);
            if(granted) {
                this.handler.sendEmptyMessageDelayed(0, 1800L);
            } else {
                PermissionRequestBuilder builder = new PermissionRequestBuilder(this, 12306, permissions);
                DialogParams params = MusicActionIntents.createPermissionDialogParams(this);
                builder.setDialogParams(params);
                PermissionHelper.requestPermissions(builder.build());
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onListItemsAdded(int requestCode, List list) {
        boolean granted = PermissionHelper.hasPermissions(this, permissions);
        if(granted) {
            this.handler.sendEmptyMessageDelayed(0, 1800L);
        } else {
            this.onListUpdated(requestCode, list);
        }
    }

    @Override
    public void onListUpdated(int requestCode, List list) {
        // Reuses the permission dialog params with the storage message and opens the settings
        // dialog under 12306, so its result comes back to onActivityResult.
        DialogParams params = MusicActionIntents.createPermissionDialogParams(this);
        params.message = this.getResources().getString(R.string.permissions_storage_msg);
        SettingsDialogBuilder builder = new SettingsDialogBuilder(this);
        builder.setDialogParams(params);
        builder.setRequestCode(12306);
        builder.build().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to PermissionHelper, with this activity as the receiver of its
        // callbacks.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    // Receives message 0, which this class sends with an 1800 ms delay from three places.
    Handler handler = new WelcomeHandler(this);

}
