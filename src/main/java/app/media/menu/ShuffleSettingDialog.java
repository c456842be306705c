/*
 * Dialog listing six shuffle sources (playlist, tracks, album, artist, genre, folder), each a
 * ShuffleItem with a label and a set id, shown through ShuffleSettingAdapter. On OK it writes back
 * each item whose selection differs from SettingManager. If anything changed, it turns shuffle on
 * when at least one item is selected and off otherwise, then refreshes the host SettingActivity.
 * The items are put in DataStash on save and taken back on recreation, so pending toggles survive
 * a configuration change.
 */
package app.media.menu;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.music.activity.base.BaseDialog;
import com.prisario.music.activity.music.SettingActivity;
import com.lb.library.DataStash;
import com.lb.library.UiUtil;

import app.media.util.MediaUtils;
import app.media3.SettingManager;
import app.theme.ColorThemeManager;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

public class ShuffleSettingDialog extends BaseDialog implements View.OnClickListener {

    private ShuffleSettingAdapter adapter;

    @Override
    protected int getDialogHeight() {
        // In portrait the dialog always wraps its content.
        boolean portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (portrait) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // In landscape the estimated height is 408dp plus 20sp plus 20px, capped at two thirds of
        // the screen height. For example, on a 1080px-tall screen at density 2: 816 + 40 + 20 =
        // 876, which exceeds 720, so the dialog is 720px tall.
        int height = MediaUtils.dpToPx(activity, 408) + MediaUtils.spToPx(activity, 20.0F) + 20;
        int maxHeight = UiUtil.getScreenHeight(activity) * 2 / 3;
        return height > maxHeight ? maxHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dialog_button_ok) {
            dismiss();
            boolean changed = false;
            int number = 0;
            for (ShuffleItem item : (List<ShuffleItem>) adapter.items) {
                // Only items that differ from the stored setting are written; unchanged items cost
                // no write.
                if (item.selected != SettingManager.getInstance().isShuffleItemEnabled(item.id)) {
                    if (!changed) {
                        changed = true;
                    }
                    SettingManager.getInstance().setShuffleItemEnabled(item.id, item.selected);
                }
                // The count includes every selected item, changed or not, so it reflects the full
                // new selection.
                if (item.selected) {
                    number++;
                }
            }
            if (changed) {
                // The master shuffle switch follows whether any source is selected; the cast that
                // follows requires the dialog to be hosted by SettingActivity.
                SettingManager.getInstance().setShuffleEnabled(number > 0);
                ((SettingActivity) activity).refresh();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.dialog_shuffle_setting, null);
        RecyclerView recyclerView = view.findViewById(R.id.shuffle_setting_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        List<ShuffleItem> items;
        // The bundle is non-null only when the dialog is recreated, which is when
        // onSaveInstanceState has stashed the items.
        if (bundle != null) {
            items = (List<ShuffleItem>) DataStash.takeData("DialogShuffleSettingItems", true);
        } else {
            items = null;
        }
        // A stashed list is used only if it has exactly six entries; otherwise the default list of
        // six is rebuilt.
        if (items == null || items.size() != 6) {
            items = new ArrayList<ShuffleItem>(6);
            items.add(new ShuffleItem(R.string.slidingmenu_playlist, 2));
            items.add(new ShuffleItem(R.string.search_tracks, -1));
            items.add(new ShuffleItem(R.string.album, -5));
            items.add(new ShuffleItem(R.string.artist, -4));
            items.add(new ShuffleItem(R.string.genre_dialog, -8));
            items.add(new ShuffleItem(R.string.folder, -6));
        }
        adapter = new ShuffleSettingAdapter(this, inflater, items);
        recyclerView.setAdapter(adapter);
        TextView tv = view.findViewById(R.id.dialog_button_ok);
        tv.setTextColor(ColorThemeManager.getInstance().getTheme().getBorderColor());
        tv.setOnClickListener(this);
        ColorThemeManager colorThemeManager = ColorThemeManager.getInstance();
        colorThemeManager.applyThemeRecursive(view, colorThemeManager.getTheme(), null);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Stashes the adapter's live items, including unsaved toggles, for onCreateView to take
        // back.
        DataStash.putData("DialogShuffleSettingItems", adapter.items);
    }

}
