/*
 * Stores and reads the granted document tree URI in private shared preferences; init must run
 * before either accessor, since both use the preferences and editor it creates.
 */
package app.file.storage;

import android.content.SharedPreferences;

import com.lb.library.ActivityLifecycleManager;

public class DocumentUriPrefs {
    private static DocumentUriPrefs instance;
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    private DocumentUriPrefs() {
    }

    /**
     * Lazily creates the single instance under the class lock.
     */
    public static synchronized DocumentUriPrefs getInstance() {
        DocumentUriPrefs result;
        synchronized (DocumentUriPrefs.class) {
            if (instance == null) {
                instance = new DocumentUriPrefs();
            }
            result = instance;
        }
        return result;
    }

    public String getDocumentUri() {
        return this.prefs.getString("key_document_uri", null);
    }

    public void init() {
        this.prefs = ActivityLifecycleManager.getInstance().getApplication().getSharedPreferences("my_preference", 0);
        this.editor = this.prefs.edit();
    }

    public void setDocumentUri(String str) {
        SharedPreferences.Editor prefsEditor = this.editor;
        prefsEditor.putString("key_document_uri", str);
        // commit writes synchronously, so the URI is readable as soon as this returns.
        prefsEditor.commit();
    }
}
