package app.file.task;

/**
 * Posted once for each processed entry, carrying its index and the batch size.
 */
class ItemNotifier implements Runnable {

    final FileTask task;

    final FileEntry item;

    final int index;

    final int count;

    ItemNotifier(FileTask task, FileEntry item, int index, int count) {
        this.task = task;
        this.item = item;
        this.index = index;
        this.count = count;
    }


    @Override
    public void run() {
        // ResultListener has no per-entry callback (the results arrive together through
        // ResultNotifier), so nothing is called here; throwing would end every file operation.
    }
}
