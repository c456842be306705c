/*
 * Passes each action mode callback on to a wrapped callback and logs any Exception it throws
 * instead of letting it propagate. A null callback or a thrown exception falls back to fixed
 * return values.
 */
package com.lb.library.web;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.lb.library.LogUtil;

class ActionModeCallbackWrapper implements ActionMode.Callback {

    /**
     * May be null; every method checks it before delegating.
     */
    private ActionMode.Callback callback;

    public ActionModeCallbackWrapper(ActionMode.Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (callback != null) {
            try {
                return callback.onActionItemClicked(mode, item);
            } catch (Exception e) {
                LogUtil.logException("CustomActionCallBack", e);
            }
        }
        // The fallback true reports the click as handled.
        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        if (callback != null) {
            try {
                return callback.onCreateActionMode(mode, menu);
            } catch (Exception e) {
                LogUtil.logException("CustomActionCallBack", e);
            }
        }
        // The fallback true lets the action mode be created even with no wrapped callback.
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        if (callback != null) {
            try {
                callback.onDestroyActionMode(mode);
            } catch (Exception e) {
                LogUtil.logException("CustomActionCallBack", e);
            }
        }
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        if (callback != null) {
            try {
                return callback.onPrepareActionMode(mode, menu);
            } catch (Exception e) {
                LogUtil.logException("CustomActionCallBack", e);
            }
        }
        // The fallback false tells the framework that the menu was not updated.
        return false;
    }
}
