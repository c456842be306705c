/*
 * Theme picker screen: a horizontal list of every preset colour style, shown over a live
 * VideoFolderFragment preview. initViews adds the preview fragment and shows an interstitial only
 * when there is no saved state. On a theme change event, the preview background is redrawn from
 * the new style's default gradient and the list rebinds. The options menu inflates the video
 * settings menu and sets the same image on both children of its app wall flipper.
 */
package com.prisario.music.activity.video;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.video.folder.VideoFolderFragment;
import app.theme.ColorStyle;
import app.theme.ThemePresets;
import app.overlay.AdManager;
import com.prisario.appwall.AppWallAnimLayout;
import com.prisario.music.activity.base.ActivityThemeHelper;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CustomToolbarLayout;
import com.prisario.music.view.ScaleRelativeLayout;

import video.player.hd.videoplayer.R;

public class SkinActivity extends BaseMediaActivity {
    private RecyclerView recyclerView;
    private View mainFragmentParent;
    private ScaleRelativeLayout scaleLayout;
    SkinAdapter skinAdapter;

    @Override
    protected void onRelease() {
        ActivityThemeHelper.release(this);
    }

    @Override
    @app.bus.EventSubscriber
    public void onThemeChanged(ColorStyle colorStyle) {
        super.onThemeChanged(colorStyle);
        this.mainFragmentParent.setBackground(colorStyle.createDefaultGradient());
        this.skinAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews(View view, Bundle bundle) {
        ((CustomToolbarLayout) findViewById(R.id.custom_toolbar_layout)).setupToolbar(this, getString(R.string.video_left_menu_themes), R.drawable.vector_menu_back, new SkinCloseClickListener(this));
        ScaleRelativeLayout scaleRelativeLayout = (ScaleRelativeLayout) findViewById(R.id.scale_relative_layout);
        this.scaleLayout = scaleRelativeLayout;
        scaleRelativeLayout.setInterceptTouch(true);
        this.mainFragmentParent = findViewById(R.id.main_fragment_parent);
        // Only on first creation; after a restore, the fragment manager brings back the existing
        // fragment by itself.
        if (bundle == null) {
            // Preview fragment shown behind the theme list
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.main_fragment, new VideoFolderFragment(), VideoFolderFragment.class.getSimpleName());
            transaction.commit();
        }
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView_skin);
        this.recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Orientation 0 is horizontal, so the theme presets scroll sideways.
        linearLayoutManager.setOrientation(0);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        // One adapter item for each style that ThemePresets.createAllStyles returns.
        SkinAdapter skinAdapter = new SkinAdapter(this, ThemePresets.createAllStyles());
        this.skinAdapter = skinAdapter;
        this.recyclerView.setAdapter(skinAdapter);
        // The interstitial is shown on a fresh start, not when the activity is recreated.
        if (bundle == null) {
            AdManager.showFeaturesInterstitial(this, false, null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_skin;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps repeated calls from adding the same items again.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_video_settings, menu);
        View actionView = menu.findItem(R.id.menu_appwall).getActionView();
        // Each of the flipper's first two children holds a view with the same id; both get the
        // item_ad image, but only when both are ImageViews.
        ViewFlipper viewFlipper = (AppWallAnimLayout) ((FrameLayout) actionView).findViewById(R.id.appwall_anim_layout);
        View findViewById = viewFlipper.getChildAt(0).findViewById(R.id.setting_appwall_ad);
        View findViewById2 = viewFlipper.getChildAt(1).findViewById(R.id.setting_appwall_ad);
        if ((findViewById instanceof ImageView) && (findViewById2 instanceof ImageView)) {
            ((ImageView) findViewById).setImageResource(R.drawable.item_ad);
            ((ImageView) findViewById2).setImageResource(R.drawable.item_ad);
        }
        return true;
    }
}
