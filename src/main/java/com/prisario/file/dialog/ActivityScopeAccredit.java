/*
 * Callers start this screen through requestAllFilesAccess or requestMediaAccess, which pass a task
 * id and a mode, or through start with task id 0. onCreate opens the system page for the mode
 * once. The system's answer arrives in onActivityResult, and every path ends in answer, which
 * wakes the FileTask with that id, sets the result and finishes. Back also ends in answer, as a
 * refusal.
 */
package com.prisario.file.dialog;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;

import app.file.task.FileTask;

import com.lb.library.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Transparent screen for the Android 11+ storage grants: all-files access (system settings page)
 * and the system dialog that deletes a batch of media files. The waiting FileTask (extra taskId) is
 * woken with the answer; started for result (start), it returns RESULT_OK when all-files access is
 * granted.
 */
public class ActivityScopeAccredit extends Activity {
    private static final String EXTRA_MODE = "mode";
    private static final String EXTRA_TASK_ID = "taskId";
    private static final String EXTRA_URIS = "uris";
    private static final int MODE_ALL_FILES = 0;
    private static final int MODE_MEDIA = 1;
    private static final int REQUEST_ALL_FILES = 1;
    private static final int REQUEST_MEDIA = 2;

    private int mode;
    private int taskId;

    /**
     * NEW_TASK is added because the context may be a service or the application rather than an
     * activity.
     */
    public static void requestAllFilesAccess(Context context, int taskId) {
        Intent intent = new Intent(context, ActivityScopeAccredit.class);
        intent.putExtra(EXTRA_MODE, MODE_ALL_FILES);
        intent.putExtra(EXTRA_TASK_ID, taskId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void requestMediaAccess(Context context, int taskId, List<Uri> uris) {
        Intent intent = new Intent(context, ActivityScopeAccredit.class);
        intent.putExtra(EXTRA_MODE, MODE_MEDIA);
        intent.putExtra(EXTRA_TASK_ID, taskId);
        intent.putParcelableArrayListExtra(EXTRA_URIS, new ArrayList<>(uris));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Asks for all-files access with no task waiting; the result goes to activity under
     * requestCode.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ActivityScopeAccredit.class);
        intent.putExtra(EXTRA_MODE, MODE_ALL_FILES);
        // Task id 0 means no task is waiting, so answer only sets the result.
        intent.putExtra(EXTRA_TASK_ID, 0);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = getIntent().getIntExtra(EXTRA_MODE, MODE_ALL_FILES);
        taskId = getIntent().getIntExtra(EXTRA_TASK_ID, 0);
        // After a recreation the system page is already open, so it is not requested a second
        // time. mode and taskId are still read so that the later answer can find the task.
        if (savedInstanceState != null) {
            return;
        }
        try {
            if (mode == MODE_MEDIA && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ArrayList<Uri> uris = getIntent().getParcelableArrayListExtra(EXTRA_URIS);
                // A missing list becomes an empty one, so the call still gets a non-null
                // collection.
                PendingIntent request = MediaStore.createDeleteRequest(getContentResolver(), uris != null ? uris : new ArrayList<Uri>());
                // The user's choice comes back in onActivityResult under REQUEST_MEDIA.
                startIntentSenderForResult(request.getIntentSender(), REQUEST_MEDIA, null, 0, 0, 0);
            } else if (mode == MODE_ALL_FILES && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.fromParts("package", getPackageName(), null));
                // The settings page gives no meaningful result code, so the grant is read from the
                // system when it returns.
                startActivityForResult(intent, REQUEST_ALL_FILES);
            } else {
                // Nothing to ask below Android 11.
                answer(true);
            }
        } catch (Exception e) {
            // Failure, for example no activity handling the settings intent, is reported as a
            // refusal so the waiting task is still woken.
            LogUtil.logException("ActivityScopeAccredit", e);
            answer(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MEDIA) {
            answer(resultCode == RESULT_OK);
        } else if (requestCode == REQUEST_ALL_FILES) {
            // Below Android 11 this branch reports false, because the check is only made on R and
            // later.
            answer(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager());
        }
    }

    private void answer(boolean granted) {
        // The task may have ended in the meantime; findTask then gives null and only the result is
        // set.
        FileTask task = taskId == 0 ? null : FileTask.findTask(taskId);
        if (task != null) {
            if (mode == MODE_MEDIA) {
                task.setAccredited(granted);
            } else {
                // The task checks isExternalStorageManager itself once woken.
                task.releaseScopeAccredit();
            }
        }
        // The result is read only by callers that used start.
        setResult(granted ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Leaving with Back counts as a refusal rather than leaving the task waiting.
        answer(false);
    }
}
