/*
 * Records a player error: whether playback was running at the time, plus the MediaPlayer what and
 * extra codes. It is built only through create and read only through toString.
 */
package app.player.bass;

public class ErrorState {
    private boolean playingWhenError;
    private int what;
    private int extra;

    public static ErrorState create(boolean isPlaying, int what, int extra) {
        ErrorState errorState = new ErrorState();
        errorState.playingWhenError = isPlaying;
        errorState.what = what;
        errorState.extra = extra;
        return errorState;
    }

    @Override
    public String toString() {
        return "ErrorState{" +
                "isPlayingWhenError=" + playingWhenError +
                ", what=" + what +
                ", extra=" + extra +
                '}';
    }
}
