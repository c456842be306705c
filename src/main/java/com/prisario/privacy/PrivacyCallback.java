/*
 * getConfig is read once per show; onAgreed runs only after the agreement has been stored.
 */
package com.prisario.privacy;

/**
 * The host of a {@link PrivacyPolicyView}: supplies the policy source and continues once the user
 * has agreed.
 */
public interface PrivacyCallback {
    PrivacyConfig getConfig();

    void onAgreed();
}
