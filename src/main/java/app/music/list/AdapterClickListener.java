package app.music.list;

import android.view.View;

/**
 * Forwards every click to the fragment's handleClick.
 */
class AdapterClickListener implements View.OnClickListener {
    final QueueFragment adapter;

    AdapterClickListener(QueueFragment queueFragment) {
        adapter = queueFragment;
    }

    @Override
    public void onClick(View view) {
        adapter.handleClick();
    }
}
