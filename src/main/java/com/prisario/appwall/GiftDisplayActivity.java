/*
 * Shows one promoted gift full-screen with an optional strip of recommended gifts, and reports
 * what happens to an AdvListener. The static start methods put the gift, the gift list and a
 * listener key into the launch intent, and keep the listener object in the static listeners map
 * under that key until onCreate looks it up. The listener hears onDisplayed once the views are
 * filled, onFailed when there is no gift, and onClosed from finish or onDestroy. removeListener
 * clears both the map entry and the field, so the closing callback fires at most once. Clicking
 * the main gift or a recommended tile marks that gift read, closes the screen and hands the gift
 * to AppWall.openGift.
 */
package com.prisario.appwall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.AdImageLoader;
import com.prisario.adv.ad.AdStateListener;
import com.prisario.adv.listener.AdvListener;
import com.prisario.appwall.selection.SameEntitySelector;
import com.prisario.appwall.util.GiftTextUtil;
import app.media.util.MediaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import video.player.hd.videoplayer.R;

public class GiftDisplayActivity extends Activity implements View.OnClickListener {

	/**
	 * Keyed by the launch time in milliseconds as a string. start writes an entry and the activity
	 * reads it; the entry stays until removeListener runs.
	 */
	private static final Map listeners = new HashMap();

	private static final String KEY_GIFT = "KEY_GIFT";
	private static final String KEY_GIFT_LIST = "KEY_GIFT_LIST";
	private static final String KEY_LISTENER = "KEY_LISTENER";

	private GiftEntity gift;
	//推荐应用
	private ArrayList giftList;
	private AdvListener listener;
	private String listenerKey;

	@Override
	protected void onCreate(Bundle arg0) {
		// Window features must be requested before any content is set, so this comes ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				
		super.onCreate(arg0);

		Intent intent = getIntent();
		if (null != intent) {
			gift = intent.getParcelableExtra(KEY_GIFT);
			giftList = intent.getParcelableArrayListExtra(KEY_GIFT_LIST);
			listenerKey = intent.getStringExtra(KEY_LISTENER);
			if (listenerKey != null) {
				listener = (AdvListener) listeners.get(listenerKey);
			}
		}
		// With no gift there is nothing to show. The listener hears onFailed and is removed first,
		// so the finish call below finds it null and does not also report onClosed.
		if (gift == null) {
			if (listener != null) {
				listener.onFailed("No Gift to display");
				removeListener();
			}
			finish();
			return;
		}
        setContentView(R.layout.activity_gift_display);

        ImageView icon = (ImageView) findViewById(R.id.gift_display_icon);
        TextView title = (TextView) findViewById(R.id.gift_display_title);
        TextView description = (TextView) findViewById(R.id.gift_display_des);
        
		title.setText(gift.getTitle());
		description.setText(GiftTextUtil.formatDescription(this, gift.getDescription()));
		AdImageLoader.loadImage(icon, gift.getIconUrl());

		icon.setOnClickListener(this);
		title.setOnClickListener(this);
		description.setOnClickListener(this);
		findViewById(R.id.appwall_details_group).setOnClickListener(this);
		
		TextView download = (TextView) findViewById(R.id.gift_display_download);
		Drawable background = MediaUtils.createRoundRipple(
				getResources().getColor(R.color.appwall_color_blue), 0x33FFFFFF, MediaUtils.dpToPx(this, 100));
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			download.setBackgroundDrawable(background);
		} else {
			download.setBackground(background);
		}
		download.setOnClickListener(this);
		// The icon is a square slightly larger than the text. For example, a text size of 42 px
		// plus 12 px returned by spToPx gives 54 px bounds.
		int width = (int) download.getTextSize() + MediaUtils.spToPx(this, 4);
		Drawable drawable = getResources().getDrawable(R.drawable.gift_display_google);
		drawable.setBounds(0, 0, width, width);
		download.setCompoundDrawables(drawable, null, null, null);
		
		TextView close = (TextView) findViewById(R.id.gift_display_close);
		close.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		close.setOnClickListener(this);
		
