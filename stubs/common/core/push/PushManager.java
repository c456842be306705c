/*
 * Stand-in for the push service library (common.core.push), which is not in the tree and is served
 * nowhere. Its daemon is kept as the periodic job of the app's DaemonJobService, which restarts it
 * each time it runs; nothing is pushed.
 */
package common.core.push;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import android.util.Log;

import com.prisario.push.service.DaemonJobService;

/**
 * Keeps the push daemon alive: the daemon is the periodic DaemonJobService job, which restarts it
 * each time it runs.
 */
public class PushManager {
    private static final int JOB_ID = 20001;
    private static final long PERIOD_MS = 15 * 60 * 1000L;
    private static PushManager instance;

    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    public void startDaemon(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            return;
        }
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, DaemonJobService.class))
                .setPeriodic(PERIOD_MS)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build();
        try {
            scheduler.schedule(job);
        } catch (Exception e) {
            Log.w("PushManager", e);
        }
    }

    public void stopDaemon(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler != null) {
            scheduler.cancel(JOB_ID);
        }
    }
}
