/*
 * Carries one gift through parsing, storage, display and clicks. GiftListRequest fills it from
 * JSON, display code reads its texts and image links, and AppWall raises its click and show
 * counters in memory before writing them back. It travels between screens as a Parcelable, so its
 * read and write orders must match field for field. Equality and hashing use only the package
 * name, so a gift with new counters still matches its older copy in sets and lists.
 */
package com.prisario.appwall;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.prisario.adv.pref.AdPreferences;
import com.prisario.appwall.util.CacheFiles;
import com.lb.library.FileUtil;

/**
 * One recommended app of the gift list, as the gift service sends it and the "gift" table stores
 * it. Two gifts are equal when their package names are.
 */
public class GiftEntity implements Parcelable {
    /**
     * The identity of the gift. GiftListRequest drops entries that lack one.
     */
    private String packageName;
    private String title;
    private String description;
    private String iconUrl;
    private String posterUrl;
    private String targetUrl;
    private String category;
    private String key;
    private String version;
    private int position;
    /**
     * The number of times the gift was opened. isExcluded compares it with the configured maximum.
     */
    private int clicked;
    private boolean installed;
    private boolean read;
    /**
     * packageMatched and urlMatched mark a gift that points at this app. They have setters but no
     * getters, and only isExcluded reads them.
     */
    private boolean packageMatched;
    private boolean urlMatched;
    /**
     * Show counters for each placement: dialog, interstitial, list, rate and sidebar.
     */
    private int dialogShowCount;
    private int interstitialShowCount;
    private int listShowCount;
    private int rateShowCount;
    private int sidebarShowCount;

    public GiftEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Booleans travel as ints, and any nonzero
     * int reads back as true.
     */
    protected GiftEntity(Parcel in) {
        packageName = in.readString();
        title = in.readString();
        description = in.readString();
        iconUrl = in.readString();
        posterUrl = in.readString();
        targetUrl = in.readString();
        category = in.readString();
        key = in.readString();
        version = in.readString();
        position = in.readInt();
        clicked = in.readInt();
        installed = in.readInt() != 0;
        read = in.readInt() != 0;
        packageMatched = in.readInt() != 0;
        urlMatched = in.readInt() != 0;
        dialogShowCount = in.readInt();
        interstitialShowCount = in.readInt();
        listShowCount = in.readInt();
        rateShowCount = in.readInt();
        sidebarShowCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(iconUrl);
        dest.writeString(posterUrl);
        dest.writeString(targetUrl);
        dest.writeString(category);
        dest.writeString(key);
        dest.writeString(version);
        // A new field must be written here and read in the Parcel constructor at the same
        // position, or every later field is read shifted.
        dest.writeInt(position);
        dest.writeInt(clicked);
        dest.writeInt(installed ? 1 : 0);
        dest.writeInt(read ? 1 : 0);
        dest.writeInt(packageMatched ? 1 : 0);
        dest.writeInt(urlMatched ? 1 : 0);
        dest.writeInt(dialogShowCount);
        dest.writeInt(interstitialShowCount);
        dest.writeInt(listShowCount);
        dest.writeInt(rateShowCount);
        dest.writeInt(sidebarShowCount);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * The Creator that the Android Parcelable contract needs for reading a GiftEntity and arrays
     * of it back.
     */
    public static final Creator<GiftEntity> CREATOR = new Creator<GiftEntity>() {
        @Override
        public GiftEntity createFromParcel(Parcel in) {
            return new GiftEntity(in);
        }

        @Override
        public GiftEntity[] newArray(int size) {
            return new GiftEntity[size];
        }
    };

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    /** Same as getTitle. */
    public String getName() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    /** Same as getDescription. */
    public String getDetails() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /** Same as getIconUrl. */
    public String getIconPath() {
        return iconUrl;
    }

    /** Same as getIconUrl. */
    public String getImageUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    /** Same as getPosterUrl. */
    public String getPosterPath() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    /** Whether the poster has been downloaded into the image cache. */
    public boolean isPosterLoaded() {
        // The cache path is derived from the URL, so a changed poster URL counts as not loaded
        // until the file for the new URL exists.
        return !TextUtils.isEmpty(posterUrl) && FileUtil.fileExists(CacheFiles.getFilePath(posterUrl));
    }

    /** Whether the icon has been downloaded into the image cache, so the gift shows at once. */
    public boolean isReady() {
        // An empty icon URL always counts as not ready, whatever the cache holds.
        return !TextUtils.isEmpty(iconUrl) && FileUtil.fileExists(CacheFiles.getFilePath(iconUrl));
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /** Place of the gift in the list the service sent. */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getClicked() {
        return clicked;
    }

    public void setClicked(int clicked) {
        this.clicked = clicked;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    /**
     * A gift is left out when its app is installed, when it names this app itself (package or
     * link matched), or when it was clicked the configured maximum number of times.
     */
    public boolean isExcluded() {
        // Example: if the maximum is 3, a gift clicked 3 times is excluded. One clicked 2 times
        // stays unless it is installed or matches this app.
        return installed || packageMatched || urlMatched || clicked >= AdPreferences.getMaxClickCount();
    }

    /** A gift the user has opened from the display page is not offered again there. */
    public boolean isDismissed() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setPackageMatched(boolean packageMatched) {
        this.packageMatched = packageMatched;
    }

    public void setUrlMatched(boolean urlMatched) {
        this.urlMatched = urlMatched;
    }

    public int getDialogShowCount() {
        return dialogShowCount;
    }

    public void setDialogShowCount(int dialogShowCount) {
        this.dialogShowCount = dialogShowCount;
    }

    public int getInterstitialShowCount() {
        return interstitialShowCount;
    }

    public void setInterstitialShowCount(int interstitialShowCount) {
        this.interstitialShowCount = interstitialShowCount;
    }

    public int getListShowCount() {
        return listShowCount;
    }

    public void setListShowCount(int listShowCount) {
        this.listShowCount = listShowCount;
    }

    public int getRateShowCount() {
        return rateShowCount;
    }

    public void setRateShowCount(int rateShowCount) {
        this.rateShowCount = rateShowCount;
    }

    public int getSidebarShowCount() {
        return sidebarShowCount;
    }

    public void setSidebarShowCount(int sidebarShowCount) {
        this.sidebarShowCount = sidebarShowCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GiftEntity)) {
            return false;
        }
        // TextUtils.equals treats two null package names as equal, so all gifts without a package
        // name match each other. hashCode gives them 0 to agree.
        return TextUtils.equals(packageName, ((GiftEntity) o).packageName);
    }

    @Override
    public int hashCode() {
        return packageName == null ? 0 : packageName.hashCode();
    }

    @Override
    public String toString() {
        // Prints only the identifying and state fields, not the texts or URLs.
        return "GiftEntity{packageName=" + packageName + ", title=" + title + ", position=" + position
                + ", clicked=" + clicked + ", installed=" + installed + "}";
    }
}
