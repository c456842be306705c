/*
 * Copies a legacy media library into the current tables. migrateDataFromOldDB runs four steps in a
 * fixed order: music, then playlist links, then videos, then equalizer presets. Each step creates
 * its target table if needed and copies rows in. Music must come first, because playlist links
 * find new row ids by joining on mediatbl.o_id, the old _id. Rows use "insert or ignore", so rows
 * that break a unique or not-null rule are skipped instead of failing the whole copy.
 */
package com.prisario.music.reflect;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.annotation.Keep;

import com.prisario.mediaplayer.entity.MediaItem;
import com.lb.library.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import app.player.data.database.migration.LegacyDataMigration;
import app.player.data.database.migration.LegacyDatabase;
import app.video.database.VideoDatabaseHelper;

@Keep
public class OldDatabaseMigration implements LegacyDataMigration {

    private void migrateEqualizerFromOldDB(LegacyDatabase deleteOldData, SQLiteDatabase db) {
        db.execSQL("create table if not exists equalizer (_id integer primary key autoincrement ,name text unique not null ,b1 integer not null ,b2 integer not null ,b3 integer not null ,b4 integer not null ,b5 integer not null )");
        // Presets keep their name, and a name already present is skipped because of the unique
        // rule.
        db.execSQL("insert or ignore into equalizer (name, b1, b2, b3, b4, b5) select name, b1, b2, b3, b4, b5 from effect");
    }

    private void migrateMusicFromOldDB(LegacyDatabase deleteOldData, SQLiteDatabase db) {
        db.execSQL("create table if not exists mediatbl (_id integer primary key autoincrement,o_id integer not null default 0 ,title text not null ,duration int not null ,size long ,path text unique not null ,date long ,album_id integer ,album text ,artist text ,genres text default 'Unknow' ,folder_path text ,play_time integer default 0,album_pic text,year integer,ringtone integer default 0,count integer default 0,type integer default 0,lrc text,lrc_offset integer default 0,lrc_position integer default 0,show integer default 1,track integer default -1,width integer default 0,height integer default 0,start_time integer default 0 )");
        db.execSQL("create table if not exists album_picture (_id integer primary key autoincrement ,s_id integer not null ,s_name integer not null ,s_pic text)");
        // Old music rows keep their old _id in o_id for the playlist join. Columns not listed,
        // such as type, get their table defaults.
        db.execSQL("insert or ignore into mediatbl (o_id, title, path, size, duration, album, album_id, " +
                "folder_path, date, artist, play_time, genres) select _id, title, path, size, duration, album, album_id, " +
                "folder_path, " + "date, artist, play_time, genres from musictbl");
    }

    private void migratePlaylistMapFromOldDB(LegacyDatabase deleteOldData, SQLiteDatabase db) {
        db.execSQL("create table if not exists playlist_map (_id integer primary key autoincrement ,m_id integer not null ,p_id integer not null ,sort integer default 0,unique(m_id, p_id))");
        try {
            // The left join gives a null m_id for links whose old music id has no mediatbl row.
            // The not-null rule plus "or ignore" drops those rows. Only links with p_id greater
            // than 0 are copied.
            db.execSQL("insert or ignore into playlist_map (m_id, p_id, sort) select m._id, mp.p_id, mp.sort from music_playlist mp left join mediatbl m on mp.m_id = m.o_id where mp.p_id > 0");
        } catch (SQLException e) {
            // Failures here and in the video step are logged and swallowed, so the later steps
            // still run. Music and equalizer errors reach the caller.
            LogUtil.logException("OldDBMigration", e);
        }
    }

    private void migrateVideoFromOldDB(Context context, SQLiteDatabase db) {
        try {
            // Videos come from VideoDatabaseHelper rather than from SQL on db.
            ArrayList<MediaItem> loadVideos = (ArrayList<MediaItem>) new VideoDatabaseHelper(context).loadVideos();
            if (LogUtil.enabled) {
                Log.e("OldDBMigration", "迁移视频数量:" + loadVideos.size());
            }
            // One ContentValues object is reused for every row. Every key is set again on each
            // pass, so no value carries over from the previous video.
            ContentValues contentValues = new ContentValues();
            Iterator<MediaItem> it = loadVideos.iterator();
            while (it.hasNext()) {
                MediaItem next = it.next();
                contentValues.put("o_id", next.getMediaId());
                contentValues.put("title", next.getTitle());
                contentValues.put("duration", next.getDuration());
                contentValues.put("size", next.getSize());
                contentValues.put("path", next.getPath());
                contentValues.put("date", next.getDateModified());
                contentValues.put("width", next.getWidth());
                contentValues.put("height", next.getHeight());
                contentValues.put("play_time", next.getRecentPlayTime());
                contentValues.put("start_time", next.getRememberTime());
                // folder_path is the parent directory of the file path, and type 1 marks the row
                // as a video.
                contentValues.put("folder_path", new File(next.getPath()).getParent());
                contentValues.put("type", 1);
                db.insertWithOnConflict("mediatbl", null, contentValues, 5);
            }
        } catch (Exception e) {
            LogUtil.logException("OldDBMigration", e);
        }
    }

    @Override
    public void migrateDataFromOldDB(Context context, LegacyDatabase deleteOldData, SQLiteDatabase db) {
        migrateMusicFromOldDB(deleteOldData, db);
        migratePlaylistMapFromOldDB(deleteOldData, db);
        migrateVideoFromOldDB(context, db);
        migrateEqualizerFromOldDB(deleteOldData, db);
    }
}