		ViewGroup gifts = (ViewGroup) findViewById(R.id.gift_display_gift);
		int giftSize = giftList == null ? 0 : giftList.size();
		int childCount = gifts.getChildCount();
		// Each child of the strip is a fixed slot. Slots past the end of giftList become INVISIBLE
		// rather than GONE, so they keep their space: with three slots and two gifts, slot 2 is
		// hidden, and a null list hides every slot.
		for (int i = 0; i < childCount; i++) {
			if (i >= giftSize) {
				gifts.getChildAt(i).setVisibility(View.INVISIBLE);
				continue;
			}
			GiftEntity gift = (GiftEntity) giftList.get(i);
			View v = gifts.getChildAt(i);
			ImageView giftIcon = (ImageView) v.findViewById(R.id.adv_gift_icon);
			TextView giftTitle = (TextView) v.findViewById(R.id.adv_gift_title);
			giftTitle.setText(gift.getTitle());
			AdImageLoader.loadImage(giftIcon, gift.getIconUrl());
			// The tag carries the gift to onClick, whose default branch reads it back.
			v.setTag(gift);
			v.setOnClickListener(this);
		}
		
		// onDisplayed is reported only after every view has been filled.
		if (listener != null) {
			listener.onDisplayed();
		}
	}
	
	/**
	 * Besides clearing the shared map entry, this nulls the field, and that null field is what
	 * stops finish and onDestroy from reporting onClosed again.
	 */
	private void removeListener() {
		if (listenerKey != null) {
			listeners.remove(listenerKey);
		}
		this.listener = null;
	}

	/**
	 * Nothing is launched for a null gift; onFailed is reported at once instead. Contexts that are
	 * not an Activity get FLAG_ACTIVITY_NEW_TASK, which Android needs to start an activity from
	 * outside one.
	 */
	public static void start(Context context, GiftEntity gift, ArrayList giftList, AdvListener listener) {
		Intent intent = new Intent(context, GiftDisplayActivity.class);
		if (null != gift) {
			intent.putExtra(KEY_GIFT, gift);
			if (listener != null) {
				String key = String.valueOf(System.currentTimeMillis());
				listeners.put(key, listener);
				intent.putExtra(KEY_LISTENER, key);
			}
			if (giftList != null) {
				intent.putParcelableArrayListExtra(KEY_GIFT_LIST, giftList);
			}
			if (!(context instanceof Activity)) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} else if (listener != null) {
			listener.onFailed("No Gift to display");
		}
	}

	/**
	 * Start for an ad shower: display reports the ad opened; close and failure both report it
	 * closed, so the shower's close callback runs either way.
	 */
	public static void start(Context context, GiftEntity gift, final AdStateListener stateListener) {
		// Passing a null gift list hides every recommendation slot on the screen.
		start(context, gift, null, new AdvListener() {
			@Override
			public void onFailed(String message) {
				stateListener.onAdClosed();
			}

			@Override
			public void onDisplayed() {
				stateListener.onAdOpened();
			}

			@Override
			public void onClosed() {
				stateListener.onAdClosed();
			}
		});
	}

	/**
	 * Marks the cached entry that equals the clicked gift as read. Does nothing when the gift is
	 * null or not cached.
	 */
	private void markGiftRead(GiftEntity giftClicked) {
		if (giftClicked == null) {
			return;
		}
		// The lookup returns the data source's own entry matched by SameEntitySelector. The read
		// flag is therefore set on that cached object, not on the gift this activity received
		// through its intent.
		GiftEntity giftEntity = (GiftEntity) AppWall.getInstance().getDataSource().query(new SameEntitySelector(giftClicked));
		if (giftEntity != null) {
			giftEntity.setRead(true);
		}
	}
	
	@Override
	public void finish() {
		// In onClick, finish runs before openGift, so the listener learns of the close before the
		// gift is opened.
		super.finish();
		if (listener != null) {
			listener.onClosed();
			removeListener();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.gift_display_close) {
			finish();
		} else if (v.getId() == R.id.gift_display_download
				|| v.getId() == R.id.gift_display_icon
				|| v.getId() == R.id.gift_display_title
				|| v.getId() == R.id.gift_display_des
				|| v.getId() == R.id.appwall_details_group) {
			// All of these views stand for the main gift of the screen.
			markGiftRead(gift);
			finish();
			AppWall.getInstance().openGift(gift);
		} else {
			// Any other clicked view is a recommendation slot, whose gift comes from the tag set
			// in onCreate.
			GiftEntity gift = (GiftEntity) v.getTag();
			markGiftRead(gift);
			finish();
			AppWall.getInstance().openGift(gift);
		}
	}

	@Override
	protected void onDestroy() {
		// Reports the close when the activity is destroyed without finish having run. After finish
		// the listener is already null and this does nothing.
		if (listener != null) {
			listener.onClosed();
			removeListener();
		}
		super.onDestroy();
	}
}
