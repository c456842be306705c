/*
 * Runs MediaScanner.syncMedia on a worker thread, through the service when it can be started and
 * on a bare thread otherwise. The static scanState becomes 1 when a scan is requested. It goes
 * back to 0 when the thread finishes, the service is destroyed or stopScan is called. startScan
 * ignores requests while the state is not 0.
 */
package com.prisario.mediaplayer.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.media2.MediaScanner;

import com.lb.library.LogUtil;

/**
 * Runs a full media scan (MediaScanner.syncMedia) on its own thread. getScanState is 0 while idle
 * and 1 while a scan runs.
 */
public class MediaScanService extends Service {
    private static volatile int scanState;

    public static int getScanState() {
        return scanState;
    }

    public static void startScan(Context context) {
        // A request made while a scan runs is dropped, not queued.
        if (scanState != 0) {
            return;
        }
        // Set before the service is started, so a second call that arrives before onStartCommand
        // runs is already rejected.
        scanState = 1;
        try {
            context.startService(new Intent(context, MediaScanService.class));
        } catch (Exception e) {
            // Not allowed to start from the background: scan without the service.
            LogUtil.logException("MediaScanService", e);
            // The bare thread has no service to stop, but its finally still resets scanState to 0.
            new ScanThread(null, context.getApplicationContext()).start();
        }
    }

    /**
     * Stops the service and reports idle at once. A sync already running cannot be interrupted; it
     * finishes in the background.
     */
    public static void stopScan(Context context) {
        // The state is cleared first, so startScan accepts a new request right away.
        scanState = 0;
        context.stopService(new Intent(context, MediaScanService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Set again here for starts that did not come through startScan.
        scanState = 1;
        new ScanThread(this, getApplicationContext()).start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Reports idle whenever the service is destroyed, even if the thread is still working.
        scanState = 0;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    static class ScanThread extends Thread {
        final MediaScanService service;
        final Context context;

        ScanThread(MediaScanService service, Context context) {
            this.service = service;
            this.context = context;
        }

        @Override
        public void run() {
            try {
                MediaScanner.getInstance().syncMedia(context);
            } catch (Exception e) {
                LogUtil.logException("MediaScanService", e);
            } finally {
                // The finally resets the state and stops the service even when syncMedia throws.
                scanState = 0;
                if (service != null) {
                    service.stopSelf();
                }
            }
        }
    }
}
