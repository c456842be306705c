/*
 * Only afterTextChanged acts: it scans the edited text from its end, deletes each character that
 * matches the pattern and shows one toast for each change that removed something.
 */
package app.media3;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.lb.library.UiUtil;

import java.util.regex.Pattern;

import video.player.hd.videoplayer.R;

/**
 * Completes FileNameFilter: pasted text passes the filter whole, so characters a file name can't
 * hold are removed here once the text has changed, with the same toast.
 */
final class FileNameWatcher implements TextWatcher {

  /**
   * The same string is shown to the user in the toast, so changing the class changes the message.
   */
  private static final String pattern = "[\\\\/:*?\"\\.<>|\n]";
  private static final Pattern mPattern = Pattern.compile(pattern);
  final Context context;

  FileNameWatcher(Context context) {
    this.context = context;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    boolean removed = false;
    // Walks backwards so deleting a character doesn't shift the ones still to be checked.
    for (int i = s.length() - 1; i >= 0; i--) {
      // Each character is tested alone against a one-character class, so matches() holds only for
      // a blocked character.
      if (mPattern.matcher(String.valueOf(s.charAt(i))).matches()) {
        // Editing s here runs the watchers again; that pass finds nothing left to remove, so no
        // second toast shows.
        s.delete(i, i + 1);
        removed = true;
      }
    }
    if (removed) {
      UiUtil.showToastText(context, Toast.LENGTH_SHORT,
          String.format(context.getString(R.string.rename_input_fliter), pattern));
    }
  }
}
