/*
 * Both fields start null. A null asset name falls through to the URL, and when the URL is also
 * null the prompt shows no policy text.
 */
package com.prisario.privacy;

/**
 * Where the privacy policy text comes from: a bundled asset file, and the online copy that is
 * offered when the asset cannot be read.
 */
public class PrivacyConfig {
    private String assetName;
    private String url;

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
