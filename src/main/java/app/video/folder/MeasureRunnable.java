package app.video.folder;

import android.view.View;

class MeasureRunnable implements Runnable {

    final EditAdapter adapter;

    MeasureRunnable(EditAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // Measures the list unconstrained, then sets measured before updateItems runs.
        this.adapter.recyclerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        this.adapter.measured = true;
        this.adapter.updateItems();
    }
}
