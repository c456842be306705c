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
import com.lb.library.LogUtil;

/**
 * Base fragment with a fixed view-creation order and one background load through run().
 */
public abstract class BaseFragment extends Fragment implements Runnable {
	public BaseActivity activity;
	private View contentView;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.logInfo(getClass().getSimpleName(), "onCreateView");
		if (activity == null)
			this.activity = (BaseActivity) getLifecycleActivity();
		// Inflated with a null parent, so layout_* attributes on the layout's root element are
		// dropped.
		contentView = inflater.inflate(getLayoutId(), null);
		initViews(contentView, inflater, savedInstanceState);
		MainThreadBus.getInstance().register(this);
		setListeners(contentView);
		return contentView;
	}

	protected abstract int getLayoutId();

	public void runAsync() {
		ExecutorHolder.getNetworkExecutor().execute(this);
	}

	protected Object doInBackground() {
		return null;
	}

	public void goBack() {
		activity.onBackPressed();
	}

	protected abstract void initViews(View rootView, LayoutInflater inflater, Bundle savedInstanceState);

	protected void onDataLoaded(Object data) {
	}

	protected abstract void setListeners(View rootView);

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
			this.activity = (BaseActivity) getLifecycleActivity();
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
		Object result = doInBackground();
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
