package app.video.folder;

import android.view.View;

class MeasureRunnable implements Runnable {

    final FolderVideoFragment adapter;

    MeasureRunnable(FolderVideoFragment adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // Measures the refresh layout unconstrained, then flags the pending refresh before refreshList
        // runs, so onDataLoaded stops the spinner.
        this.adapter.refreshLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        this.adapter.refreshPending = true;
        this.adapter.refreshList();
    }
}
