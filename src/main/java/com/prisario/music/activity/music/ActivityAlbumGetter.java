/*
 * Shows album-art candidates for an album in a grid and sets the picked image as its artwork.
 * initViews takes the AlbumData from DataStash and finishes if there is none. It builds a
 * description whose second part links to an image search for the artist and album. It then shows a
 * cancelable progress dialog and starts AlbumFetchThread with the empty-text view. A grid tap
 * passes that image URL to AlbumArtworkDialog.setArtwork and goes back. onRelease runs
 * AlbumGetterCallback through MainThreadQueue and dismisses all dialogs.
 */
package com.prisario.music.activity.music;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.prisario.mediaplayer.entity.AlbumData;
import com.prisario.music.activity.base.ActivityThemeHelper;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CustomToolbarLayout;
import com.lb.library.DataStash;
import com.lb.library.dialog.BaseDialog;
import com.lb.library.mainthread.MainThreadQueue;
import com.lb.library.mainthread.SingletonHelper;
import com.lb.library.progress.ProgressConfig;
import com.lb.library.progress.ProgressDialog2;
import app.text.StringUtils;
import app.media.menu.AlbumArtworkDialog;
import app.ui.image.BaiduSearchEngine;
import app.ui.image.GoogleSearchEngine;
import app.ui.image.ImageSearchEngine;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;

import video.player.hd.videoplayer.R;

/**
 * Shows album art candidates for an album in a grid and sets the picked one
 * as its artwork. The description links to an image search for the album.
 */
public class ActivityAlbumGetter extends BaseMediaActivity implements AdapterView.OnItemClickListener {

    AlbumData albumData;
    GridView gridView;
    AlbumImageAdapter adapter;
    private ColorStyle theme;

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        theme = ColorThemeManager.getInstance().getTheme();
        AlbumData albumData1 = (AlbumData) DataStash.takeData("AlbumData", false);
        albumData = albumData1;
        // With no album data there is nothing to search, so the activity finishes before any view
        // is set up.
        if (albumData1 == null) {
            finish();
            return;
        }
        ((CustomToolbarLayout) findViewById(R.id.custom_toolbar_layout)).setToolbarTitle(this, getString(R.string.album_from_net));
        GridView gridView1 = findViewById(R.id.grid);
        gridView = gridView1;
        // Orientation 1 is portrait and gives 4 columns; any other orientation gives 6.
        gridView1.setNumColumns(((getResources().getConfiguration().orientation == 1)) ? 4 : 6);
        gridView.setOnItemClickListener(this);
        TextView textView = findViewById(R.id.album_getter_description);
        String string1 = getString(R.string.net_picture_description_1);
        String string2 = getString(R.string.net_picture_description_2);
        SpannableString spannableString = new SpannableString(StringUtils.concat(string1, string2));
        ImageSearchEngine createSearchProvider = createSearchProvider();
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(theme.getBorderColor());
        URLSpan uRLSpan = new URLSpan(createSearchProvider.buildAlbumSearchUrl(albumData.getArtist(), albumData.getAlbum()));
        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE; the link covers only the second string. Example:
        // lengths 10 and 5 give span 10 to 15.
        spannableString.setSpan(uRLSpan, string1.length(), string1.length() + string2.length(), 33);
        spannableString.setSpan(foregroundColorSpan, string1.length(), string1.length() + string2.length(), 33);
        textView.setText(spannableString);
        // LinkMovementMethod is what makes the URLSpan respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        ProgressConfig progressConfig = ProgressConfig.createDefault(this);
        progressConfig.message = getString(R.string.searching);
        progressConfig.cancelable = true;
        // The user can dismiss the search dialog by touching outside it; key presses go to
        // AlbumGetterBackKeyListener.
        progressConfig.canceledOnTouchOutside = true;
        progressConfig.focusable = false;
        progressConfig.onKeyListener = new AlbumGetterBackKeyListener(this);
        ProgressDialog2.show3(this, progressConfig);
        TextView textView2 = findViewById(R.id.empty_text);
        // The fetch starts after the dialog is shown and receives the empty-text view.
        new AlbumFetchThread(this, textView2).start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_album_getter;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // The clicked grid position selects the image URL from the adapter.
        String imageUrl = adapter.getImageUrl(i);
        AlbumArtworkDialog.setArtwork(albumData, imageUrl);
        onBackPressed();
    }

    @Override
    protected void onRelease() {
        ActivityThemeHelper.release(this);
        AlbumGetterCallback callback = new AlbumGetterCallback(this);
        // The getInstance result is discarded; the callback is then passed to
        // MainThreadQueue.runTasks.
        SingletonHelper.getInstance();
        MainThreadQueue.runTasks(callback);
        BaseDialog.dismissAll();
    }

    final ImageSearchEngine createSearchProvider() {
        // A primary locale country of "CN" selects BaiduSearchEngine; every other country uses
        // GoogleSearchEngine.
        return "CN".equals(getResources().getConfiguration().locale.getCountry()) ? new BaiduSearchEngine() : new GoogleSearchEngine();
    }
}
