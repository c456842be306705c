/*
 * Renders the transparent 4x1 home-screen widget from the current media item and play state.
 * AppWidgetProvider calls onEnabled when the first instance is placed and onDisabled when the last
 * is removed; these store a preference flag that updateWidgets checks first. onUpdate passes the
 * refresh to MusicPlayService.sendOperation once MyApplication.hasStarted is set, and otherwise
 * calls updateWidgets with no item and not playing.
 */
package com.prisario.videoplayer.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.prisario.videoplayer.activity.MainActivity;
import com.prisario.videoplayer.activity.MusicPlayActivity;
import com.prisario.videoplayer.activity.base.MyApplication;
import com.prisario.videoplayer.entity.MediaItem;
import com.prisario.videoplayer.service.MusicPlayService;
import com.lb.library.LogUtil;
import com.lb.library.image.ImageLoader;
import com.lb.library.image.ImageRequest;

import lib.base.music.MusicActionIntents;
import video.player.hd.videoplayer.R;

public class Widget4x1Transparent extends AppWidgetProvider {


    public static void updateWidgets(Context context, MediaItem musicItem, boolean playing) {
        if (!MyApplication.preferences.isWidget4x1TransparentEnabled()) {
            return;
        }
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        Class<?> widget = Widget4x1Transparent.class;
        ComponentName componentName = new ComponentName(context, widget);
        int widgets[] = widgetManager.getAppWidgetIds(componentName);
        // Views are built and sent only when at least one instance is placed; with a null or empty
        // id list the method ends without touching the host.
        if (widgets != null && widgets.length != 0) {
            RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_four_transparent);
            // Request codes come from the clock cast to int, which keeps the low 32 bits of the
            // milliseconds; FLAG_UPDATE_CURRENT lets a matching existing PendingIntent take the
            // new intent's extras.
            remoteView.setOnClickPendingIntent(R.id.btnPlay, PendingIntent.getService(context,
                    (int) System.currentTimeMillis(), MusicActionIntents.create(context, "music_action_play_pause"), PendingIntent.FLAG_UPDATE_CURRENT));
            remoteView.setOnClickPendingIntent(R.id.btnPrevious, PendingIntent.getService(context,
                    (int) System.currentTimeMillis(), MusicActionIntents.create(context, "music_action_previous"), PendingIntent.FLAG_UPDATE_CURRENT));
            remoteView.setOnClickPendingIntent(R.id.btnNext, PendingIntent.getService(context,
                    (int) System.currentTimeMillis(), MusicActionIntents.create(context, "music_action_next"), PendingIntent.FLAG_UPDATE_CURRENT));
            Intent intent;
            // Tapping the body opens MainActivity for a video item, and MusicPlayActivity for
            // audio or a null item.
            if (musicItem != null && musicItem.isVideo()) {
                intent = new Intent(context, MainActivity.class);
                remoteView.setOnClickPendingIntent(R.id.widget_four_white_layout, PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
            } else {
                intent = new Intent(context, MusicPlayActivity.class);
                remoteView.setOnClickPendingIntent(R.id.widget_four_white_layout, PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
            }
            if (musicItem != null) {

                // For video, the next and previous buttons get the non-selector drawables, and the
                // click intents set at the top are replaced with null.
                if (musicItem.isVideo()) {//video
                    remoteView.setImageViewResource(R.id.btnNext, R.drawable.widget_next_enable);
                    remoteView.setOnClickPendingIntent(R.id.btnNext, null);
                    remoteView.setImageViewResource(R.id.btnPrevious, R.drawable.widget_previous_enable);
                    remoteView.setOnClickPendingIntent(R.id.btnPrevious, null);

                } else {//audio
                    remoteView.setImageViewResource(R.id.btnNext, R.drawable.widget_next_selector);
                    remoteView.setOnClickPendingIntent(R.id.btnNext, PendingIntent.getService(context,
                            (int) System.currentTimeMillis(), MusicActionIntents.create(context, "music_action_next"), PendingIntent.FLAG_UPDATE_CURRENT));
                    remoteView.setImageViewResource(R.id.btnPrevious, R.drawable.widget_previous_selector);
                    remoteView.setOnClickPendingIntent(R.id.btnPrevious, PendingIntent.getService(context,
                            (int) System.currentTimeMillis(), MusicActionIntents.create(context, "music_action_previous"), PendingIntent.FLAG_UPDATE_CURRENT));
                }
                // A null title or artist is concatenated as the text null, e.g. Song - null.
                remoteView.setTextViewText(R.id.widget_tv_small_music_title, musicItem.getTitle() + " - " + musicItem.getArtist());

                // Artwork is requested at 360 by 360; video passes its id with type 2 and the
                // video icon as fallback, audio passes its album id with type 1 and the music
                // icon.
                ImageRequest params = new ImageRequest();
                params.width =  360;
                params.height =  360;
                if (musicItem.isVideo()) {//video
                    params.path = musicItem.getId()+"";
                    params.type = 2;
                    params.defaultResId =R.drawable.video_default_icon;
                } else {//audio
                    params.path = musicItem.getAlbumId()+"";
                    params.type = 1;
                    params.defaultResId =R.drawable.music_default_music;
                }

                params.extraFlag = false;
                remoteView.setImageViewBitmap(R.id.widget_iv_album_pic, ImageLoader.getInstance().loadBitmap(params, false));

                // The pause selector shows while playing and the play selector otherwise; with a
                // null item the layout's own image stays.
                remoteView.setImageViewResource(R.id.btnPlay, playing ? R.drawable.widget_pause_selector : R.drawable.widget_play_selector);
            }

            // Only the ids found above receive the new views.
            widgetManager.updateAppWidget(widgets, remoteView);
        }
    }

    @Override
    public void onDisabled(Context context) {
        // Clearing the flag makes later updateWidgets calls return at once.
        MyApplication.preferences.setWidget4x1TransparentEnabled(false);
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        MyApplication.preferences.setWidget4x1TransparentEnabled(true);
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Delegating keeps AppWidgetProvider's routing of update, enabled and disabled broadcasts
        // to the methods here.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        LogUtil.log("Widget4x1Transparent", "onUpdate");
        // The appWidgetIds passed in go unused; updateWidgets looks the ids up itself.
        if (MyApplication.hasStarted)
            MusicPlayService.sendOperation(context, "opraton_action_update_widget", 0);
        else
            updateWidgets(context, null, false);
    }
}
