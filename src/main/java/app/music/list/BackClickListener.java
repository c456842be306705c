/*
 * Passes a toolbar navigation click to goBack on the EqualizerFragment it holds.
 */
package app.music.list;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final EqualizerFragment owner;

    BackClickListener(EqualizerFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.goBack();
    }
}
