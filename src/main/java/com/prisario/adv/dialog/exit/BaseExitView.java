/*
 * Lazily creates and caches an exit view. The first getView calls createView with the current
 * orientation. Later calls return the same view whatever orientation they pass, so subclasses
 * adjust parts that depend on orientation in their own getView override.
 */
package com.prisario.adv.dialog.exit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseExitView {
    protected Context context;
    protected View view;

    public BaseExitView(Context context) {
        this.context = context;
    }

    public View getView(boolean landscape) {
        // A null result from createView is not cached, so it is retried on the next call.
        if (view == null) {
            view = createView(LayoutInflater.from(context), landscape);
        }
        return view;
    }

    protected abstract View createView(LayoutInflater inflater,
                                       boolean landscape);
}
