/*
 * Input filter for the title field of MusicDetailDialog; it strips forward slashes and backslashes
 * from inserted text and shows a toast that names the rejected pattern.
 */
package app.media.menu;

import android.text.InputFilter;
import android.text.Spanned;

import com.lb.library.UiUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import video.player.hd.videoplayer.R;

class FileNameFilter implements InputFilter {

    final MusicDetailDialog dialog;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // A regex character class that matches either a backslash or a slash; the same string is
        // substituted into the toast message.
        String filterStr = "[\\\\/]";
        Matcher m = Pattern.compile(filterStr).matcher(source.toString());
        if (m.find()) {
            UiUtil.showToastText(dialog.activity, 0, String.format(dialog.getString(R.string.rename_input_fliter), filterStr));
            // The inserted text is kept without its separators; null keeps it as typed.
            return m.replaceAll("");
        }
        return null;
    }

    FileNameFilter(MusicDetailDialog musicDetailDialog) {
        dialog = musicDetailDialog;
    }

}
