/*
 * Draws one search result row as a title followed by dimmed language and size, plus a select icon
 * whose selected state marks the dialog's current pick. Tapping a row stores its SubtitleInfo in
 * the owning dialog's selectedInfo and has the adapter rebind every row. That rebind clears the
 * mark on the previous pick and sets it on the new one.
 */
package app.video.dialog;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediaplayer.subtitle.download.SubtitleInfo;
import com.lb.library.ColorStateUtils;
import com.lb.library.CommonUtil;

import app.theme.ColorStyle;
import app.theme.ColorThemeManager;

import androidx.core.widget.ImageViewCompat;

import video.player.hd.videoplayer.R;

class SubtitleResultHolder extends RecyclerView.ViewHolder
		implements View.OnClickListener {
	private SubtitleInfo info;
	private TextView nameView;
	final SubtitleResultDialog owner;
	private ImageView selectView;


	public SubtitleResultHolder(SubtitleResultDialog owner, View rootView) {
		super(rootView);
		this.owner = owner;
		nameView = rootView.findViewById(R.id.search_result_item_name);
		selectView = rootView.findViewById(R.id.search_result_item_select);
		rootView.setOnClickListener(this);
		ColorStyle theme = ColorThemeManager.getInstance().getTheme();
		nameView.setTextColor(theme.getTextColor());
		// The unselected icon tint depends on night mode; the selected state uses the theme border
		// color.
		int color = theme.isNightMode() ? 0xB3FFFFFF : 0x8C000000;
		ImageViewCompat.setImageTintList(
				selectView,
				ColorStateUtils.createSelectedColorStateList(
						color,
						theme.getBorderColor()));
	}

	public void bind(SubtitleInfo subtitleInfo) {
		info = subtitleInfo;
		String title = subtitleInfo.getTitle();
		String details = " " + subtitleInfo.getLanguageName() + "," + Formatter.formatFileSize(itemView.getContext(), subtitleInfo.getSize());
		String content = title + details;
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
		int alphaColor = ColorThemeManager.getInstance().getTheme().isNightMode() ? 0xB3FFFFFF : 0x8C000000;
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(alphaColor);
		// language and size are shown dimmed after the title
		spannableStringBuilder.setSpan(foregroundColorSpan, title.length(), details.length() + title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		nameView.setText(spannableStringBuilder);
		// objectEquals decides the mark, so after a tap only the row holding the selected info
		// shows as selected.
		selectView.setSelected(CommonUtil.objectEquals(owner.selectedInfo, info));
	}

	@Override
	public void onClick(View v) {
		// Tapping the row that is already selected changes nothing. Otherwise every row is
		// rebound, so each one recomputes whether it is the selected info.
		if (!CommonUtil.objectEquals(owner.selectedInfo, info)) {
			owner.selectedInfo = info;
			owner.adapter.notifyItemRangeChanged(0, owner.adapter.getItemCount(), "updateState");
		}
	}
}
