/*
 * Runs MediaDb.handleIntent on a fresh thread, so the lookup and scan wait it does leave the
 * calling thread.
 */
package app.media2;

import android.content.Context;
import android.content.Intent;

final class IntentScanThread extends Thread {
    final Context context;
    final Intent intent;

    IntentScanThread(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        MediaDb.handleIntent(context, intent);
    }
}
