/*
 * Gives every grid cell an equal inset on all four sides and paints a filled band of the
 * configured color under each laid-out child except adapter position 0. getItemOffsets reserves
 * the space and onDraw fills it. Both use the same spacing value, so the band covers the gap
 * between one row and the next.
 */
package com.prisario.music.view.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    private Paint dividerPaint;
    private int spacing;

    public GridDividerDecoration(int spacing, int color) {
        this.spacing = spacing;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(color);
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        dividerPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Each cell gets half the spacing on every side, so two neighbours end up one full spacing
        // apart. For example, spacing 10 gives 5 px per side and a 10 px gap; because of integer
        // division, spacing 11 also gives 5 px per side.
        int half = spacing / 2;
        outRect.set(half, half, half, half);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        // The cast requires a GridLayoutManager; any other layout manager makes this throw a
        // ClassCastException.
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        int spanCount = manager.getSpanCount();
        int itemCount = parent.getAdapter().getItemCount();
        for (int index = 0; index < childCount; index++) {
            View view = parent.getChildAt(index);
            int position = parent.getLayoutManager().getPosition(view);
            int top = view.getTop();
            int bottom = view.getBottom();
            int left = view.getLeft();
            int right = view.getRight();
            // The item at adapter position 0 never gets a band below it.
            if (position == 0) {
                continue;
            }
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            RectF rectF = new RectF();
            int halfSpacing = spacing / 2;
            // The band reaches half the spacing plus the margin past each side of the child, so it
            // also covers the column gaps. For example, a child from x 0 to 100 with spacing 10
            // and no margins gets a band from -5 to 105.
            rectF.left = left - halfSpacing - layoutParams.leftMargin;
            rectF.top = bottom + layoutParams.bottomMargin;
            rectF.right = right + halfSpacing + layoutParams.rightMargin;
            // The band is exactly spacing tall and starts below the bottom margin. It fills this
            // cell's lower half-inset and the upper half-inset of the cell below.
            rectF.bottom = bottom + spacing + layoutParams.bottomMargin;
            c.drawRect(rectF, dividerPaint);
        }
    }
}
