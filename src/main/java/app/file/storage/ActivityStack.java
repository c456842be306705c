/*
 * Keeps a process-wide list of activities without duplicates; removing one also finishes it, so
 * removeActivity closes a screen rather than just forgetting it.
 */
package app.file.storage;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    /**
     * Created lazily with no locking.
     */
    private static ActivityStack instance;
    private final List activities = new ArrayList();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (!this.activities.contains(activity)) {
            this.activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        if (this.activities.contains(activity)) {
            this.activities.remove(activity);
            activity.finish();
        }
    }
}
