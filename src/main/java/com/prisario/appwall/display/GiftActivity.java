/*
 * Shows the app wall's gifts as a list in an activity. It registers with AppWall while it exists
 * and fills its list from the wall selector's query on creation and on every data change. Rows are
 * built in code and reused by the ListView. A tap hands the gift at that position to
 * AppWall.openGift.
 */
package com.prisario.appwall.display;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.adv.AdImageLoader;
import com.prisario.appwall.AppWall;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.data.DataChangeListener;
import com.prisario.appwall.selection.rule.WallSelector;
import com.prisario.appwall.util.GiftTextUtil;

import app.media.util.MediaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift wall: every gift the wall selector returns, as a list of icon, title and description;
 * a tap opens the gift. The list follows the app wall's data changes.
 */
public class GiftActivity extends Activity implements DataChangeListener, AdapterView.OnItemClickListener {
    private static final String KEY_TAB = "KEY_TAB";
    private final List<GiftEntity> gifts = new ArrayList<>();
    private GiftAdapter adapter;

    /**
     * @param tab the page to open: 0 the app wall
     */
    public static void start(Context context, int tab) {
        Intent intent = new Intent(context, GiftActivity.class);
        intent.putExtra(KEY_TAB, tab);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity, such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        adapter = new GiftAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        // Registered before the first fill, so a data change arriving in between still reaches the
        // list.
        AppWall.getInstance().addListener(this);
        // Fills the list once immediately; after this, AppWall's change callbacks keep it current.
        onDataChanged();
    }

    @Override
    protected void onDestroy() {
        // Unregistering lets the AppWall instance stop holding this activity after it is
        // destroyed.
        AppWall.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onDataChanged() {
        // The list's content is replaced in place, never the list object, because the adapter
        // reads this same field.
        gifts.clear();
        gifts.addAll((List<GiftEntity>) AppWall.getInstance().getDataSource().query(new WallSelector()));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions match indices into gifts because the list has no header views.
        AppWall.getInstance().openGift(gifts.get(position));
    }

    private class GiftAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public Object getItem(int position) {
            return gifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            // A recycled row already has the layout built below, so only its contents are rebound.
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                // 12 dp of padding and a 48 dp square icon are converted to pixels for this
                // screen's density.
                int padding = MediaUtils.dpToPx(context, 12);
                int iconSize = MediaUtils.dpToPx(context, 48);
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(padding, padding, padding, padding);
                ImageView icon = new ImageView(context);
                row.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
                LinearLayout texts = new LinearLayout(context);
                texts.setOrientation(LinearLayout.VERTICAL);
                texts.setPadding(padding, 0, 0, 0);
                texts.addView(new TextView(context));
                texts.addView(new TextView(context));
                // A width of 0 with weight 1 makes the text column take all the width the icon
                // leaves.
                row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            GiftEntity gift = gifts.get(position);
            // These child indices depend on the build order above: icon first, then the text
            // column holding the title and then the description.
            ImageView icon = (ImageView) row.getChildAt(0);
            ViewGroup texts = (ViewGroup) row.getChildAt(1);
            ((TextView) texts.getChildAt(0)).setText(gift.getTitle());
            ((TextView) texts.getChildAt(1)).setText(GiftTextUtil.formatDescription(context, gift.getDescription()));
            // Runs for recycled rows too, so a reused icon view gets this gift's image.
            AdImageLoader.loadImage(icon, gift.getIconUrl());
            return row;
        }
    }
}
