/*
 * Checks the job service as the system would use it: its manifest entry must require the
 * job-binding permission, and each onStartJob must return false, meaning no work is left running,
 * while leaving exactly one periodic job pending for the same service component.
 */
package com.prisario.push.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J28: the push job restarts the push daemon, which is the job again. */
@RunWith(RobolectricTestRunner.class)
public class DaemonJobServiceTest {

    @Test
    public void jobRestartsDaemon() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = new ComponentName(app, DaemonJobService.class);
        // the system runs the job only for a service guarded by the job permission
        assertEquals(Manifest.permission.BIND_JOB_SERVICE, app.getPackageManager().getServiceInfo(component, 0).permission);
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        // The job runs twice in a row; one pending job after each run shows that scheduling again
        // replaces the job rather than adding a second.
        DaemonJobService service = Robolectric.setupService(DaemonJobService.class);
        for (int run = 0; run < 2; run++) {
            assertFalse(service.onStartJob(null));
            List<JobInfo> jobs = scheduler.getAllPendingJobs();
            assertEquals(1, jobs.size());
            assertEquals(component, jobs.get(0).getService());
            assertTrue(jobs.get(0).isPeriodic());
        }
    }
}
