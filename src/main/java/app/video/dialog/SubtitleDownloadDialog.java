/*
 * Dialog for searching downloadable subtitles for the video in the "video" argument. The query
 * starts as the video title; one link opens the subtitle site in a browser, and another opens
 * SubtitleLanguageDialog to change languages. The chosen languages arrive as
 * SubtitleLanguagesEvent on MainThreadBus while the view exists. Confirm builds a SubtitleRequest,
 * shows a SubtitleProgressDialog, starts the search and closes this dialog. Any other way of
 * closing restarts playback in a resumed VideoPlayActivity.
 */
package app.video.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.subtitle.download.SubtitleRequest;
import com.prisario.mediaplayer.subtitle.download.SubtitleTasks;
import com.prisario.music.activity.base.BaseDialog;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.prisario.music.view.AutoClearEditText;
import app.video.ui.util.LinkSpan;
import com.lb.country.Language;
import com.lb.library.ColorStateUtils;
import com.lb.library.LogUtil;
import com.lb.library.UiUtil;
import com.lb.library.progress.ProgressDialog2;

import app.bus.MainThreadBus;
import app.bus.EventSubscriber;
import app.media.util.MediaUtils;
import app.subtitle.event.SubtitleLanguagesEvent;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;
import app.theme.StyleBinder;

import java.util.List;

import video.player.hd.videoplayer.R;

