/*
 * Clickable menu row that mirrors the AppWall count in its main_gift_count child and opens
 * GiftActivity when tapped. It listens to AppWall only while attached, refreshing once on attach
 * so the badge is current before any change arrives.
 */
package com.prisario.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.prisario.appwall.AppWall;
import com.prisario.appwall.data.DataChangeListener;
import com.prisario.appwall.display.GiftActivity;

import video.player.hd.videoplayer.R;

public class AppWallLeftMenuView extends RelativeLayout implements View.OnClickListener, DataChangeListener {
   private AppWallLeftMenuCountView countView;

   public AppWallLeftMenuView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.setOnClickListener(this);
   }

   protected void onAttachedToWindow() {
      this.onDataChanged();
      AppWall.getInstance().addListener(this);
      super.onAttachedToWindow();
   }

   protected void onDetachedFromWindow() {
      AppWall.getInstance().removeListener(this);
      super.onDetachedFromWindow();
   }

   protected void onFinishInflate() {
      super.onFinishInflate();
      this.countView = (AppWallLeftMenuCountView)this.findViewById(R.id.main_gift_count);
   }

   public void onClick(View view) {
      GiftActivity.start(this.getContext(), 0);
   }

   @Override
   public void onDataChanged() {
      // countView stays null until inflation finishes or if the child is absent; a count of zero
      // or less hides the badge entirely.
      if(this.countView != null) {
         int count = AppWall.getInstance().getCount();
         if(count > 0) {
            this.countView.setText(String.valueOf(count));
            this.countView.setVisibility(View.VISIBLE);
         } else {
            this.countView.setVisibility(View.GONE);
         }
      }

   }
}
