/*
 * Runs on the main thread when an entry needs SD card document access: posts a progress update of
 * -1 of -1 and starts the ActivityAccredit screen with the task id as the key_task_id extra.
 * Nothing happens when the task has no progress config.
 */
package app.file.task;

import android.content.Context;
import android.content.Intent;

import app.file.ui.ProgressDialogHelper;
import com.prisario.file.dialog.ActivityAccredit;

class StartAccreditTask implements Runnable {

    final FileTask task;

    @Override
    public void run() {
        if (task.config != null) {
            FileTask.postProgress(task, -1, -1);
            ProgressDialogHelper config = task.config;
            Context context = task.context;
            int taskId = task.taskId;
            if (config == null) {
                throw null;
            } else {
                Intent intent = new Intent(context, ActivityAccredit.class);
                intent.putExtra("key_task_id", taskId);
                intent.setFlags(268435456);
                context.startActivity(intent);
            }
        }

    }

    StartAccreditTask(FileTask task) {
        this.task = task;
    }
}
