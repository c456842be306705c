/*
 * Bottom dialog that lists the backup files for the type given in its arguments, labelling each
 * with the backup name and the file's modification time. Tapping a row dismisses the dialog, shows
 * a progress dialog and restores the chosen file on the network executor through
 * RestorePlaylistRunnable. files and labels are parallel lists, so row i in the adapter is the
 * file at index i, and onItemClick relies on that.
 */
package app.media.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import app.media.data.MediaSetLoader;
import app.media.util.MediaUtils;
import app.task.ExecutorHolder;
import com.prisario.music.activity.base.BaseBottomDialog;
import com.lb.library.TimeUtil;
import com.lb.library.UiUtil;
import com.lb.library.progress.ProgressDialog2;
import video.player.hd.videoplayer.R;

public class RecoveryListDialog extends BaseBottomDialog implements AdapterView.OnItemClickListener {

    private final List files = new ArrayList();
    private final List labels = new ArrayList();
    private ArrayAdapter adapter;
    int type;

    // Grows with the list up to a part of the screen height; -2 wraps the content.
    @Override
    protected int getDialogHeight() {

        // Example: with 3 rows this is (3 + 2) * 44 = 220 dp in pixels, and h2 adds 3 more pixels.
        int h1 = MediaUtils.dpToPx(activity, (adapter.getCount() + 2) * 44);
        int h2 = h1 + adapter.getCount();
        // The cap is two thirds of the screen height in portrait and half in landscape. For a 1920
        // px portrait screen that is 1920 * 2 / 3 = 1280.
        int maxHeight = UiUtil.getScreenHeight(activity) * 2 / (UiUtil.isLandscape(activity) ? 4 : 3);

        return h2 >= maxHeight ? maxHeight : -2;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set before the dialog is created. A missing "type" key falls back to
        // 0.
        type = getArguments().getInt("type", 0);
        View view = inflater.inflate(R.layout.dialog_recovery_list, null);
        TextView empty = (TextView) view.findViewById(R.id.music_add_empty);
        ListView listView = (ListView) view.findViewById(R.id.music_add_listview);
        // The adapter wraps the labels list itself, so filling labels and calling
        // notifyDataSetChanged is enough to update the rows.
        adapter = new ArrayAdapter<String>(activity, R.layout.dialog_music_add_item, labels);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // This local list shadows the field. Its contents are copied into the field so that click
        // positions can be resolved later.
        List files = MediaSetLoader.getBackupFiles(activity, type);
        this.files.clear();
        this.files.addAll(files);

        labels.clear();

        String name = activity.getString(R.string.list_backup);
        String prefix = name + " - ";
        String timeFormat = activity.getString(R.string.time_format);

        // Labels are added in file order, so each label sits at the same index as its file.
        for (File file : (ArrayList<File>) files) {
            String label = prefix + TimeUtil.formatDate(file.lastModified(), timeFormat);
            labels.add(label);
        }
        adapter.notifyDataSetChanged();

        // The empty text view shows in place of the list when no backups are found.
        listView.setEmptyView(empty);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list dialog closes first, and the progress dialog is then shown on the activity.
        dismiss();

        File file = (File) files.get(position);
        ProgressDialog2.showWithMessage(activity,
                activity.getString(R.string.list_recovering));
        Executor executor = ExecutorHolder.getNetworkExecutor();
        // The restore runs off the UI thread on the network executor.
        executor.execute(new RestorePlaylistRunnable(this, file));
    }
}
