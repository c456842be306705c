/*
 * Frame layout that shows the AppWall count on its main_gift_count child, opens GiftActivity on
 * click, and can play a scale animation on itself. It subscribes to AppWall changes only while
 * attached to a window and refreshes once on attach so the badge starts current.
 */
package com.prisario.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.prisario.appwall.AppWall;
import com.prisario.appwall.AppWallCountView;
import com.prisario.appwall.data.DataChangeListener;
import com.prisario.appwall.display.GiftActivity;

import video.player.hd.videoplayer.R;

public class AppWallView extends FrameLayout implements View.OnClickListener, DataChangeListener {
   private AppWallCountView countView;
   private final Animation animation;

   public AppWallView(Context context, AttributeSet attrs) {
      super(context, attrs);
      // Loaded once here and reused for every playAnimation call.
      this.animation = AnimationUtils.loadAnimation(context, R.anim.appwall_ainm_scale);
      this.setOnClickListener(this);
   }

   public void playAnimation() {
      this.startAnimation(this.animation);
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
      this.countView = (AppWallCountView)this.findViewById(R.id.main_gift_count);
   }

   public void onClick(View view) {
      GiftActivity.start(this.getContext(), 0);
   }

   @Override
   public void onDataChanged() {
      // Skipped until the child has been found; counts above zero are shown as text, anything else
      // hides the badge with GONE.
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
