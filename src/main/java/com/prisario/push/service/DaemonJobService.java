/*
 * Job service that restarts the push daemon through PushManager: each job run stops the daemon and
 * then starts it again.
 */
package com.prisario.push.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

import common.core.push.PushManager;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class DaemonJobService extends JobService {

	@Override
	public boolean onStartJob(JobParameters jobParams) {
		PushManager.getInstance().stopDaemon(this);
		PushManager.getInstance().startDaemon(this);
		// Returning false tells the scheduler the work is already done. The false from onStopJob
		// asks for no reschedule.
		return false;
	}

	@Override
	public boolean onStopJob(JobParameters jobParams) {
		return false;
	}
}
