package app.video.dialog;

import android.view.View;
import android.widget.ImageView;

/**
 * Flips the image view's selected state on each click, so the view can work as a checkbox that is
 * read later through isSelected.
 */
final class ToggleSelectListener implements View.OnClickListener {
	final ImageView imageView;

	ToggleSelectListener(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public void onClick(View view) {
		imageView.setSelected(!imageView.isSelected());
	}
}
