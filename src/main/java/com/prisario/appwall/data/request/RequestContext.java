/*
 * Holds everything a gift request needs: the application context, the tag, and one ServerUrls each
 * for the app wall and the game wall. Its fields are set once in the constructor and never change.
 */
package com.prisario.appwall.data.request;

import android.content.Context;

import com.prisario.appwall.ServerUrls;

/**
 * What a gift request needs: the context, the tag sent with each request (this app's package)
 * and the hosts of the app wall and the game wall.
 */
public class RequestContext {
    private final Context context;
    /**
     * Null when no application context was known at creation; GiftRequest then leaves the tag
     * parameter out of the URL.
     */
    private final String tag;
    private final ServerUrls appWallUrls;
    private final ServerUrls gameWallUrls;

    public RequestContext(Context context, String tag, ServerUrls appWallUrls, ServerUrls gameWallUrls) {
        this.context = context;
        this.tag = tag;
        this.appWallUrls = appWallUrls;
        this.gameWallUrls = gameWallUrls;
    }

    public Context getContext() {
        return context;
    }

    public String getTag() {
        return tag;
    }

    public ServerUrls getAppWallUrls() {
        return appWallUrls;
    }

    public ServerUrls getGameWallUrls() {
        return gameWallUrls;
    }
}
