/*
 * Supplies the privacy dialog's config and reacts to consent. getConfig names a bundled asset and
 * a URL for the policy text. onAgreed requests storage permission, then initializes Firebase
 * Analytics and AdvManager.
 */
package com.prisario.music.activity.music;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.prisario.adv.AdvManager;
import com.prisario.privacy.PrivacyCallback;
import com.prisario.privacy.PrivacyConfig;

class WelcomePrivacyCallback implements PrivacyCallback {
    final WelcomeActivity activity;

    WelcomePrivacyCallback(WelcomeActivity welcomeActivity) {
        this.activity = welcomeActivity;
    }

    @Override // com.prisario.privacy.PrivacyCallback
    public PrivacyConfig getConfig() {
        PrivacyConfig config = new PrivacyConfig();
        config.setAssetName("AppPrivacy.txt");
        config.setUrl("https://policy.example/AppPrivacy.txt");
        return config;
    }

    @Override // com.prisario.privacy.PrivacyCallback
    public void onAgreed() {
        this.activity.requestStoragePermission();
        // getInstance is called for its side effect; the returned instance is discarded.
        FirebaseAnalytics.getInstance(this.activity);
        Context applicationContext = this.activity.getApplicationContext();
        // Given the application context rather than the activity.
        AdvManager.getInstance().init(applicationContext);
    }
}
