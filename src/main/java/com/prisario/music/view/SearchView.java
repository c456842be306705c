/*
 * A search bar built from an inflated layout with a text field, a search icon and a clear button.
 * Each text change goes to the SearchListener as a query change and shows or hides the clear
 * button; the search icon and the keyboard's search or done action submit the current text. Text
 * colors and the plate background are set for light-on-dark before the theme manager is applied to
 * the inflated views.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.theme.ColorThemeManager;
import video.player.hd.videoplayer.R;

public class SearchView extends LinearLayout implements View.OnClickListener, TextWatcher, TextView.OnEditorActionListener {
	private ImageView closeButton;
	private EditText searchText;
	private View searchPlate;
	private SearchListener listener;

	public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Inflated with attachToRoot true, so the children join this layout and findViewById finds
		// them directly.
		View view = LayoutInflater.from(context).inflate(R.layout.layout_search_view_detail, this, true);
		closeButton = (ImageView) findViewById(R.id.search_close_btn);
		searchText = (EditText) findViewById(R.id.search_src_text);
		findViewById(R.id.search_mag_icon).setOnClickListener(this);
		closeButton.setOnClickListener(this);
		searchText.addTextChangedListener(this);
		searchText.setOnEditorActionListener(this);
		searchPlate = findViewById(R.id.search_plate);

		ColorThemeManager.getInstance().isLightTheme();
		Drawable d = getResources().getDrawable(R.drawable.edit_text_white_bg);
		searchText.setTextColor(Color.WHITE);
		searchText.setHintTextColor(0x80ffffff);
		searchText.setHighlightColor(ColorThemeManager.getInstance().getTheme().getBorderColor());
		searchPlate.setBackgroundDrawable(d);
		ColorThemeManager.getInstance().applyTheme(view);
	}

	public EditText getEditText() {
		return searchText;
	}

	public SearchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	public void onClick(View v) {
		if (v == closeButton) {
			// Clearing the text fires onTextChanged, which reports an empty query and hides the
			// button.
			searchText.setText("");
		} else if (v.getId() == R.id.search_mag_icon) {
			if (listener != null) {
				listener.onQueryTextSubmit(searchText.getText().toString());
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s == null) {
			s = "";
		}
		// The listener is optional; changes are dropped until one is set.
		if (listener != null) {
			listener.onQueryTextChange(s.toString());
		}
		// INVISIBLE keeps the button's space, so the field does not resize as text appears.
		closeButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
			if (listener != null) {
				listener.onQueryTextSubmit(searchText.getText().toString());
			}
		}
		// Returns false, so the action is not consumed and the default handling still runs.
		return false;
	}

	public void setListener(SearchListener listener) {
		this.listener = listener;
	}
}
