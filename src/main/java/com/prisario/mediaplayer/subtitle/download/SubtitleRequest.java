/*
 * Describes one subtitle search: the media item, the wanted languages, a text query and the user
 * agent sent to the service. It builds the parameter lists for query and hash searches, with one
 * parameter map per language. It compares equal to another request only by media item and query,
 * and it can be passed as a Parcelable.
 */
package com.prisario.mediaplayer.subtitle.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.mediaplayer.entity.MediaItem;
import com.lb.country.Language;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubtitleRequest implements Parcelable {

    public static final Creator CREATOR = new SubtitleRequestCreator();
    private MediaItem mediaItem;
    private List<Language> languages;
    private String query;
    private String userAgent;

    /**
     * Restores only the media item, the languages and the query, in the order writeToParcel writes
     * them.
     */
    protected SubtitleRequest(Parcel in) {
        mediaItem = in.readParcelable(MediaItem.class.getClassLoader());
        languages = in.createTypedArrayList(Language.CREATOR);
        query = in.readString();
    }

    public SubtitleRequest() {
    }

    /**
     * Returns one map per language holding the language id, the byte size and the content hash. It
     * returns null for small files or when hashing fails, and search then skips the hash pass. It
     * needs mediaItem and languages to be set.
     */
    public ArrayList buildHashParams() {
        File videoFile = new File(mediaItem.getPath());
        long fileLength = videoFile.length();
        // Files of 150 KB or less are not searched by hash
        if (fileLength <= 153600) {
            return null;
        }
        // Three languages give three maps, each with the same size and hash.
        ArrayList params = new ArrayList();
        String fileLengthStr = String.valueOf(fileLength);
        String fileHash = SubtitleTasks.computeHash(videoFile);
        if (fileHash == null) {
            return null;
        }
        for (Language languageInfo : languages) {
            HashMap<String, String> param = new HashMap<>();
            param.put("sublanguageid", languageInfo.getCode());
            param.put("moviebytesize", fileLengthStr);
            param.put("moviehash", fileHash);
            params.add(param);
        }
        return params;
    }

    /**
     * Returns one map per language pairing that language id with the same query; an empty language
     * list gives an empty list.
     */
    public ArrayList buildQueryParams() {
        ArrayList params = new ArrayList<>();
        for (Language languageInfo : languages) {
            HashMap<String, String> param = new HashMap<>();
            param.put("sublanguageid", languageInfo.getCode());
            param.put("query", query);
            params.add(param);
        }
        return params;
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }

    public String getUserAgent() {
        return userAgent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Languages and user agent are ignored, so two requests for the same item and query are equal
     * even if they differ in languages.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && SubtitleRequest.class == o.getClass()) {
            SubtitleRequest that = (SubtitleRequest) o;
            if (mediaItem != null ? !mediaItem.equals(that.mediaItem) : that.mediaItem != null) {
                return false;
            }
            return query != null ? query.equals(that.query) : that.query == null;
        } else {
            return false;
        }
    }

    /**
     * The setters return this, so a request can be built in one chained expression.
     */
    public SubtitleRequest setLanguages(List<Language> languages) {
        this.languages = languages;
        return this;
    }

    public SubtitleRequest setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
        return this;
    }

    public SubtitleRequest setQuery(String query) {
        this.query = query;
        return this;
    }

    public SubtitleRequest setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mediaItem, flags);
        dest.writeTypedList(languages);
        dest.writeString(query);
    }
}
