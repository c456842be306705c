/*
 * Checkbox click handler for one scan-folder row. It toggles the checkbox and adds or removes the
 * folder's absolute path in ScanPathManager to match.
 */
package com.prisario.music.activity.music;

import android.view.View;

import com.prisario.mediaplayer.scan.ScanPathManager;

import java.io.File;

class ScanFolderClickListener implements View.OnClickListener {
    final ScanItemHolder holder;
    final File file;

    /**
     * The adapter argument is not kept.
     */
    ScanFolderClickListener(ScanFolderAdapter scanFolderAdapter, ScanItemHolder itemHolder, File file) {
        this.holder = itemHolder;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        // The checkbox is toggled first, and its new state decides whether the path is added or
        // removed.
        this.holder.checkBox.setSelected(!this.holder.checkBox.isSelected());
        if (this.holder.checkBox.isSelected()) {
            ScanPathManager.getInstance().addPath(this.file.getAbsolutePath());
        } else {
            ScanPathManager.getInstance().removePath(this.file.getAbsolutePath());
        }
    }
}
