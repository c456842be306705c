/*
 * Starts the home screen on the sample folder, which is obtained through
 * VideoHost.call("sampleFolder") with no parameter types.
 */
package com.prisario.adv;

import android.app.Activity;

import app.video.VideoHost;

import java.io.File;

/** The start command's helpers (host.AppStart), for the ad and app-wall tests. */
public class AdHost extends VideoHost {

    /** The home screen after the start command, with the sample folder indexed. */
    public static Activity start() throws Exception {
        return start((File) call("sampleFolder", new Class<?>[0]));
    }
}
