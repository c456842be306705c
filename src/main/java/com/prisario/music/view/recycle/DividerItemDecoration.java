/*
 * Reserves space for and draws RecyclerView item separators below each item, or above it in a
 * reversed layout. The constructor fixes the kind: PAINT when the builder has a paint provider,
 * COLOR when it has a color, otherwise DRAWABLE from the builder's drawable or the theme's
 * listDivider. getItemOffsets and onDraw share getLastRowItemCount, getSpanIndex and
 * getDividerSize, which read the layout manager so a grid gets one divider per row. style must be
 * a non-null DefaultDividerStyle and config a non-null DefaultDividerConfig, or measuring and
 * drawing throw.
 */
package com.prisario.music.view.recycle;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Theme attribute read only when the builder gives no paint provider, color or drawable; the
     * divider is entry 0.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    /**
     * Selects the drawDividers branch: DRAWABLE sets bounds on a Drawable and draws it, while
     * COLOR and PAINT draw a line through the divider band.
     */
    protected DividerKind kind;
    /**
     * Must be a DrawableDivider, because drawing and the intrinsic-height size fallback both cast
     * it to one.
     */
    protected DividerDrawable drawable;
    /**
     * When set, it wins over every other source: it supplies the paint for each line, and its
     * stroke width gives the reserved size.
     */
    protected DividerPaintProvider paintProvider;
    /**
     * True makes every item pass the last-row test, so the final row also gets an offset and a
     * divider.
     */
    protected boolean skipFirst;
    /**
     * True zeroes every offset and moves each drawn divider by its size toward the item, so the
     * divider falls inside the item's own bounds.
     */
    protected boolean skipLast;
    private DividerConfig config;

    protected DividerItemDecoration(ConfigurableDividerBuilder builder) {
        kind = DividerKind.DRAWABLE;
        // Sources are tried in order: paint provider, color, drawable, theme divider. Only the
        // first one present is kept.
        if (builder.paintProvider != null) {
            kind = DividerKind.PAINT;
            paintProvider = builder.paintProvider;

        } else if (builder.dividerColor != null) {
            kind = DividerKind.COLOR;
            dividerColor = builder.dividerColor;
            paint = new Paint();
            // A COLOR divider always ends up with a size provider, DefaultDividerSize if the
            // builder has none, because its stroke width is read from that provider.
            initSizeProvider(builder);

        } else if (builder.drawable != null) {
            drawable = builder.drawable;
            // May stay null; getDividerSize then falls back to the drawable's intrinsic height.
            sizeProvider = builder.sizeProvider;

        } else {
            kind = DividerKind.DRAWABLE;
            // The drawable is taken before the TypedArray is recycled.
            final TypedArray styledAttributes = builder.context.obtainStyledAttributes(ATTRS);
            Drawable divider = styledAttributes.getDrawable(0);
            styledAttributes.recycle();
            drawable = new DrawableDivider(this, divider);
            sizeProvider = builder.sizeProvider;
        }

        style = builder.style;
        skipFirst = builder.skipFirst;
        skipLast = builder.skipLast;
        config = builder.config;
    }

    /**
     * Sets a bottom offset of the divider size for each qualifying item, or a top offset in a
     * reversed layout; items in the last row keep outRect as given unless skipFirst is true.
     * Example: a 5-item linear list has a last row of 1, so positions 0 to 3 get an offset equal
     * to the size and position 4 gets none.
     */
    private void computeItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int itemPosition = parent.getChildAdapterPosition(view);
        final int childCount = parent.getAdapter().getItemCount();
        final int lastRowItemCount = getLastRowItemCount(parent);

        if (skipFirst || itemPosition < childCount - lastRowItemCount) {
            // In a grid this is the row index, so size providers are asked once per row rather
            // than once per item.
            final int spanIndex = getSpanIndex(itemPosition, parent);

            // the style has to be the default style
            if ((DefaultDividerStyle) style == null) {
                throw new NullPointerException();
            }

            if (skipLast) {
                outRect.set(0, 0, 0, 0);

            } else {
                boolean reverseLayout = isReverseLayout(parent);
                final int size = getDividerSize(spanIndex, parent);
                if (reverseLayout) {
                    outRect.set(0, size, 0, 0);
                } else {
                    outRect.set(0, 0, 0, size);
                }
            }
        }
    }

    /**
     * Walks the visible children in layout order and draws at most one divider per adapter
     * position. It uses the same last-row rule as the offsets, and in a grid it draws only for the
     * span-0 item of each row.
     */
    private void drawDividers(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }

        final int childCount = adapter.getItemCount();
        final int lastRowItemCount = getLastRowItemCount(parent);

        final int recyclerViewChildCount = parent.getChildCount();
        // A child whose adapter position is behind the furthest one handled so far, in layout
        // order, is skipped.
        final boolean reversed = isReverseLayout(parent);
        // Starting past any real position lets the first child always pass. Example, forward
        // layout: children at positions 3, 4 and 2 draw for 3 and 4, and 2 is skipped.
        int lastPosition = reversed ? Integer.MAX_VALUE : -1;
        for (int i = 0; i < recyclerViewChildCount; i++) {
            final View child = parent.getChildAt(i);
            final int itemPosition = parent.getChildAdapterPosition(child);
            if (reversed ? itemPosition > lastPosition : itemPosition < lastPosition) {
                continue;
            }
            lastPosition = itemPosition;

            if (skipFirst || itemPosition < childCount - lastRowItemCount) {
                // The other columns of a grid row are skipped; the span-0 item draws across the
                // full width for the whole row.
                if (isNotFirstSpan(itemPosition, parent)) {
                    continue;
                }
                final int spanIndex = getSpanIndex(itemPosition, parent);

                // the style has to be the default style
                if ((DefaultDividerStyle) style == null) {
                    throw new NullPointerException();
                }

                final Rect rect = new Rect(0, 0, 0, 0);
                // Adding the translations makes dividers follow children while they move.
                int tx = (int) child.getTranslationX();
                int ty = (int) child.getTranslationY();

                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int paddingLeft = parent.getPaddingLeft();
                // the default config adds no margin on either side
                if ((DefaultDividerConfig) config == null) {
                    throw new NullPointerException();
                }
                // Left and right edges are the parent's padding edges, both shifted by the
                // child's translationX.
                rect.left = paddingLeft + tx;
                // Both edges come from the parent's padding, not from the child, so the divider
                // spans the full inner width.
                int right = parent.getWidth() - parent.getPaddingRight();
                if ((DefaultDividerConfig) config == null) {
                    throw new NullPointerException();
                }
                rect.right = right + tx;

                final int size = getDividerSize(spanIndex, parent);
                final boolean reverseLayout = isReverseLayout(parent);
                // DRAWABLE fills a band of size pixels just outside the child's margin. Example,
                // forward: bottom 200, bottomMargin 4, size 2 and no translation give top 204 and
                // bottom 206.
                if (kind == DividerKind.DRAWABLE) {
                    if (reverseLayout) {
                        rect.bottom = child.getTop() - params.topMargin + ty;
                        rect.top = rect.bottom - size;
                    } else {
                        rect.top = child.getBottom() + params.bottomMargin + ty;
                        rect.bottom = rect.top + size;
                    }

                } else {

                    // The line kinds use a zero-height rect at the centre of the band, and the
                    // stroke width spreads the line around it. Example: bottom 200, margin 4, size
                    // 6 give y 207, a stroke covering 204 to 210.
                    final int y;
                    if (reverseLayout) {
                        y = child.getTop() - params.topMargin - size / 2 + ty;
                    } else {
                        y = child.getBottom() + params.bottomMargin + size / 2 + ty;
                    }
                    rect.top = y;
                    rect.bottom = y;
                }

                // The shift matches the zero offsets that skipLast sets in computeItemOffsets.
                if (skipLast) {
                    if (reverseLayout) {
                        rect.top = rect.top + size;
                        rect.bottom = rect.bottom + size;
                    } else {
                        rect.top = rect.top - size;
                        rect.bottom = rect.bottom - size;
                    }
                }

                switch (kind) {
                    case DRAWABLE:
                        Drawable divider = ((DrawableDivider) drawable).drawable;
                        divider.setBounds(rect);
                        divider.draw(c);
                        break;

                    case COLOR:
                        // sizeProvider cannot be null here, because the constructor's COLOR branch
                        // always sets one.
                        paint.setColor(((ColorDividerColor) dividerColor).color);
                        paint.setStrokeWidth(sizeProvider.getSize(spanIndex, parent));
                        c.drawLine(
                                rect.left,
                                rect.top,
                                rect.right,
                                rect.bottom,
                                paint
                        );
                        break;

                    case PAINT:
                        // The provider's paint replaces the paint field, so the stroke comes from
                        // the same source as the reserved size.
                        paint = paintProvider.getPaint(spanIndex, parent);

                        c.drawLine(
                                rect.left,
                                rect.top,
                                rect.right,
                                rect.bottom,
                                paint
                        );
                        break;
                }
            }
        }
    }

    /**
     * Any LinearLayoutManager, GridLayoutManager included, reports its reverse flag; other
     * managers count as forward.
     */
    protected boolean isReverseLayout(RecyclerView parent) {
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).getReverseLayout();
        } else {
            return false;
        }
    }

    /**
     * Returns the span group index in a grid and the position itself otherwise. Example: span
     * count 3 with one-span items puts position 7 in group 2.
     */
    private int getSpanIndex(int position, RecyclerView parent) {
        int spanIndex = position;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
            spanIndex = manager.getSpanSizeLookup().getSpanGroupIndex(position, manager.getSpanCount());
        }
        return spanIndex;
    }

    /**
     * Outside a grid, the last row always holds 1 item. In a grid, this scans back to the nearest
     * position where getSpanIndex(position, spanCount) is 0 and counts from there to the end. With 7 items
     * and that position at 4, the result is 3. If no position matches, or the adapter is empty, it
     * stays 1.
     */
    private int getLastRowItemCount(RecyclerView parent) {
        int lastRowItemCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = manager.getSpanSizeLookup();
            final int spanCount = manager.getSpanCount();
            final int childCount = parent.getAdapter().getItemCount();
            for (int i = childCount - 1; i >= 0; i--) {
                if (spanSizeLookup.getSpanIndex(i, spanCount) == 0) {
                    lastRowItemCount = childCount - i;
                    break;
                }
            }
        }

        return lastRowItemCount;
    }

    /**
     * Same precedence as the constructor: the paint's stroke width truncated to int, then the size
     * provider, then the drawable's intrinsic height. A stroke of 2.7 gives 2.
     */
    private int getDividerSize(int spanIndex, RecyclerView parent) {
        final int dividerSize;
        if (paintProvider != null) {
            dividerSize = (int) paintProvider.getPaint(spanIndex, parent).getStrokeWidth();
        } else if (sizeProvider != null) {
            dividerSize = sizeProvider.getSize(spanIndex, parent);
        } else if (drawable != null) {
            dividerSize = ((DrawableDivider) drawable).drawable.getIntrinsicHeight();
        } else {
            throw new RuntimeException("failed to get size");
        }
        return dividerSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        computeItemOffsets(outRect, view, parent, state);
    }

    /**
     * onDraw runs before the children draw, so the dividers paint beneath item views.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawDividers(c, parent, state);
    }

    protected DividerColor dividerColor;
    /**
     * Created once for COLOR; for PAINT it is replaced by each provider paint during drawing.
     */
    private Paint paint;
    /**
     * Set for COLOR, copied from the builder for DRAWABLE, and used for size only when there is no
     * paint provider.
     */
    protected DividerSizeProvider sizeProvider;
    protected DividerStyle style;

    /**
     * True for a grid position whose getSpanIndex(position, spanCount) is above 0. Always false outside a
     * grid.
     */
    private boolean isNotFirstSpan(int position, RecyclerView parent) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
            int spanIndex = manager.getSpanSizeLookup().getSpanIndex(position, manager.getSpanCount());
            return spanIndex > 0;
        }
        return false;
    }

    private void initSizeProvider(DividerBuilder builder) {
        sizeProvider = builder.sizeProvider;
        if (null == sizeProvider) {
            sizeProvider = new DefaultDividerSize(this);
        }
    }
}
