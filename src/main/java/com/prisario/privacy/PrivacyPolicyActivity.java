/*
 * Shows the policy text from the bundled asset full screen, or sends the user to the online copy
 * instead. open reads the asset once to decide, but only the two names travel in the Intent.
 * onCreate therefore reads the asset again, and if that read now fails it opens the URL and
 * finishes, so no empty screen is left behind.
 */
package com.prisario.privacy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows the privacy policy text from the bundled asset. When the asset cannot be read, the online
 * copy opens in a browser instead.
 */
public class PrivacyPolicyActivity extends Activity {
    private static final String EXTRA_ASSET = "privacy_asset";
    private static final String EXTRA_URL = "privacy_url";

    public static void open(Activity activity, PrivacyPolicyParams params) {
        // A null name or an unreadable asset goes straight to the browser. If the URL is null too,
        // openUrl returns false, the result is ignored, and nothing opens.
        if (PrivacyPolicyHelper.readAsset(activity, params.getAssetFileName()) == null) {
            PrivacyPolicyHelper.openUrl(activity, params.getRemoteUrl());
            return;
        }
        Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
        intent.putExtra(EXTRA_ASSET, params.getAssetFileName());
        intent.putExtra(EXTRA_URL, params.getRemoteUrl());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = PrivacyPolicyHelper.readAsset(this, getIntent().getStringExtra(EXTRA_ASSET));
        if (text == null) {
            PrivacyPolicyHelper.openUrl(this, getIntent().getStringExtra(EXTRA_URL));
            finish();
            return;
        }
        // Converts 16 dp to pixels for the current density; the cast rounds down to whole pixels.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        TextView textView = new TextView(this);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setText(text);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
    }
}