public class SubtitleDownloadDialog extends BaseDialog
		implements View.OnClickListener, StyleBinder {

	private TextView searchFromView;
	private TextView languageView;
	private AutoClearEditText editText;
	private MediaItem mediaItem;
	private List languages;
	/**
	 * Cleared once a search starts so onDismiss does not restart playback; cancel and other
	 * dismissals leave it true.
	 */
	private boolean shouldResume = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mediaItem = getArguments().getParcelable("video");
		View rootView = inflater.inflate(R.layout.dialog_subtitle_download, null);

		searchFromView = rootView.findViewById(R.id.subtitle_search_from);
		searchFromView.setMovementMethod(LinkMovementMethod.getInstance());
		String content = getContext().getResources().getString(R.string.subtitle_search_from, "www.opensubtitles.org");
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content);
		LinkSpan linkSpan = new LinkSpan(ColorThemeManager.getInstance().getTheme().getBorderColor());
		linkSpan.setOnClickListener(this);
		int index = content.indexOf("www.opensubtitles.org");
		// The link covers 21 characters, the length of the host text searched for, starting where
		// that text was found, or at index 0 if the formatted string lacks it.
		stringBuilder.setSpan(linkSpan, index >= 0 ? index : 0, (index >= 0 ? index : 0) + 21, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		searchFromView.setText(stringBuilder);

		languageView = rootView.findViewById(R.id.subtitle_language);
		languageView.setMovementMethod(LinkMovementMethod.getInstance());

		editText = rootView.findViewById(R.id.subtitle_edit);
		MediaUtils.limitInputLength(editText, 80);
		// mediaItem is read without a null check, so the "video" argument must be present.
		editText.setText(mediaItem.getTitle());
		rootView.findViewById(R.id.subtitle_cancel).setOnClickListener(this);
		rootView.findViewById(R.id.subtitle_confirm).setOnClickListener(this);
		ColorThemeManager manager = ColorThemeManager.getInstance();
		manager.applyThemeRecursive(rootView, manager.getTheme(), this);
		// Fills the language line from the preferred languages before registering, so the line is
		// set even if no event ever arrives.
		onSubtitleLanguageChanged(new SubtitleLanguagesEvent(SubtitleTasks.getPreferredLanguages()));
		// Registered here and unregistered in onDestroyView, so events reach the dialog only while
		// its views exist.
		MainThreadBus.getInstance().register(this);
		return rootView;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		super.onDismiss(dialogInterface);
		// Playback restarts only if no search was started and the host is a VideoPlayActivity
		// marked resumed.
		if (shouldResume && (activity instanceof VideoPlayActivity
				&& ((VideoPlayActivity) activity).resumed))
			AudioController.getInstance().startPlayback();
	}

	@Override
	public void onDestroyView() {
		MainThreadBus.getInstance().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.subtitle_search_from:
				searchFromView.setText(searchFromView.getText());
				Uri uri = Uri.parse("https://www.opensubtitles.org");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.putExtra(Browser.EXTRA_APPLICATION_ID, activity.getPackageName());
				try {
					activity.startActivity(intent);
				} catch (Exception e) {
					// If no browser can be started, for example because no activity handles the
					// intent, the error is only logged and the dialog stays open.
					if (LogUtil.enabled) LogUtil.logError("Exception", e.toString());
				}
				break;
			case R.id.subtitle_language:
				new SubtitleLanguageDialog().show(getParentFragmentManager(), null);
				languageView.setText(languageView.getText());
				break;
			case R.id.subtitle_confirm:
				String query = MediaUtils.getEditTextValue(editText, true);
				// An empty query gets a toast and returns early, so the dialog stays open.
				if (TextUtils.isEmpty(query)) {
					UiUtil.showToastRes(activity, R.string.equize_edit_input_error);
					return;
				} else {
					SubtitleRequest request = new SubtitleRequest();
					request.setMediaItem(mediaItem);
					// languages holds the list from the latest language event, or from the
					// preferred languages set in onCreateView.
					request.setLanguages(languages);
					request.setQuery(query);
					request.setUserAgent("ijoysoftvideo");
					SubtitleProgressDialog progressDialog = new SubtitleProgressDialog();
					Bundle bundle = new Bundle();
					bundle.putParcelable("SubtitleRequest", request);
					// SubtitleInfo is null for a search; SubtitleResultDialog fills it with the
					// chosen result when it starts a download.
					bundle.putParcelable("SubtitleInfo", null);
					progressDialog.setArguments(bundle);
					progressDialog.show(getParentFragmentManager(), null);
					SubtitleTasks.searchSubtitles(request);
					ProgressDialog2.showWithMessage(activity, getString(R.string.subtitle_searching));
					// Set before the fall-through dismissal below, so onDismiss does not restart
					// playback while the search runs.
					shouldResume = false;
				}
				// after starting the search the dialog is dismissed as well
			case R.id.subtitle_cancel:
				dismissAllowingStateLoss();
				break;
		}
	}

	@EventSubscriber
	public void onSubtitleLanguageChanged(SubtitleLanguagesEvent event) {
		String content = getContext().getResources().getString(R.string.subtitle_language) + ": ";
		// index marks where the language names begin, right after the label and ": ", so only the
		// names become the tappable link; "Label: " plus A and B gives a link over "A,B".
		int index = content.length();
		languages = event.getLanguages();
		// Names are joined with commas and no spaces; an empty list leaves a zero-length link at
		// the end of the label.
		for (int i = 0; i < languages.size(); i++) {
			Language language = (Language) languages.get(i);
			content = content + language.getName();
			if (i != languages.size() - 1) {
				content = content + ",";
			}
		}
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content);
		LinkSpan linkSpan = new LinkSpan(ColorThemeManager.getInstance().getTheme().getBorderColor());
		linkSpan.setOnClickListener(this);
		stringBuilder.setSpan(linkSpan, index, content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		languageView.setText(stringBuilder);
	}

	@Override
	public void bind(ColorStyle theme, Object param, View view) {
		// Only views bound with the "dialogEditText" param are restyled here; every other view is
		// left unchanged.
		if ("dialogEditText".equals(param)) {
			Drawable drawable = DrawableCompat.wrap(view.getBackground());
			// Focused and enabled gets the theme border color; any other state falls through to
			// the empty state set and gets the fixed grey.
			DrawableCompat.setTintList(drawable, new ColorStateList(new int[][]{new int[]{android.R.attr.state_focused, android.R.attr.state_enabled}, ColorStateUtils.EMPTY_STATE_SET},
					new int[]{theme.getBorderColor(), 0xffcccccc}));
			view.setBackground(drawable);
			EditText editText = (EditText) view;
			editText.setTextColor(theme.getTextColor());
			editText.setHighlightColor(theme.getBorderAlpha());
			editText.setHintTextColor(theme.getShadowColor());
			editText.setLinkTextColor(theme.getBorderColor());
			app.media3.MediaUtils.setCursorColor(editText, theme.getBorderColor());
		}
	}
}
