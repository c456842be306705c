/*
 * Grid span lookup for the folder video list: items whose view type is 6 or 7 fill a whole row,
 * and all others take one column.
 */
package app.video.folder;

import androidx.recyclerview.widget.GridLayoutManager;

class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final FolderVideoFragment adapter;

    HeaderSpanSizeLookup(FolderVideoFragment editAdapter) {
        this.adapter = editAdapter;
    }

    @Override
    public int getSpanSize(int position) {
        int type = this.adapter.adapter.getItemViewType(position);
        // Example: with a span count of 3, a type 6 item gets span 3, while other items sit three
        // to a row.
        return (type == 6 || type == 7) ? this.adapter.layoutManager.getSpanCount() : 1;
    }
}
