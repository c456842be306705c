/*
 * Plain holder for one scan-folder row's views. ScanFolderAdapter.getView fills it and stores it
 * as the row's tag for reuse.
 */
package com.prisario.music.activity.music;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ScanItemHolder {
    final ScanSettingActivity activity;

    ScanItemHolder(ScanSettingActivity activity) {
        this.activity = activity;
    }

    ImageView checkBox;
    ImageView album;
    TextView title;
    TextView extra;
    View divider;
}
