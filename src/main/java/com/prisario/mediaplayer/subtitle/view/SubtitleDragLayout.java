/*
 * Lets the user drag a subtitle view up and down inside this layout and keeps its place on the
 * bound media item as one packed int: the top two bits pick top or bottom alignment and the low 30
 * bits hold the margin. onFinishInflate finds the first SubtitleView child and applies any bound
 * item. bindMediaItem turns the packed value into layout params, and onTouchEvent does the reverse
 * after each move, then posts a delayed task that saves the item off the main thread.
 */
package com.prisario.mediaplayer.subtitle.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.prisario.mediaplayer.entity.MediaItem;

import app.media.util.MediaUtils;
import app.task.KeyedHandler;

public class SubtitleDragLayout extends FrameLayout {
    private int touchSlop;

    public SubtitleDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Subtitle bounds at ACTION_DOWN; each move offsets from these by the total finger distance,
     * not by the last step.
     */
    private final Rect startRect = new Rect();
    private final Rect currentRect = new Rect();
    private int downY;
    private boolean dragging;

    private SubtitleView subtitleView;
    private MediaItem mediaItem;

    public void bindMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
        if (mediaItem != null) {
            //高两位为对齐方向，低30位为边距
            int gravity = mediaItem.getAlbumCount();
            int fixedGravity = gravity & 0xC0000000;
            int fixedMargin = gravity & 0x3FFFFFFF;
            // Zero means nothing is stored, so the subtitle goes to the bottom with a 64 dp
            // margin; any high bits other than 0x40000000 also take the bottom branch.
            if (gravity == 0 && fixedMargin == 0 && fixedGravity == 0) {
                fixedMargin = MediaUtils.dpToPx(getContext(), 64.0f);
            }

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) subtitleView.getLayoutParams();
            if (lp != null) {
                if (fixedGravity == 0x40000000) {
                    lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    lp.topMargin = fixedMargin;
                    lp.bottomMargin = 0;
                } else {
                    lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    lp.topMargin = 0;
                    lp.bottomMargin = fixedMargin;
                }
            }
            subtitleView.setLayoutParams(lp);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SubtitleView) {
                subtitleView = (SubtitleView) child;
                break;
            }
        }
        bindMediaItem(mediaItem);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || subtitleView == null || mediaItem == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (dragging) {
                    subtitleView.setPressed(false);
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                startRect.set(subtitleView.getLeft(), subtitleView.getTop(), subtitleView.getRight(),
                        subtitleView.getBottom());
                downY = (int) event.getY();
                // Only a press inside the subtitle starts a drag. Because this is also the return
                // value, a press elsewhere returns false and the gesture's later events do not
                // come here.
                dragging = startRect.contains((int) event.getX(), (int) event.getY());
                if (dragging) {
                    subtitleView.setPressed(true);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (dragging) {
                    int dragY = (int) event.getY() - downY;
                    if (Math.abs(dragY) >= touchSlop) {
                        currentRect.set(startRect);
                        currentRect.offset(0, dragY);
                        // Keeps the subtitle inside this layout, at its place across the width.
                        if (currentRect.top < 0) {
                            currentRect.offsetTo(currentRect.left, 0);
                        } else if (currentRect.bottom > getHeight()) {
                            currentRect.offsetTo(currentRect.left, getHeight() - currentRect.height());
                        }
                        subtitleView.layout(currentRect.left, currentRect.top, currentRect.right, currentRect.bottom);

                        Rect r = currentRect;
                        int subtitleGravity;
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) subtitleView.getLayoutParams();
                        if (lp != null) {
                            // The half that holds the subtitle's center picks the anchor: a center
                            // of 750 out of 1000 anchors to the bottom with bottomMargin 1000 -
                            // bottom, so the next layout pass keeps it where it was dragged.
                            if (r.centerY() < getHeight() / 2) {
                                lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                                lp.topMargin = r.top;
                                lp.bottomMargin = 0;

                                subtitleGravity = 0x40000000 | (lp.topMargin & 0x3FFFFFFF);
                            } else {
                                lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                                lp.topMargin = 0;
                                lp.bottomMargin = getHeight() - r.bottom;

                                subtitleGravity = 0x80000000 | (lp.bottomMargin & 0x3FFFFFFF);
                            }
                            MediaItem item = mediaItem;
                            if (item != null) {
                                // The store task reads the item when it runs, so it saves whatever
                                // value the last move left.
                                item.setAlbumCount(subtitleGravity);
                                //数据改变后异步存到数据库
                                KeyedHandler.postDelayed("updateSubtitlePosition", new SubtitleStoreRunnable(this, item), 3000L);
                            }
                        }
                    }
                }
                break;
            }
        }
        return dragging;
    }

}
