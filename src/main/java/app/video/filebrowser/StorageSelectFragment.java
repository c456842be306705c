/*
 * Lets the user pick internal storage or the SD card before browsing. initViews shows used and
 * total space for the first storage path and, when a second path exists, for the card too, using
 * StatFs block counts. A tap on either row opens a FileBrowserFragment whose sdcard flag matches
 * the row and hands it to the host activity.
 */
package app.video.filebrowser;

import android.content.Context;
import android.os.Bundle;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prisario.mediaplayer.activity.BaseFragment;
import com.prisario.music.activity.video.ActivityFile;
import com.lb.library.FileUtil;

import app.theme.ColorThemeManager;

import java.util.ArrayList;

import video.player.hd.videoplayer.R;

public class StorageSelectFragment extends BaseFragment implements View.OnClickListener {
    private ConstraintLayout sdcardLayout;
    private TextView storageSizeText;
    private TextView sdcardSizeText;

    @Override
    protected void initViews(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        view.findViewById(R.id.layout_file_storage).setOnClickListener(this);
        sdcardLayout = (ConstraintLayout) view.findViewById(R.id.layout_file_sdcard);
        sdcardLayout.setOnClickListener(this);
        storageSizeText = (TextView) view.findViewById(R.id.tv_file_storage_size);
        sdcardSizeText = (TextView) view.findViewById(R.id.tv_file_sdcard_size);
        // The first path is read as internal storage and the second as the card, the same index
        // order FileBrowserFragment uses with its own path list.
        ArrayList<String> storageList = (ArrayList<String>) FileUtil.getStorageList(activity);
        // The card row is shown only when there are at least two paths.
        if (storageList.size() > 1) {
            sdcardLayout.setVisibility(View.VISIBLE);
            sdcardSizeText.setText(getUsedSize(activity, storageList.get(1)) + " / " + getTotalSize(activity, storageList.get(1)));
        } else {
            sdcardLayout.setVisibility(View.GONE);
        }
        // Index 0 is read with no size check, so this needs at least one storage path.
        storageSizeText.setText(getUsedSize(activity, storageList.get(0)) + " / " + getTotalSize(activity, storageList.get(0)));
        onThemeChanged(ColorThemeManager.getInstance().getTheme());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_file_sdcard: {
                // The two cases differ only in the sdcard flag, which FileBrowserFragment reads to
                // pick its root path; the host must be an ActivityFile for the cast.
                ActivityFile activityFile = (ActivityFile) activity;
                FileBrowserFragment fragment = new FileBrowserFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("sdcard", true);
                fragment.setArguments(bundle);
                activityFile.onDialogChanged(fragment, true);
                return;
            }
            case R.id.layout_file_storage: {
                ActivityFile activityFile = (ActivityFile) activity;
                FileBrowserFragment fragment = new FileBrowserFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("sdcard", false);
                fragment.setArguments(bundle);
                activityFile.onDialogChanged(fragment, true);
                return;
            }
            default:
                return;
        }
    }

    private String getTotalSize(Context context, String path) {
        StatFs statFs = new StatFs(path);
        // Multiplying as long keeps large volumes from overflowing int, e.g. 2,000,000 blocks of
        // 4096 bytes gives 8,192,000,000 bytes.
        return Formatter.formatFileSize(context, ((long) statFs.getBlockCount()) * ((long) statFs.getBlockSize()));
    }

    private String getUsedSize(Context context, String path) {
        StatFs statFs = new StatFs(path);
        // Used space is total blocks minus blocks free to apps, times the block size.
        return Formatter.formatFileSize(context, ((long) (statFs.getBlockCount() - statFs.getAvailableBlocks())) * ((long) statFs.getBlockSize()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_file_info;
    }

    @Override
    public boolean onBackPressed() {
        // Never handles back itself, so the host does.
        return false;
    }
}
