/*
 * Base for full-screen gift pages hosted by an activity. bind stores the activity and the gift and
 * lets the subclass fill its views. One shared click handler then either closes the page or opens
 * the gift.
 */
package com.prisario.appwall.data.display;

import android.app.Activity;
import android.view.View;

import com.prisario.appwall.AppWall;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.data.DataSource;
import com.prisario.appwall.selection.SameEntitySelector;

import video.player.hd.videoplayer.R;

public abstract class GiftDisplayBase implements View.OnClickListener {

    protected Activity activity;
    protected GiftEntity gift;


    /**
     * Must run before any click, since onClick uses activity and gift. bindViews looks its views
     * up in the activity, so the activity's content must already hold the subclass layout.
     */
    public void bind(Activity activity, GiftEntity gift) {
        this.activity = activity;
        this.gift = gift;
        bindViews();
    }


    abstract protected void bindViews();


    abstract public int getLayoutId();


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gift_display_close) {
            activity.finish();
        } else {
            // Re-queries the data source for an entity matching the bound gift and uses it when
            // one is found, falling back to the bound gift on null. The activity is finished
            // before the gift is opened.
            DataSource dataSource = AppWall.getInstance().getDataSource();
            GiftEntity gift = (GiftEntity) dataSource.query(new SameEntitySelector(this.gift));
            if (gift == null) {
                gift = this.gift;
            }
            activity.finish();
            AppWall.getInstance().openGift(gift);
        }
    }
}
