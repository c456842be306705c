/*
 * Shows a picker of six colour swatches. Each swatch is filled from the SkinManager colour at the
 * same index and labelled with a string. The swatch that equals the current skin colour shows its
 * selection mark. Every swatch gets a SkinClickListener carrying its index, and the back button
 * gets one with index -1. The mark views are kept in skinViews, in the same order as the swatches.
 */
package com.zenlavex.lite.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisario.adv.AdManager;
import com.zenlavex.lite.activity.base.BaseActivity;
import com.zenlavex.lite.activity.base.MyApplication;
import com.zenlavex.lite.mode.SkinManager;

import video.player.hd.videoplayer.R;

public class SkinActivity extends BaseActivity {
	int[] skinColors;
	ImageView[] skinViews;
	/**
	 * Index i here lines up with index i in skinNameIds and in the colour array. The colour array
	 * must therefore have at least six entries, or the loop throws.
	 */
	private final int[] skinItemIds = { R.id.skin_01, R.id.skin_02,
			R.id.skin_03, R.id.skin_04, R.id.skin_05, R.id.skin_06 };
	private final int[] skinNameIds = { R.string.skin_04, R.string.skin_02,
			R.string.skin_03, R.string.skin_01, R.string.skin_05,
			R.string.skin_06 };

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skin);
		this.skinColors = SkinManager.getInstance().getSkinColors();
		findViewById(R.id.skin_back).setOnClickListener(
				new SkinClickListener(this, -1));
		skinViews = new ImageView[skinItemIds.length];
		for (int i = 0; i < skinItemIds.length; i++) {
			View view = findViewById(skinItemIds[i]);
			RelativeLayout layout = (RelativeLayout) view
					.findViewById(R.id.skin_item_color);
			TextView textView = (TextView) view
					.findViewById(R.id.skin_item_text);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.skin_item_select);

			layout.setBackgroundColor(this.skinColors[i]);
			textView.setText(skinNameIds[i]);
			// A mark is shown only where the swatch colour equals the stored skin colour; all
			// other marks keep their layout default.
			if (this.skinColors[i] == MyApplication.mainHelper.getSkinColor())
				imageView.setVisibility(View.VISIBLE);
			this.skinViews[i] = imageView;
			layout.setOnClickListener(new SkinClickListener(this, i));
		}
		AdManager.getInstance().showAd(this);
	}
}
