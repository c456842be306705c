/*
 * Base for gift popups: it holds the context and the gift, builds the subclass's view lazily on
 * the first getView call, and returns that same view afterwards.
 */
package com.prisario.appwall.data.display;

import android.content.Context;
import android.view.View;

import com.prisario.appwall.GiftEntity;

public abstract class GiftDialogBase {

    protected View view;
    protected Context context;
    protected GiftEntity gift;

    public GiftDialogBase(Context context, GiftEntity gift) {
        this.context = context;
        this.gift = gift;
    }

    /**
     * Once a view is cached, later calls return it whatever flag they pass, so the first call's
     * land value decides the layout.
     */
    public View getView(boolean land) {
        if (view == null) {
            view = createView(land);
        }
        return view;
    }

    abstract protected View createView(boolean land);
}
