/*
 * Builds the query of a gift-list call and turns its JSON answer into a GiftResult, with gift
 * entities in list order and category display settings keyed by name. The base GiftRequest
 * supplies the host, the "gifts" path and the tag, and this class adds the version parameter and
 * the parsing. The version passed in is also stamped on every parsed gift.
 */
package com.prisario.appwall.data.request;

import android.net.Uri;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.ServerUrls;
import com.prisario.appwall.model.CategoryConfig;
import com.prisario.appwall.model.GiftResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Asks for the gift list of a version: GET {host}/gifts?tag=...&version=..., answered by
 * {"gifts": [{"package", "title", "description", "icon", "poster", "url", "category", "key"}],
 * "categories": {"dialog": {"startIndex", "showCount", "showLimit"}, ...}}.
 */
public class GiftListRequest extends GiftRequest {
    private final String version;

    public GiftListRequest(ServerUrls urls, String tag, String version) {
        super(urls, "gifts", tag);
        this.version = version;
    }

    @Override
    protected void appendParameters(Uri.Builder builder) {
        // Without a version, the parameter is left out rather than sent empty.
        if (version != null) {
            builder.appendQueryParameter("version", version);
        }
    }

    @Override
    protected Object parse(JSONObject json) throws JSONException {
        GiftResult result = new GiftResult();
        // A missing or non-array "gifts" field yields an empty gift list instead of an error.
        JSONArray gifts = json.optJSONArray("gifts");
        if (gifts != null) {
            for (int i = 0; i < gifts.length(); i++) {
                // getJSONObject throws a JSONException on an entry that is not an object, and that
                // exception leaves parse, so no partial result is returned.
                JSONObject item = gifts.getJSONObject(i);
                GiftEntity entity = new GiftEntity();
                // The null fallback makes missing fields stay null rather than become empty
                // strings.
                entity.setPackageName(item.optString("package", null));
                entity.setTitle(item.optString("title", null));
                entity.setDescription(item.optString("description", null));
                entity.setIconUrl(item.optString("icon", null));
                entity.setPosterUrl(item.optString("poster", null));
                entity.setTargetUrl(item.optString("url", null));
                entity.setCategory(item.optString("category", null));
                entity.setKey(item.optString("key", null));
                entity.setVersion(version);
                // The position is the index in the received array, taken before entries are
                // dropped. Kept gifts can therefore have gaps, for example 0, 2 and 3 when item 1
                // lacks a package.
                entity.setPosition(i);
                if (entity.getPackageName() != null) {
                    result.getGiftEntities().add(entity);
                }
            }
        }
        JSONObject categories = json.optJSONObject("categories");
        if (categories != null) {
            for (Iterator<String> keys = categories.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // A category value that is not an object throws here, just like a bad gift entry.
                JSONObject item = categories.getJSONObject(key);
                // A category that omits a setting gets startIndex 0, showCount 1 and showLimit -1.
                result.getCategoryMap().put(key, new CategoryConfig(item.optInt("startIndex", 0),
                        item.optInt("showCount", 1), item.optInt("showLimit", -1)));
            }
        }
        return result;
    }
}
