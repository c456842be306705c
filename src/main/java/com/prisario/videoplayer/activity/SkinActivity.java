/*
 * Shows six skin swatches, each filled with a color from SkinManager and marked when it equals the
 * color saved in the app config, and repaints the title and body when night mode changes. onCreate
 * binds each swatch view to the color at the same index and attaches a click listener carrying
 * that index, with the back button given -1. It then registers the activity with both SkinManager
 * and ColorManager, and onDestroy removes both registrations. refreshSkinColors styles the title
 * views with ColorManager in night mode or SkinManager otherwise, and gives the body a fixed color
 * for each mode.
 */
package com.prisario.videoplayer.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisario.videoplayer.activity.base.BaseActivity;
import com.prisario.videoplayer.activity.base.MyApplication;
import com.prisario.videoplayer.view.skin.SkinChangeListener;

import core.base.video.helper.ActivityHelper;
import core.base.video.manager.ColorManager;
import core.base.video.manager.NightModeListener;
import core.base.video.manager.SkinManager;

import video.player.hd.videoplayer.R;

public class SkinActivity extends BaseActivity implements NightModeListener, SkinChangeListener {

    /**
     * Selection marker of each swatch, stored at the same index as skinItemIds and colors.
     */
    ImageView[] itemSelectViews;
    /**
     * Skin colors from SkinManager; onCreate reads colors[i] for every index of skinItemIds, so
     * the array needs at least six entries.
     */
    int[] colors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_skin);
        if(Build.VERSION.SDK_INT >= 21) {
            // Transparent status bar with the layout drawn behind it
            Window window = this.getWindow();
            window.addFlags(-2147483648);
            window.clearFlags(67108864);
            window.setStatusBarColor(0);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(1280);
        }

        this.updateActionBarHeight();
        this.colors = SkinManager.getInstance().getSkinColors();
        // The back button gets index -1, distinct from the swatch indexes 0 to 5 given in the loop
        // below.
        this.findViewById(R.id.skin_back).setOnClickListener(new SkinItemClickListener(this, -1));
        this.itemSelectViews = new ImageView[this.skinItemIds.length];

        // For i = 2, for example, the view R.id.skin_03 gets colors[2] as its background, the
        // label R.string.skin_03 and a listener carrying index 2.
        for(int i = 0; i < this.skinItemIds.length; i++){
            View itemView = findViewById(this.skinItemIds[i]);
            RelativeLayout colorLayout = (RelativeLayout)itemView.findViewById(R.id.skin_item_color);
            TextView textView = (TextView)itemView.findViewById(R.id.skin_item_text);
            ImageView selectView = (ImageView)itemView.findViewById(R.id.skin_item_select);
            colorLayout.setBackgroundColor(this.colors[i]);
            textView.setText(this.skinNameIds[i]);
            // Only a swatch whose color equals the saved skin color shows its marker; the others
            // keep the visibility the layout gives them, so with no match none is shown.
            if (this.colors[i] == MyApplication.config.getSkinColor()) {
                selectView.setVisibility(View.VISIBLE);
            }

            this.itemSelectViews[i] = selectView;
            colorLayout.setOnClickListener(new SkinItemClickListener(this, i));
        }

        // ActivityHelper.setup runs only on a fresh start, not when the activity is recreated from
        // saved state.
        if(savedInstanceState == null) {
            ActivityHelper.setup(this, false, null);
        }

        // These three layouts must be found before refreshSkinColors runs, since it styles them
        // directly.
        this.titleParentLayout = (LinearLayout)this.findViewById(R.id.layout_skin_title_parent);
        this.titleLayout = (LinearLayout)this.findViewById(R.id.layout_skin_title);
        this.bodyLayout = (LinearLayout)this.findViewById(R.id.layout_skin_body);
        this.refreshSkinColors();
        SkinManager.getInstance().addListener((SkinChangeListener) this);
        ColorManager colorManager = ColorManager.getInstance();
        // The contains check keeps a duplicate entry of this activity out of ColorManager's shared
        // listeners list.
        if (!colorManager.listeners.contains(this)) {
            colorManager.listeners.add(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Both registrations made in onCreate are undone before super.onDestroy, so neither
        // manager keeps this activity in its listener list.
        SkinManager.getInstance().removeListener(this);
        ColorManager colorManager = ColorManager.getInstance();
        if (colorManager.listeners.contains(this)) {
            colorManager.listeners.remove(this);
        }
        super.onDestroy();
    }

    @Override
    public void onNightModeChanged(boolean enabled) {
        // A night mode change repaints only the title and body; the swatches keep their skin
        // colors.
        this.refreshSkinColors();
    }

    @Override
    public void onColorChanged(int color) {
        // Picking a skin color leaves night mode
        ColorManager.getInstance().setNightMode(false);
    }

    /**
     * Needs the three layout fields set first; each branch styles the same three layouts, night
     * mode through ColorManager and day mode through SkinManager, each with its own fixed body
     * color.
     */
    public void refreshSkinColors() {
        if(ColorManager.getInstance().isNightMode()) {
            ColorManager.getInstance().applyTitleParent(this.titleParentLayout);
            ColorManager.getInstance().applyTitle((ViewGroup)this.titleLayout);
            this.bodyLayout.setBackgroundColor(-14803167);
        } else {
            SkinManager.getInstance().applyTitleParent(this.titleParentLayout);
            SkinManager.getInstance().applyTitle(this.titleLayout);
            this.bodyLayout.setBackgroundColor(-986896);
        }

    }

    /**
     * Swatch views in display order; index i here matches skinNameIds[i], colors[i] and
     * itemSelectViews[i].
     */
    private final int[] skinItemIds = new int[]{
            R.id.skin_01,
            R.id.skin_02,
            R.id.skin_03,
            R.id.skin_04,
            R.id.skin_05,
            R.id.skin_06};
    private final int[] skinNameIds = new int[]{
            R.string.skin_01,
            R.string.skin_02,
            R.string.skin_03,
            R.string.skin_04,
            R.string.skin_05,
            R.string.skin_06};

    private LinearLayout titleParentLayout;
    private LinearLayout titleLayout;
    private LinearLayout bodyLayout;
}
