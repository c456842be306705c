/*
 * Saves an item's remembered playback time in two places. A database task is queued first, then
 * the JSON array in the .hide_video file under PlayHistoryRecorder.hideFileDirectory is rewritten
 * with the new rememberTime. A FilterState event is posted at the end whatever happened to the
 * file. The recorder passed to the constructor is not kept.
 */
package com.prisario.mediaplayer.player.module;

import android.text.TextUtils;

import app.bus.MainThreadBus;
import app.event.FilterState;
import app.media.util.MediaUtils;
import app.media2.MediaDb;

import com.prisario.mediaplayer.entity.MediaItem;
import com.lb.library.FileUtil;
import com.lb.library.LogUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

class HiddenVideoTimeUpdater implements Runnable {
    final MediaItem item;

    HiddenVideoTimeUpdater(PlayHistoryRecorder recorder, final MediaItem item) {
        this.item = item;
    }

    @Override
    public void run() {
        // Queued through MediaDb before the file is touched, so the database step does not depend
        // on the file step.
        MediaDb.runDbTask(new StartTimeUpdateTask(item, null));
        MediaItem mediaItem = item;
        File hiddenVideoFile = new File(PlayHistoryRecorder.hideFileDirectory, ".hide_video");
        String fileContent = MediaUtils.readFileToString(hiddenVideoFile);

        try {
            JSONArray jsonArray = new JSONArray(fileContent);
            JSONObject jsonObject = null;
            int targetIndex = -1;
            int i = 0;
            while (i < jsonArray.length()) {
                // Entries match on their "path" value against item.getPath(). Entries without one
                // compare as "unknown". Only the first match is updated.
                if (TextUtils.equals(jsonArray.getJSONObject(i).optString("path", "unknown"), mediaItem.getPath())) {
                    jsonObject = jsonArray.getJSONObject(i);
                    jsonObject.put("rememberTime", mediaItem.getRememberTime());
                    targetIndex = i;
                    break;
                }
                i++;
            }

            // The file is written back only when an entry matched; otherwise it is left as read.
            if (jsonObject != null) {
                jsonArray.put(targetIndex, jsonObject);
                File newHiddenVideoFile = new File(PlayHistoryRecorder.hideFileDirectory, ".hide_video");
                FileUtil.createFile(newHiddenVideoFile.getAbsolutePath(), true);
                MediaUtils.writeStringToFile(jsonArray.toString(), newHiddenVideoFile, false);
            }
        } catch (Exception e) {
            // Content that does not parse as a JSON array lands here and is only logged, so the
            // event below is still posted.
            LogUtil.logException("MediaSafe", e);
        }

        MainThreadBus.getInstance().post(FilterState.of(item.getMediaType(), -2));
    }
}
