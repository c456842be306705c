package app.music.list;

import android.view.View;

/**
 * Forwards every click (the toolbar's back arrow) to the fragment's goBack.
 */
class AdapterClickListener implements View.OnClickListener {
    final QueueFragment adapter;

    AdapterClickListener(QueueFragment queueFragment) {
        adapter = queueFragment;
    }

    @Override
    public void onClick(View view) {
        adapter.goBack();
    }
}
