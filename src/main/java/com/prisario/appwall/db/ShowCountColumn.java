/*
 * Lets GiftDao.updateGifts write one placement's show counter to the "gift" table for each gift,
 * matching rows by package name.
 */
package com.prisario.appwall.db;

import android.content.ContentValues;

import com.prisario.appwall.GiftEntity;
import com.lb.library.RecordMapper;

/**
 * Maps a gift onto the "gift" table's show counter of one placement (dialog, interstitial, list,
 * rate or sidebar); the row is identified by its package name.
 */
public class ShowCountColumn implements RecordMapper {
    private final String placement;

    public ShowCountColumn(String placement) {
        this.placement = placement;
    }

    @Override
    public void fillValues(ContentValues values, Object record) {
        GiftEntity entity = (GiftEntity) record;
        int count;
        // Picks the entity counter that belongs to this placement. For "rate", values gets rate
        // set to getRateShowCount().
        switch (placement) {
            case "dialog":
                count = entity.getDialogShowCount();
                break;
            case "interstitial":
                count = entity.getInterstitialShowCount();
                break;
            case "list":
                count = entity.getListShowCount();
                break;
            case "rate":
                count = entity.getRateShowCount();
                break;
            // "sidebar" and any placement not listed above read the sidebar counter.
            default:
                count = entity.getSidebarShowCount();
                break;
        }
        values.put(placement, count);
    }

    @Override
    public String getTableName() {
        return "gift";
    }

    @Override
    public String getIdSelection(Object record) {
        // The same selection serves every record; only the argument from getIdArgs changes.
        return "package = ?";
    }

    @Override
    public String[] getIdArgs(Object record) {
        return new String[]{((GiftEntity) record).getPackageName()};
    }
}
