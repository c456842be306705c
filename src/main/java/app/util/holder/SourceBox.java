package app.util.holder;

import player.playmode.PlayMode;

/**
 * Takes a {@link PlayMode} but keeps no state.
 */
public class SourceBox {
    /**
     * The argument is discarded, so every instance is equivalent.
     */
    private SourceBox(PlayMode playMode) {}

    public static SourceBox of(PlayMode playMode) {
        return new SourceBox(playMode);
    }
}
