/*
 * Supplies the visualizer page of the player pager: it only names its layout and turns its title
 * off, and its initViews sets up no views of its own.
 */
package app.player.play;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.mediaplayer.activity.BaseFragment;

import video.player.hd.videoplayer.R;

public class VisualizerFragment extends BaseFragment {
    @Override
    protected boolean isTitleEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_visualizer;
    }

    @Override
    protected void initViews(View view, LayoutInflater inflater, Bundle savedInstanceState) {
    }

}
