/*
 * A vertical layout that inflates its own views, keeps its first child as contentView and its
 * second as the Toolbar, and paints itself in the action bar color. The setup methods give the
 * first child the status bar's height, set the toolbar title and install the toolbar as the
 * activity's support action bar, optionally with a navigation icon. setTitleText then routes later
 * titles through the stored action bar, or straight to the toolbar when none was stored.
 * onFinishInflate must have run before any setup method, because all of them use the children it
 * looks up.
 */
package com.prisario.music.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.prisario.mediaplayer.activity.BaseActivity;
import com.lb.library.UiUtil;

import video.player.hd.videoplayer.R;

public class CustomToolbarLayout extends LinearLayout
{
    private View contentView;
    private Toolbar toolbar;
    private androidx.appcompat.app.ActionBar supportActionBar;

    public CustomToolbarLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CustomToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        // Runs before any children declared in XML are added, so the inflated views come first in
        // child order.
        inflate(getContext(), R.layout.layout_custom_toolbar, this);
        int color = getResources().getColor(R.color.activity_actionbar_color);
        this.setBackgroundColor(color);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        contentView = getChildAt(0);
        // The cast requires the second child to be a Toolbar.
        toolbar = (Toolbar) getChildAt(1);
    }

    public static void setVisibleHeight(View view, boolean visible)
    {
        // Below API 19 the first child keeps whatever size it has; the status bar space is
        // reserved only on 19 and above.
        if (Build.VERSION.SDK_INT < 19)
            return;
        // visible true gives full width and the status bar's height; false gives zero height,
        // collapsing the view.
        LinearLayout.LayoutParams params = visible ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                UiUtil.getStatusBarHeight(view.getContext())) : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);

        if (view != null)
            view.setLayoutParams(params);
    }

    public void setToolbarTitle(BaseActivity activity, String title)
    {
        setupToolbar(activity, title, R.drawable.vector_menu_back, new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                activity.onBackPressed();
            }
        });
    }

    public void setupToolbar(BaseActivity activity, String title, int navIcon, OnClickListener listener)
    {
        setVisibleHeight(contentView, true);
        toolbar.setTitle(title);
        // The toolbar must be installed before getSupportActionBar is called, so the stored action
        // bar is the one for this toolbar.
        activity.setSupportActionBar(toolbar);
        supportActionBar = activity.getSupportActionBar();
        // With navIcon 0 the toolbar gets no navigation icon and the listener is never attached.
        if (navIcon != 0)
        {
            toolbar.setNavigationIcon(navIcon);
            toolbar.setNavigationOnClickListener(listener);
        }
    }

    public void setTitle(BaseActivity activity, int res)
    {
        setupToolbar(activity, activity.getString(res), R.drawable.vector_menu_back, new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                activity.onBackPressed();
            }
        });
    }

    /**
     * Unlike setupToolbar, this does not store the action bar, so setTitleText falls back to the
     * toolbar unless an earlier setup stored one.
     */
    public void setTitleOnly(BaseActivity activity, String title)
    {
        setVisibleHeight(contentView, true);
        toolbar.setTitle(title);
        activity.setSupportActionBar(toolbar);
    }

    public View getContentView()
    {
        return contentView;
    }

    public Toolbar getToolbar()
    {
        return toolbar;
    }

    public void setContentHidden(boolean hide)
    {
        // hide true collapses the first child to zero height.
        setVisibleHeight(contentView, !hide);
    }

    public void setTitleText(CharSequence title)
    {
        if (supportActionBar != null)
        {
            supportActionBar.setTitle(title);
        } else
        {
            toolbar.setTitle(title);
        }
    }
}
