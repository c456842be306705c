/*
 * Remembers, per context, whether English was applied the last time its configuration was reset.
 */
package app.language;

import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;

import com.lb.library.LogUtil;

import app.text.StringUtils;

public class ContextLanguageState {
    private final SparseBooleanArray states = new SparseBooleanArray();

    public boolean isUseEnglish(Context context) {
        // Entries are keyed by hashCode, so contexts with equal hashes share one; an unknown
        // context reads as false.
        return this.states.get(context.hashCode(), false);
    }

    public void remove(Context context) {
        // Null is ignored.
        if (context != null) {
            this.states.delete(context.hashCode());
        }
    }

    public void setUseEnglish(Context context, boolean useEnglish) {
        if (LogUtil.enabled) {
            Log.i("ContextState", StringUtils.newStringBuilder("setUseEnglishState:").append(context.getClass().getName()).append(" useEnglish:").append(useEnglish).toString());
        }
        this.states.put(context.hashCode(), useEnglish);
    }
}
