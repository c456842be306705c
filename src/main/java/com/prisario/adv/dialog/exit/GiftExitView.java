/*
 * Supplies exit-dialog content that promotes one GiftEntity. createView inflates the layout once,
 * loads the icon, fills in the title and details, and sends clicks on every clickable part to
 * AppWall.openGift. getView runs on each request and shows the poster only in portrait when its
 * bitmap is already loaded, scaling its height ratio to the screen; otherwise the poster is
 * hidden.
 */
package com.prisario.adv.dialog.exit;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.AdImageLoader;
import com.prisario.appwall.AppWall;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.view.SquareImageView;
import com.lb.library.UiUtil;
import app.media.util.MediaUtils;

import video.player.hd.videoplayer.R;

public class GiftExitView extends BaseExitView implements View.OnClickListener {
    private final GiftEntity gift;
    private SquareImageView posterView;

    public GiftExitView(Context context, GiftEntity gift) {
        super(context);
        this.gift = gift;
    }

    @Override
    public View getView(boolean landscape) {
        View view = super.getView(landscape);
        boolean visible = false;
        // posterView was assigned by createView, which super.getView has just run, so it is
        // available here.
        if (!landscape && gift.getPosterPath() != null && gift.isPosterLoaded()) {
            Bitmap bitmap = AdImageLoader.getBitmap(gift.getPosterPath());
            // 显示ad
            if (bitmap != null && bitmap.getWidth() > 0) {
                // This is the width left on the longer side after 284 dp. Example: a 1920 px
                // longer side at density 3 gives 284 dp = 852 px, so the width is 1068.
                int width = UiUtil.getLongerSide(context) - MediaUtils.dpToPx(context, 284f);
                // 1068 * 0.8 truncates to 854; over a 1080 px shorter side that is about 0.79. The
                // 0.4 floor keeps the poster from getting very short on small screens.
                float widthScale = (float) (int) (width * 0.8f) / UiUtil.getShorterSide(context);
                widthScale = Math.max(0.4f, widthScale);

                // The ratio is the image's own height over width, capped by widthScale. A 1000x500
                // image gives 0.5, which is below 0.79, so 0.5 is used.
                float heightScale = Math.min(bitmap.getHeight() / (float) bitmap.getWidth(), widthScale);
                posterView.setImageBitmap(bitmap);
                posterView.setRatio(heightScale);
                posterView.setVisibility(View.VISIBLE);
                visible = true;
            }
        }
        // This covers landscape, a missing path, a poster not yet loaded and a missing or
        // zero-width bitmap.
        if (!visible) {
            posterView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    protected View createView(LayoutInflater inflater, boolean landscape) {
        View view = inflater.inflate(R.layout.adv_exit_dialog_gift, null);
        posterView = (SquareImageView) view.findViewById(R.id.appwall_poster);
        ImageView icon = (ImageView) view.findViewById(R.id.appwall_image);
        TextView title = (TextView) view.findViewById(R.id.appwall_name);
        TextView desc = (TextView) view.findViewById(R.id.appwall_details);

        AdImageLoader.loadImage(icon, gift.getIconPath());
        title.setText(gift.getTitle());
        desc.setText(gift.getDetails());

        icon.setOnClickListener(this);
        title.setOnClickListener(this);
        desc.setOnClickListener(this);
        view.findViewById(R.id.appwall_details_group).setOnClickListener(this);
        view.findViewById(R.id.appwall_dialog_install).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Every click target opens the same gift.
        AppWall.getInstance().openGift(gift);
    }

}
