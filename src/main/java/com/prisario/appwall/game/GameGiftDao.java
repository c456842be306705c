/*
 * Gives the game wall a single shared entry point that forwards counting and storing to
 * GameGiftTable.
 */
package com.prisario.appwall.game;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.db.GameGiftTable;

import java.util.List;

/**
 * The game-wall gifts in the "game_gift" table.
 */
public class GameGiftDao {
    private static final GameGiftDao INSTANCE = new GameGiftDao();

    private GameGiftDao() {
    }

    public static GameGiftDao getInstance() {
        return INSTANCE;
    }

    public int countGifts(String version) {
        return GameGiftTable.count(version);
    }

    /** Replaces the stored game gifts with this list. */
    public void insertGifts(List<GiftEntity> gifts) {
        // Always a full replacement: stored game gifts missing from the list are deleted.
        GameGiftTable.replaceAll(gifts);
    }
}
