/*
 * On dismiss, hides the soft keyboard for the given EditText through the owning LyricFileDialog's
 * activity, closing the keyboard the rename dialog opens.
 */
package app.media.menu;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lb.library.UiUtil;

class KeyboardHideDismissListener implements DialogInterface.OnDismissListener {
    final LyricFileDialog owner;
    final EditText editText;

    KeyboardHideDismissListener(LyricFileDialog owner, EditText editText) {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        UiUtil.hideSoftInput(editText, owner.activity);
    }
}
