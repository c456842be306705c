/*
 * Hosts a file browser whose container starts with StorageSelectFragment. Fragments report
 * navigation through onDialogChanged, which either stacks a child over the current fragment or
 * resets the stack to a new root. Back presses go to the visible fragment first. Two bottom bars,
 * MainControlFragment and VideoControllerFragment, are shown or hidden by the display type from
 * AudioController, both at start and on each RefHolder event.
 */
package com.prisario.music.activity.video;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prisario.mediaplayer.activity.BaseFragment;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CustomToolbarLayout;
import com.lb.library.LogUtil;

import app.util.holder.RefHolder;
import app.music.list.MainControlFragment;
import app.video.folder.VideoControllerFragment;
import app.video.filebrowser.StorageSelectFragment;
import app.bus.EventSubscriber;

import video.player.hd.videoplayer.R;

public class ActivityFile extends BaseMediaActivity {

	@Override
	protected void initViews(View contentView, Bundle savedInstanceState) {
		CustomToolbarLayout toolbarLayout = findViewById(R.id.custom_toolbar_layout);
		toolbarLayout.setupToolbar(this, getString(R.string.video_left_menu_directory), R.drawable.vector_menu_back, new FileBackClickListener(this));

		// After recreation the fragment manager restores these fragments itself, so they are added
		// only on a fresh start to avoid duplicates.
		if (savedInstanceState == null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.file_fragment_container, new StorageSelectFragment(), StorageSelectFragment.class.getName());
			transaction.replace(R.id.main_control_container, new MainControlFragment(), MainControlFragment.class.getName());
			transaction.replace(R.id.video_controller_container, new VideoControllerFragment(), VideoControllerFragment.class.getName());
			transaction.commit();
		}
		// Applies the current display once, so the bars are correct before any change event
		// arrives.
		RefHolder display = RefHolder.of(AudioController.getInstance().getDisplay());
		onMediaDisplayChanged(display);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_file;
	}

	@Override
	public void onDialogChanged(BaseFragment fragment, boolean toChild) {
		String tag = fragment.getClass().getName();
		BaseFragment currentFragment = getCurrentFragment();
		// A request for the class already on screen does nothing, so repeated requests don't stack
		// copies.
		if (currentFragment != null && currentFragment.getClass() == fragment.getClass()) return;
		if (!toChild) {
			// Going to a new root pops every back stack entry, so the replacing fragment becomes
			// the only root and back no longer walks earlier children.
			getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (toChild) {
			transaction.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
			if (currentFragment != null) {
				// The parent is hidden, not removed, so popping the back stack shows it again with
				// its state.
				transaction.hide(currentFragment);
			}
			transaction.add(R.id.file_fragment_container, fragment, tag);
		} else {
			transaction.replace(R.id.file_fragment_container, fragment, tag);
		}
		if (toChild) {
			// Only child steps are recorded, so one back press undoes one child step.
			transaction.addToBackStack(null);
		}
		transaction.commit();
	}

	public BaseFragment getCurrentFragment() {
		try {
			// A fragment in the container that is not a BaseFragment makes the cast throw; it
			// is logged and null is returned.
			return (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.file_fragment_container);
		} catch (Exception e) {
			LogUtil.logException("FileActivity", e);
		}
		return null;
	}

	@Override
	public void onBackPressed() {
		BaseFragment fragment = getCurrentFragment();
		// The fragment gets the first chance; the activity handles back only when it returns false
		// or no BaseFragment is present.
		boolean handle = fragment != null && fragment.onBackPressed();
		if (!handle) {
			super.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@EventSubscriber
	public void onMediaDisplayChanged(RefHolder display) {
		// Type 3 shows only the video controller, type 4 only the music control bar, and any other
		// type hides both.
		switch (display.getRef().getType()) {
			case 3:
				findViewById(R.id.main_control_container).setVisibility(View.GONE);
				findViewById(R.id.video_controller_container).setVisibility(View.VISIBLE);
				break;
			case 4:
				findViewById(R.id.main_control_container).setVisibility(View.VISIBLE);
				findViewById(R.id.video_controller_container).setVisibility(View.GONE);
				break;
			default:
				findViewById(R.id.main_control_container).setVisibility(View.GONE);
				findViewById(R.id.video_controller_container).setVisibility(View.GONE);
				break;
		}
	}

}
