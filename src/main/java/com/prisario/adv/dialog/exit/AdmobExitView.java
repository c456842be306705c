/*
 * Supplies exit-dialog content backed by a native ad container from AdvManager. createView runs
 * through the base class's lazy getView; it fetches the container and sizes its poster from the
 * shorter screen side. getView then hides the poster in landscape and shows it in portrait each
 * time the view is requested.
 */
package com.prisario.adv.dialog.exit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.prisario.adv.AdvManager;
import com.prisario.adv.NativeAdsContainer;
import com.lb.library.CommonUtil;
import com.lb.library.UiUtil;

import video.player.hd.videoplayer.R;

public class AdmobExitView extends BaseExitView {
    private NativeAdsContainer container;
    private View posterView;

    public AdmobExitView(Context context) {
        super(context);
    }

    @Override
    public View getView(boolean landscape) {
        View view = super.getView(landscape);
        if (posterView != null) {
            CommonUtil.setViewHidden(posterView, landscape);
        }
        return view;
    }

    @Override
    protected View createView(LayoutInflater inflater, boolean landscape) {
        // This may return null; the base class does not cache a null view, so the next getView
        // tries again.
        container = AdvManager.getInstance().createNativeView("ADMOB_NATIVE",
                R.layout.adv_exit_dialog_admob);
        if (container != null) {
            posterView = container.findViewById(R.id.admob_native_poster);
            // The -1 width is MATCH_PARENT. A 1080 px shorter side gives a height of 607 px, since
            // 1080 * 9 / 16 = 607.5 is truncated.
            posterView.setLayoutParams(new LinearLayout.LayoutParams(-1,
                    (int) (UiUtil.getShorterSide(context) * 9 / 16f)));
        }
        return container;
    }

}
