/*
 * Click listener whose onClick does nothing, so a view gets a handler with no action.
 */
package app.lyric.action;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    EmptyClickListener() {
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
    }
}
