package app.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Main-Looper Handler scheduling delayed {@code Runnable}s by string key.
 *
 * Each key maps to a message id given by its position in a static
 * {@code List}; a null key uses the id -2. Pending messages can be replaced
 * ({@link #replaceDelayed}) or cancelled by key.
 */
public class KeyedHandler extends Handler {
    private static final KeyedHandler instance = new KeyedHandler();
    /**
     * Keys are never removed, so once assigned, a key's id stays stable for the process lifetime.
     */
    private static final List keys = new ArrayList();

    private KeyedHandler() {
        super(Looper.getMainLooper());
    }

    public static void postDelayed(String key, Runnable task, long delayMillis) {
        KeyedHandler keyedHandler = instance;
        keyedHandler.sendMessageDelayed(keyedHandler.obtainMessage(keyToId(key), task), delayMillis);
    }

    /**
     * The first use of a key appends it; keys "a" then "b" get ids 0 and 1.
     */
    private static int keyToId(String key) {
        if (key == null) {
            // -2 cannot collide with list indices, which start at 0.
            return -2;
        }
        int index = keys.indexOf(key);
        if (index != -1) {
            return index;
        }
        keys.add(key);
        return keys.size() - 1;
    }

    public static void cancelKey(String key) {
        // Cancelling a key never seen before registers it and uses up a new id.
        instance.removeMessages(keyToId(key));
    }

    public static void replaceDelayed(String key, Runnable task, long delayMillis) {
        int id = keyToId(key);
        // Removing first leaves exactly one pending message for this key right after the send.
        instance.removeMessages(id);
        KeyedHandler keyedHandler = instance;
        keyedHandler.sendMessageDelayed(keyedHandler.obtainMessage(id, task), delayMillis);
    }

    @Override
    public void handleMessage(Message msg) {
        Object obj = msg.obj;
        // Messages whose obj is not a Runnable are dropped without effect.
        if (obj != null && (obj instanceof Runnable)) {
            ((Runnable) obj).run();
        }
    }
}
