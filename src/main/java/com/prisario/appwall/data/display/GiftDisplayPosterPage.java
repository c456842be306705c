/*
 * Fills the poster variant of the gift page and tunes it to the screen's shape. The ratio of
 * screen height to shorter side picks the poster's layout weight and top margin and the
 * description's text size. The smallest screen side in dp then picks the final line spacing. The
 * poster is clickable along with the other views and opens the gift through the base handler.
 */
package com.prisario.appwall.data.display;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.prisario.adv.AdImageLoader;
import com.prisario.appwall.util.GiftTextUtil;

import app.media.util.MediaUtils;

import com.lb.library.UiUtil;

import video.player.hd.videoplayer.R;

public class GiftDisplayPosterPage extends GiftDisplayBase {

    /**
     * Bitmap passed in at construction and shown as it is in the poster view; a null bitmap leaves
     * the view without an image.
     */
    private Bitmap poster;

    public GiftDisplayPosterPage(Bitmap poster) {
        this.poster = poster;
    }

    @Override
    protected void bindViews() {
        ImageView icon = (ImageView) activity.findViewById(R.id.gift_display_icon);
        ImageView posterView = (ImageView) activity.findViewById(R.id.gift_display_poster);
        posterView.setImageBitmap(poster);
        TextView title = (TextView) activity.findViewById(R.id.gift_display_title);
        TextView desView = (TextView) activity.findViewById(R.id.gift_display_des);

        title.setText(gift.getName());
        desView.setText(GiftTextUtil.buildDetails(activity, gift.getDescription(), R.drawable.gift_display_rocket));

        // The cast assumes the poster's params are LinearLayout params. When no params exist yet,
        // full-width, zero-height ones are created.
        LayoutParams posterViewLP = (LayoutParams) posterView.getLayoutParams();
        if (posterViewLP == null)
            posterViewLP = new LayoutParams(LayoutParams.MATCH_PARENT, 0);

        int width = UiUtil.getShorterSide(activity);
        int height = UiUtil.getScreenHeight(activity);

        // Skipped when either size is zero or less, which leaves the poster's layout params
        // untouched.
        if (width > 0 && height > 0) {
            float wh = ((float) height) / width;
            float lineSpace = 1.2f;
            float des_size = 14;

            // Example: 1080 by 1920 gives about 1.778, which is below 1.78, so it gets weight 100,
            // a 12dp margin and size 14. 1080 by 2340 gives about 2.17 and lands in the last
            // branch with weight 20, a 4dp margin and size 15.
            if (wh < 1.67f) {
                des_size = 13;
                lineSpace = 1.1f;
                posterViewLP.weight = 100;
                posterViewLP.topMargin = MediaUtils.dpToPx(activity, 8);

            } else if (wh < 1.78f) {
                posterViewLP.weight = 100;
                posterViewLP.topMargin = MediaUtils.dpToPx(activity, 12);

            } else if (wh < 2) {
                posterViewLP.weight = 30;
                posterViewLP.topMargin = MediaUtils.dpToPx(activity, 16);
                lineSpace = 1.3f;

            } else {
                posterViewLP.weight = 20;
                posterViewLP.topMargin = MediaUtils.dpToPx(activity, 4);
                lineSpace = 1.4f;
                des_size = 15;
            }

            desView.setLineSpacing(desView.getLineSpacingExtra(), lineSpace);
            desView.setTextSize(TypedValue.COMPLEX_UNIT_SP, des_size);
            // getTextSize now returns the new size in pixels, so the bottom margin is the top
            // margin minus one text height. With 4dp at density 3 (12px) and 15sp at scale 3
            // (45px), it comes to -33.
            int v = (int) (posterViewLP.topMargin - desView.getTextSize());
            posterViewLP.bottomMargin = v;

            posterView.setLayoutParams(posterViewLP);
        }

        // Runs after the ratio block on every bind, so the multiplier set there is replaced: a
        // shorter side under 360dp gets 1.0, otherwise 1.4, and both keep the existing extra
        // spacing. Example: 1080px at density 3 is exactly 360dp, so it gets 1.4.
        DisplayMetrics metrics = UiUtil.getScreenMetrics(activity);
        int minDp = (int) (Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density);
        if (minDp < 360) {
            desView.setLineSpacing(desView.getLineSpacingExtra(), 1.0f);
        } else {
            desView.setLineSpacing(desView.getLineSpacingExtra(), 1.4f);
        }

        AdImageLoader.loadImage(icon, gift.getImageUrl());

        icon.setOnClickListener(this);
        title.setOnClickListener(this);
        desView.setOnClickListener(this);

        activity.findViewById(R.id.gift_display_close).setOnClickListener(this);
        activity.findViewById(R.id.appwall_details_group).setOnClickListener(this);
        activity.findViewById(R.id.gift_display_download).setOnClickListener(this);
        activity.findViewById(R.id.gift_display_poster).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gift_display_poster;
    }


}
