package com.prisario.mediaplayer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.bus.MainThreadBus;
import app.task.ExecutorHolder;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;
import app.theme.StyleBinder;
import com.lb.library.LogUtil;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.index.RecyclerLocationView;

/**
 * Base fragment with a fixed view-creation order and one background load through run(). It is
 * its own StyleBinder: theme tags that ColorThemeManager does not know go to applyStyle.
 */
public abstract class BaseFragment extends Fragment implements Runnable, StyleBinder {
	public BaseActivity activity;
	private View contentView;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.logInfo(getClass().getSimpleName(), "onCreateView");
		if (activity == null)
			this.activity = (BaseActivity) getActivity();
		// Inflated with a null parent, so layout_* attributes on the layout's root element are
		// dropped.
		contentView = inflater.inflate(getLayoutId(), null);
		initViews(contentView, inflater, savedInstanceState);
		MainThreadBus.getInstance().register(this);
		setListeners(contentView);
		// The views are themed as they are made, whenever the fragment comes in.
		onThemeChanged(ColorThemeManager.getInstance().getTheme());
		onViewShown(contentView);
		return contentView;
	}

	protected abstract int getLayoutId();

	/**
	 * loadData runs on the network executor and onDataLoaded later runs on the UI thread.
	 */
	public void refreshList() {
		ExecutorHolder.getNetworkExecutor().execute(this);
	}

	protected Object loadData() {
		return null;
	}

	public void goBack() {
		activity.onBackPressed();
	}

	protected abstract void initViews(View rootView, LayoutInflater inflater, Bundle savedInstanceState);

	protected void onDataLoaded(Object data) {
	}

	protected void setListeners(View rootView) {
	}

	/**
	 * Called once the content view is built and its listeners are set.
	 */
	protected void onViewShown(View view) {
	}

	/**
	 * False hides the host page's title while this fragment is the page shown.
	 */
	protected boolean isTitleEnabled() {
		return true;
	}

	/**
	 * Gives the fragment the back key first; true means it was handled here.
	 */
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * Re-applies the theme to the content view. Subclasses that override it mark the override
	 * with @EventSubscriber, so theme changes reach them through the bus.
	 */
	public void onThemeChanged(ColorStyle colorStyle) {
		if (contentView != null) {
			ColorThemeManager.getInstance().applyThemeWithListener(contentView, this);
		}
	}

	@Override
	public void bind(ColorStyle colorStyle, Object tag, View view) {
		applyStyle(colorStyle, tag, view);
	}

	/**
	 * Styles a view whose theme tag only this fragment knows.
	 */
	public void applyStyle(ColorStyle colorStyle, Object tag, View view) {
	}

	/**
	 * Sets up the host's floating button and index bar for this fragment's list. By default the
	 * fragment has no list: the button is detached and hidden and the bar stops auto-hiding.
	 */
	public void resetFloatingViews(CustomFloatingActionButton floatingActionButton, RecyclerLocationView locationView) {
		floatingActionButton.bindRecyclerView(null, null);
		locationView.setAutoHideEnabled(false);
		floatingActionButton.hide(false);
	}

	@Override
	public void onAttach(Activity a) {
		// Set before super.onAttach. The host must be a BaseActivity or this cast throws.
		this.activity = (BaseActivity) a;
		super.onAttach(a);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogUtil.logInfo(getClass().getSimpleName(), "onCreate");
		super.onCreate(savedInstanceState);
		// Fallback for when activity is still unset at this point.
		if (activity == null)
			this.activity = (BaseActivity) getActivity();
	}

	@Override
	public void onDestroyView() {
		MainThreadBus.getInstance().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		LogUtil.logInfo(getClass().getSimpleName(), "onDetach");
		super.onDetach();
	}

	@Override
	public void run() {
		Object result = loadData();
		// Posts through the stored activity, so onDataLoaded runs on that activity's UI thread.
		this.activity.runOnUiThread(new FragmentDataRunnable(this, result));
	}

	public FragmentManager getHostFragmentManager() {
		return activity.getSupportFragmentManager();
	}

	public View getContentView() {
		return contentView;
	}
}
