/*
 * Runs a list of FileEntry operations on a worker thread and reports progress, per-entry start and
 * finish, and the successful entries back to the main thread through posted runnables. Whenever
 * the user must grant access, the worker starts a screen and blocks on a CountDownLatch until a
 * public method opens it: releaseScopeAccredit for all-files access, setAccredited for media
 * changes, releaseAction for SD card document access. While running, the task sits in a static map
 * under its id so findTask can return it. Pause, resume and cancel state are checked between steps
 * through waitIfPaused and isCanceled.
 */
package app.file.task;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;

import app.file.callback.FileOperationCallback;
import app.media.MediaStoreHelper;
import app.file.storage.FileUtils;
import app.file.ui.ProgressDialogHelper;
import com.prisario.file.dialog.ActivityScopeAccredit;
import com.lb.library.ActivityLifecycleManager;
import com.lb.library.LatchFlag;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class FileTask implements Runnable {

    final Context context;
    /**
     * FileEntry objects; the type of the first one picks the all-files or media branch in run.
     */
    private final List items;

    private FileOperationCallback listener;

    /**
     * Answer to the media or all-files request; written by setAccredited before its latch opens
     * and read by the worker after it wakes.
     */
    private boolean accredited;

    private boolean scopedStorage;


    /**
     * Gates the media branch in run; starts true.
     */
    private boolean validateAccess = true;

    /**
     * Opened by releaseScopeAccredit after the all-files request.
     */
    private CountDownLatch scopeAccreditLatch;
    /**
     * Opened by setAccredited after the media request.
     */
    private CountDownLatch mediaAccreditLatch;
    private CountDownLatch permissionLatch;

    /**
     * Once done, the run loop stops before its next entry and isCanceled reports true.
     */
    private final LatchFlag canceller;
    /**
     * Created with one count: the first status 2 waits on it for SD authorization; after
     * releaseAction opens it, later entries get canRetry false and no further prompt.
     */
    private final CountDownLatch actionLatch;

    /**
     * Running tasks by id, guarded by the FileTask class lock; run adds this task first and
     * removes it at each of its three returns.
     */
    private static final SparseArray tasks = new SparseArray(1);

    private boolean cancelled;

    /**
     * Also read on the main thread by ProgressNotifier to skip updates while paused, hence atomic.
     */
    final AtomicBoolean paused;
    /**
     * Awaited while paused; replaced by a fresh latch once an earlier one has been opened.
     */
    private CountDownLatch resumeLatch;

    private final Handler mainHandler;

    ProgressDialogHelper config;
    /**
     * Uptime in milliseconds cast to int; values above Integer.MAX_VALUE wrap, e.g. 5000000000 ms
     * becomes 705032704. Key in tasks and extra for the access screens.
     */
    final int taskId;


     /**
      * Receives the successful entries on the main thread via ResultNotifier.
      */
     ResultListener resultListener;



    public FileTask(Context context, List items) {
        this.context = context;
        this.items = items;
        this.config = new ProgressDialogHelper();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.taskId = (int) SystemClock.elapsedRealtime();
        this.canceller = new LatchFlag();
        this.paused = new AtomicBoolean(false);
        this.actionLatch = new CountDownLatch(1);
        this.resumeLatch = new CountDownLatch(1);
    }


    /**
     * Lets package classes such as StartAccreditTask post a progress update for a task to the main
     * thread.
     */
    static void postProgress(FileTask task, int progress, int total) {
        task.mainHandler.post(new ProgressNotifier(task, progress, total));
    }

    /**
     * Blocks first while the task is paused, so an entry operation checking between steps stops
     * there until unpause or resume; a null task never counts as cancelled.
     */
    public static boolean isCanceled(FileTask task) {
        if (task != null) {
            task.waitIfPaused();
        }

        boolean canceled;
        if (task != null) {
            LatchFlag flag = task.canceller;
            if (flag != null && flag.isDone()) {
                canceled = true;
                return canceled;
            }
        }

        canceled = false;
        return canceled;
    }

    public static FileTask findTask(int taskId) {
        SparseArray taskMap = FileTask.tasks;

        FileTask found;
        synchronized(FileTask.class) {
            found = (FileTask) taskMap.get(taskId);
        }

        return found;
    }

    /**
     * Awaiting an already opened latch would return at once, so when an earlier unpause used it up
     * a new one is created. Interruption is logged and ends the wait.
     */
    public void waitIfPaused() {
        if (paused.get()) {
            try {
                if (resumeLatch.getCount() > 0L) {
                    resumeLatch.await();
                } else {
                    // Assigned before awaiting so unpause or resume counts down this new latch.
                    CountDownLatch latch = new CountDownLatch(1);
                    this.resumeLatch = latch;
                    resumeLatch.await();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }


    public void releaseScopeAccredit() {
        CountDownLatch latch = scopeAccreditLatch;
        if (latch != null) {
            latch.countDown();
        }
    }

    /**
     * A CountDownLatch can't be reset, so SD authorization is asked at most once per task.
     */
    public void releaseAction() {
        CountDownLatch latch = actionLatch;
        if (latch != null) {
            latch.countDown();
        }
    }

    /**
     * The answer is stored before the latch opens, so the worker reads it when it wakes.
     */
    public void setAccredited(final boolean accredited) {
        this.accredited = accredited;
        CountDownLatch latch = mediaAccreditLatch;
        if (latch != null) {
            latch.countDown();
        }
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
        CountDownLatch latch = permissionLatch;
        if (latch != null) {
            latch.countDown();
        }
    }

    public FileTask setListener(final FileOperationCallback listener) {
        this.listener = listener;
        return this;
    }

    public FileTask setConfig(final ProgressDialogHelper config) {
        this.config = config;
        return this;
    }

    public FileTask setScopedStorage(final boolean scopedStorage) {
        this.scopedStorage = scopedStorage;
        return this;
    }

    public FileTask setResultListener( final ResultListener listener) {

        resultListener = listener;

        return this;
    }


    /**
     * Clears pause and wakes a worker blocked in waitIfPaused; the task goes on.
     */
    public void unpause() {
        paused.set(false);
        CountDownLatch latch = resumeLatch;
        if (latch != null) {
            latch.countDown();
        }

    }

    public void pause() {
        paused.set(true);
    }

    /**
     * Unlike unpause, also marks the canceller done, so the woken worker sees isCanceled true and
     * the loop stops before its next entry.
     */
    public void resume() {
        paused.set(false);
        canceller.markDone();
        CountDownLatch latch = resumeLatch;
        if (latch != null) {
            latch.countDown();
        }
    }

    @Override
    public void run() {
        CountDownLatch latch;
        // 1. 记录任务
        SparseArray taskMap = FileTask.tasks;

        // Registered first so findTask can return this task while it waits for an access screen.
        synchronized(FileTask.class) {
            taskMap.put(this.taskId, this);
        }

        // 2. 权限兼容处理
        if (Build.VERSION.SDK_INT >= 30 && this.scopedStorage && !Environment.isExternalStorageManager() && !Environment.isExternalStorageLegacy()) {
            // All-files branch: only when scoped storage is set on Android 11+ without that
            // access, and only for lists whose first entry is not a deletion.
            if (!(this.items.get(0) instanceof DefaultFileOperation)) {
                try {
                    latch = this.scopeAccreditLatch;
                    if (latch == null) {
                        latch = new CountDownLatch(1);
                        this.scopeAccreditLatch = latch;
                    }

                    latch = this.scopeAccreditLatch;
                    if (latch == null) {
                        latch = new CountDownLatch(1);
                        this.scopeAccreditLatch = latch;
                    }

                    // The count is zero only if releaseScopeAccredit ran before this point; then
                    // no request is made.
                    if (latch.getCount() > 0L) {
                        ActivityScopeAccredit.requestAllFilesAccess(this.context, this.taskId);
                        latch = this.scopeAccreditLatch;
                        latch.await();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Access is checked again after the wait; without it each entry is reported
                // started and then finished with false, and an empty result list is posted.
                if (!Environment.isExternalStorageManager()) {
                    this.accredited = false;
                    Iterator iterator;
                    if (this.listener != null) {
                        iterator = this.items.iterator();

                        while(iterator.hasNext()) {
                            FileEntry entry = (FileEntry)iterator.next();
                            this.listener.onStart(this.context, entry);
                        }
                    }

                    if (this.listener != null) {
                        iterator = this.items.iterator();

                        while(iterator.hasNext()) {
                            FileEntry entry = (FileEntry)iterator.next();
                            this.listener.onFinish(this.context, entry, false);
                        }
                    }

                    ArrayList emptyResults = new ArrayList();
                    this.mainHandler.post(new ResultNotifier(this, emptyResults));
                    synchronized (FileTask.class) {
                        FileTask.tasks.remove(this.taskId);
                    }
                    return;
                }
            }
        }

        // 3. 开始操作
        boolean succeeded = true;
        int size = this.items.size();
        ArrayList results = new ArrayList();
        Iterator entryIterator;

        FileEntry task;
        // 3.1 判断是否拥有media更新权限
        if (Build.VERSION.SDK_INT >= 30 && this.validateAccess && !Environment.isExternalStorageLegacy() && !Environment.isExternalStorageManager() && size > 0) {
            // Media branch for deletion lists on Android 11+ without broad access: entries with a
            // media URI are gathered for one system request and the rest are deleted directly,
            // ending the task without the loop below.
            if (this.items.get(0) instanceof DefaultFileOperation) {
                this.accredited = false;
                ArrayList uris = new ArrayList();
                entryIterator = this.items.iterator();

                while(entryIterator.hasNext()) {
                    task = (FileEntry)entryIterator.next();
                    Uri uri = task.getData().getUri(1);
                    // Falls back to a MediaStore lookup by path; when that finds nothing the file
                    // is deleted directly, and an entry whose deletion also fails is left out of
                    // results and callbacks.
                    if (uri == null) {
                        uri = MediaStoreHelper.getContentUri(ActivityLifecycleManager.getInstance().getApplication(), task.getFilePath());
                        if (uri == null && !FileUtils.deleteRecursively(task.getFilePath(), this)) {
                            continue;
                        }
                    }

                    if (uri != null) {
                        uris.add(uri);
                    }
                    results.add(task);
                }

                if (this.listener != null) {
                    entryIterator = results.iterator();

                    while(entryIterator.hasNext()) {
                        FileEntry entry = (FileEntry)entryIterator.next();
                        this.listener.onStart(this.context, entry);
                    }
                }

                try {
                    latch = this.mediaAccreditLatch;
                    if (latch == null) {
                        latch = new CountDownLatch(1);
                        this.mediaAccreditLatch = latch;
                    }

                    latch = this.mediaAccreditLatch;
                    if (latch == null) {
                        latch = new CountDownLatch(1);
                        this.mediaAccreditLatch = latch;
                    }

                    // Entries deleted directly leave nothing to ask the system for (MediaStore.createDeleteRequest
                    // takes no empty list): they count as done.
                    if (uris.isEmpty()) {
                        this.accredited = true;
                    } else if (latch.getCount() > 0L) {
                        // Blocks until setAccredited delivers the user's answer.
                        ActivityScopeAccredit.requestMediaAccess(this.context, this.taskId, uris);
                        latch = this.mediaAccreditLatch;
                        latch.await();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (this.listener != null) {
                    entryIterator = results.iterator();

                    while(entryIterator.hasNext()) {
                        FileEntry entry = (FileEntry)entryIterator.next();
                        this.listener.onFinish(this.context, entry, this.accredited);
                    }
                }

                // A refusal empties the results, including entries already deleted directly; the
                // listener has still reported them finished with false.
                if (!this.accredited) {
                    results = new ArrayList();
                }

                this.mainHandler.post(new ResultNotifier(this, results));
                synchronized (FileTask.class) {
                    FileTask.tasks.remove(this.taskId);
                }
                return;
            }

            this.items.get(0);
        }

        // Progress is posted once before the loop, after each entry with its index and once at the
        // end, so 4 entries give 0, 0, 1, 2, 3 and 4 of 4.
        notifyProgress(0, size); // 通知进度

        for(int index = 0; index < size; ++index) {
            task = (FileEntry)this.items.get(index);
            if (canceller.isDone()) {
                break;
            }

            waitIfPaused();
            if (this.listener != null) {
                this.listener.onStart(this.context, task);
            }

            // canRetry stays true until actionLatch opens, letting resolveStatus ask for SD
            // authorization; e.g. a first-try failure on the card gives 2 instead of 1.
            int status = task.resolveStatus(this.context, this.actionLatch.getCount() > 0L, this);
            notifyProgress(index, size);
            waitIfPaused();

            // 3.3 授权判断
            if (2 == status) {
                // Status 2 with actionLatch still closed starts the authorization screen and
                // waits; once releaseAction opens it, the entry is resolved again with canRetry
                // false. If the latch was already open or the wait is interrupted, the entry
                // fails.
                succeeded = false;

                try {
                    latch = this.actionLatch;
                    if (latch.getCount() > 0L) {
                        this.mainHandler.post(new StartAccreditTask(this));
                        latch = this.actionLatch;
                        latch.await();
                        succeeded = true;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (succeeded) {
                    waitIfPaused();
                    notifyProgress(index, size);
                    status = task.resolveStatus(this.context, false, this);
                }
            }

            if (status == 0) {
                succeeded = true;
            } else {
                succeeded = false;
            }

            if (succeeded) {
                results.add(task);
            }

            // ItemNotifier does nothing when run; the listener's onFinish below carries the
            // per-entry result.
            this.mainHandler.post(new ItemNotifier(this, task, index, size));
            if (this.listener != null) {
                this.listener.onFinish(this.context, task, succeeded);
            }
        }

        notifyProgress(size, size);
        // Holds only entries whose final status was 0, in list order.
        this.mainHandler.post(new ResultNotifier(this, results));
        SparseArray runningTasks = FileTask.tasks;
        synchronized (FileTask.class) {
            runningTasks.remove(this.taskId);
        }
    }

    private void notifyProgress(int progress, int total) {
        mainHandler.post(new ProgressNotifier(this, progress, total));
    }

}
