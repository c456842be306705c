/*
 * Lists subtitle search results from the "list" argument and lets the user pick one to download.
 * Rows are drawn by SubtitleResultAdapter and SubtitleResultHolder, which store the pick in
 * selectedInfo. Confirm closes this dialog, adds a SubtitleProgressDialog carrying the request and
 * the pick, and starts the download into the app's subtitle directory. Every dismissal restarts
 * playback when the host is a resumed VideoPlayActivity.
 */
package app.video.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.subtitle.download.SubtitleInfo;
import com.prisario.mediaplayer.subtitle.download.SubtitleRequest;
import com.prisario.mediaplayer.subtitle.download.SubtitleTasks;
import com.prisario.music.activity.base.BaseDialog;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.lb.library.UiUtil;

import app.media3.AppDirectories;
import app.theme.ColorThemeManager;

import java.util.List;

import video.player.hd.videoplayer.R;

public class SubtitleResultDialog extends BaseDialog
		implements View.OnClickListener {

	SubtitleResultAdapter adapter;
	List items;
	private SubtitleRequest request;
	/**
	 * Null until a row is tapped; holders read it to draw the check mark, and confirm reads it to
	 * choose the download.
	 */
	SubtitleInfo selectedInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		items = getArguments().getParcelableArrayList("list");
		request = getArguments().getParcelable("request");
		View rootView = inflater.inflate(R.layout.dialog_subtitle_search_result, null);
		RecyclerView recyclerView = rootView.findViewById(R.id.subtitle_search_recycler);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
		adapter = new SubtitleResultAdapter(this, inflater);
		recyclerView.setAdapter(adapter);
		rootView.findViewById(R.id.subtitle_cancel).setOnClickListener(this);
		rootView.findViewById(R.id.subtitle_confirm).setOnClickListener(this);
		ColorThemeManager manager = ColorThemeManager.getInstance();
		manager.applyThemeRecursive(rootView, manager.getTheme(), null);
		return rootView;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		super.onDismiss(dialogInterface);
		if (activity instanceof VideoPlayActivity
				&& ((VideoPlayActivity) activity).resumed)
			AudioController.getInstance().startPlayback();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.subtitle_confirm:
				// Without a selection, confirm only shows a toast and the dialog stays open.
				if (selectedInfo != null) {
					dismissAllowingStateLoss();
					SubtitleRequest subtitleRequest = request;
					SubtitleInfo subtitleInfo = selectedInfo;
					SubtitleProgressDialog progressDialog = new SubtitleProgressDialog();
					Bundle bundle = new Bundle();
					bundle.putParcelable("SubtitleRequest", subtitleRequest);
					// Unlike a search, a download passes the chosen SubtitleInfo together with the
					// original request.
					bundle.putParcelable("SubtitleInfo", subtitleInfo);
					progressDialog.setArguments(bundle);
					// The progress dialog is added through the activity's fragment manager,
					// separate from this dialog, which is already being dismissed.
					FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
					transaction.add(progressDialog, null);
					transaction.commit();
					SubtitleTasks.downloadSubtitle(request, selectedInfo, AppDirectories.subtitleDir);
				} else
					UiUtil.showToastRes(activity, R.string.select_videos_is_blank);
				return;
			case R.id.subtitle_cancel:
				dismissAllowingStateLoss();
				return;
			default:
		}
	}

	// wrap content for short lists, otherwise 80% of the screen height
	@Override
	protected int getDialogHeight() {
		// adapter is created in onCreateView, so this needs the view to exist. For example, 4
		// results wrap their content, while 5 results on a 2000 px tall screen give 1600 px.
		return adapter.getItemCount() < 5 ? -2 : (int) (UiUtil.getScreenHeight(activity) * 0.8f);
	}
}
