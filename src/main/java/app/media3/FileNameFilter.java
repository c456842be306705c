/*
 * Blocks typed characters listed in a regex class and toasts the pattern; returning an empty
 * string drops the input, returning null keeps it unchanged.
 */
package app.media3;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.lb.library.UiUtil;

import java.util.regex.Pattern;

import video.player.hd.videoplayer.R;

final class FileNameFilter implements InputFilter {

final Context context;
  @Override
  public CharSequence filter(CharSequence c, int start, int end, Spanned spanned, int i2, int i3) {
    String pattern = "[\\\\/:*?\"\\.<>|\n]"; // 不允许的字符
    Pattern mPattern = Pattern.compile(pattern);
    // matches() needs all of c to be one listed character, so only single-character input is
    // blocked.
    if (mPattern.matcher(c.toString()).matches()) {
      UiUtil.showToastText(context, Toast.LENGTH_SHORT,
          String.format(context.getString(R.string.rename_input_fliter), pattern));
      return "";
    }
    return null;
  }

  FileNameFilter(Context context) {
    this.context = context;
  }
}
