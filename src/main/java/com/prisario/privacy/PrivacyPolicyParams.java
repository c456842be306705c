/*
 * These values are handed to PrivacyPolicyActivity.open, which tries the asset first and passes
 * both strings on through the Intent. Either value may be null.
 */
package com.prisario.privacy;

/**
 * What {@link PrivacyPolicyActivity} shows: the bundled asset file and the online copy.
 */
public class PrivacyPolicyParams {
    private String assetFileName;
    private String remoteUrl;

    public String getAssetFileName() {
        return assetFileName;
    }

    public void setAssetFileName(String assetFileName) {
        this.assetFileName = assetFileName;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }
}
