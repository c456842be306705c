/*
 * Asks the "version" path for the current gift list version and parses the answer into a
 * GiftVersion.
 */
package com.prisario.appwall.data.request;

import com.prisario.appwall.ServerUrls;
import com.prisario.appwall.model.GiftVersion;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the current gift list version: GET {host}/version?tag=..., answered by
 * {"version": "...", "interval": ms, "subInterval": ms}.
 */
public class VersionRequest extends GiftRequest {
    public VersionRequest(ServerUrls urls, String tag) {
        super(urls, "version", tag);
    }

    @Override
    protected Object parse(JSONObject json) throws JSONException {
        // Missing fields fall back to an empty version, 518400000 ms (six days) and 36000000 ms
        // (ten hours).
        return new GiftVersion(json.optString("version", ""), json.optLong("interval", 518400000),
                json.optLong("subInterval", 36000000));
    }
}
