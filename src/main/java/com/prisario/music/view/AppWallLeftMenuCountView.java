/*
 * Draws a short centred label, such as a count, inside a square whose side comes from the font
 * height plus vertical padding. Text size and padding come from styled attributes, falling back to
 * 16 and 6; the label starts as "7" until setText replaces it and triggers a redraw.
 */
package com.prisario.music.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import video.player.hd.videoplayer.R;

public class AppWallLeftMenuCountView extends View {
   private Paint paint;
   private float textSize;
   private float verticalPadding;
   private String text;

   public AppWallLeftMenuCountView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.paint = new Paint(1);
      this.textSize = 16.0F;
      this.verticalPadding = 6.0F;
      this.text = "7";
      this.paint.setColor(-1);
      this.paint.setTextAlign(Paint.Align.CENTER);
      TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AppWallLeftMenuCountView);
      this.textSize = array.getDimension(1, this.textSize);
      this.verticalPadding = array.getDimension(0, this.verticalPadding);
   }

   public static float getTextBaselineY(Paint paint, float centerY) {
      Paint.FontMetrics metrics = paint.getFontMetrics();
      // Baseline for text centred on centerY: for example top -20, bottom 5 and descent 4 give
      // centerY - 4 + 12.5 = centerY + 8.5.
      return centerY - metrics.descent + (metrics.bottom - metrics.top) / 2.0F;
   }

   public void setText(String text) {
      this.text = text;
      this.invalidate();
   }

   protected void onDraw(Canvas canvas) {
      String current = this.text;
      float x;
      // Labels of two or more characters draw at 72% of the text size so they fit a square sized
      // for the full size; a null label draws nothing, and each branch nudges the position by a
      // fixed half pixel or two.
      if(current != null && current.length() > 1) {
         this.paint.setTextSize(this.textSize * 0.72F);
         x = (float)this.getWidth() / 2.0F;
         canvas.drawText(this.text, x, getTextBaselineY(this.paint, (float)this.getHeight() / 2.0F) - 0.5F, this.paint);
      } else if(current != null) {
         this.paint.setTextSize(this.textSize);
         x = (float)this.getWidth() / 2.0F - 0.5F;
         canvas.drawText(this.text, x, getTextBaselineY(this.paint, (float)this.getHeight() / 2.0F) - 2.0F, this.paint);
      }

   }

   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      this.paint.setTextSize(this.textSize);
      Paint.FontMetrics metrics = this.paint.getFontMetrics();
      // Side = ceil(descent - ascent) + padding, truncated to int: 18.6 becomes 19, plus 6 gives
      // 25. The parent's specs are ignored and the full text size is always used, whatever the
      // label length.
      widthMeasureSpec = (int)Math.ceil((double)(metrics.descent - metrics.ascent));
      widthMeasureSpec = (int)((float)widthMeasureSpec + this.verticalPadding);
      widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthMeasureSpec, 1073741824);
      super.onMeasure(widthMeasureSpec, widthMeasureSpec);
   }
}
