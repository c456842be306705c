/*
 * Links a RecyclerView to a RecyclerIndexBar. setMediaItems and setLyricFiles reduce item names to
 * first letters, and buildSections records the first adapter position of each letter and gives the
 * letter list to the bar. onScrolled then selects the letter of the first visible item.
 * scrollToLetter, called back by the bar, jumps the list to that letter's section. Touching the
 * bar shows the letter in a CenterToast that disappears one second after the finger lifts.
 */
package com.prisario.music.view.index;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media3.SettingManager;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.lyric.entity.LyricFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SectionIndexController extends RecyclerView.OnScrollListener implements View.OnTouchListener {
    private CenterToast toast;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Any non-idle state shows the bar and idle schedules its hide; while the bar is disabled
        // it is kept GONE.
        if (indexBar.isEnabled()) {
            if (newState != 0) {
                indexBar.showBar();
            } else {
                indexBar.scheduleHide();
            }
        } else {
            indexBar.setVisibility(View.GONE);
        }
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the bar's own onTouchEvent run afterwards. On ACTION_DOWN the toast
        // first shows the previous letter, and scrollToLetter replaces the text once the bar
        // selects a new one.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                toast.setMessage(indexBar.getSelectedLetter());
                toast.show();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                toast.dismissDelayed();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
        return false;
    }

    private RecyclerIndexBar indexBar;
    private final List sections = new ArrayList<>();
    private RecyclerView recyclerView;

    /**
     * Keeps A–Z as they are and upper-cases a–z by subtracting 32 ('b' 98 becomes 'B' 66).
     * Everything else, including null, empty and non-ASCII initials such as "élan", gives "#".
     */
    private String toSectionLetter(String name) {
        if (!TextUtils.isEmpty(name)) {
            char letter = name.charAt(0);
            if (letter >= 65 && letter <= 90) {
                return String.valueOf((char) letter);
            }
            if (letter >= 97 && letter <= 122) {
                return String.valueOf((char) (letter - 32));
            }
        }
        return "#";
    }

    public void hideToast() {
        toast.dismissDelayed();
    }


    public void buildSections(List items, boolean hashAtStart) {
        ArrayList arrayList = new ArrayList();
        if (hashAtStart) {
            this.sections.clear();
            int size = items.size();
            for (int i = 0; i < size; i++) {
                // Entries identical to the marker string keep their position but create no
                // section.
                if (items.get(i) != "LETTER_GIFT") {
                    String letter = toSectionLetter((String) items.get(i));
                    if ("#".equals(letter)) {
                        if (arrayList.isEmpty()) {
                            this.sections.add(new SectionEntry(this, letter, i));
                            arrayList.add(letter);
                        }
                    } else if (!arrayList.contains(letter)) {
                        this.sections.add(new SectionEntry(this, letter, i));
                        arrayList.add(letter);
                    }
                }
            }
        } else {
            this.sections.clear();
            SectionEntry hashSection = new SectionEntry(this, "#", -1);
            int size = items.size();
            for (int i = 0; i < size; i++) {
                if (items.get(i) != "LETTER_GIFT") {
                    String letter = toSectionLetter((String) items.get(i));
                    if ("#".equals(letter)) {
                        hashSection.position = i;
                    } else if (!arrayList.contains(letter)) {
                        this.sections.add(new SectionEntry(this, letter, i));
                        arrayList.add(letter);
                    }
                }
            }
            if (hashSection.position != -1) {
                if (this.sections.isEmpty()) {
                    this.sections.add(hashSection);
                    arrayList.add("#");
                } else if (hashSection.position > ((SectionEntry) this.sections.get(this.sections.size() - 1)).position) {
                    this.sections.add(hashSection);
                    arrayList.add("#");
                }
            }
        }
        // The bar is always given at least one letter.
        if (arrayList.isEmpty()) {
            arrayList.add("#");
        }
        indexBar.setLetters(arrayList);
        // Selects the matching letter straight away, without waiting for a scroll.
        onScrolled(recyclerView, 0, 0);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (indexBar.isEnabled() && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            RecyclerIndexBar recyclerIndexBar = indexBar;
            String selectedLetter = "#";
            SectionEntry sectionEntry = null;
            Iterator it = sections.iterator();
            while (it.hasNext()) {
                SectionEntry entry = (SectionEntry) it.next();
                if (firstVisibleItemPosition >= entry.position) {
                    sectionEntry = entry;
                } else if (sectionEntry == null) {
                    selectedLetter = entry.letter;
                    break;
                } else {
                    selectedLetter = sectionEntry.letter;
                    break;
                }
            }
            if (sectionEntry != null) {
                selectedLetter = sectionEntry.letter;
            }
            recyclerIndexBar.setSelectedLetter(selectedLetter);
        }
    }

    /**
     * Passing null disables the bar. Lyric names always put "#" at the end.
     */
    public void setLyricFiles(List lyricFiles) {
        if (lyricFiles == null) {
            indexBar.setEnabled(false);
            return;
        }
        List letters = new ArrayList<>(lyricFiles.size());
        for (LyricFile file : (List<LyricFile>) lyricFiles) {
            letters.add(file.getName());
        }
        indexBar.setEnabled(true);
        buildSections(letters, false);
    }

    public void setMediaItems(MediaSet mediaSet, List mediaItemsList) {
        // The letter index is enabled only for these set ids; for any other set the bar is
        // disabled.
        boolean enableLetter = mediaSet.getId() == -1 || mediaSet.getId() == -5 || mediaSet.getId() == -4 || mediaSet.getId() == -6 || mediaSet.getId() == -8;
        if (enableLetter) {
            String sortType;
            boolean hashAtStart;
            // Per-set settings decide where "#" goes and which field gives the letters; any sort
            // type other than title, album or artist disables the bar.
            hashAtStart = SettingManager.getInstance().isHashAtStart(mediaSet.getId());
            sortType = SettingManager.getInstance().getSortType(mediaSet.getId());

            List letters = new ArrayList<>(mediaItemsList.size());
            if ("title".equals(sortType)) {
                for (MediaItem mediaItem : (List<MediaItem>) mediaItemsList) {
                    if (mediaItem.getCategory() != -5) {
                        letters.add(mediaItem.getTitle());
                    } else {
                        // Items of category -5 get the marker, so positions stay aligned with the
                        // adapter without creating a section.
                        letters.add("LETTER_GIFT");
                    }
                }
            } else if ("album".equals(sortType)) {
                for (MediaItem mediaItem : (List<MediaItem>) mediaItemsList) {
                    if (mediaItem.getCategory() != -5) {
                        letters.add(mediaItem.getAlbum());
                    } else {
                        letters.add("LETTER_GIFT");
                    }
                }
            } else if ("artist".equals(sortType)) {
                for (MediaItem mediaItem : (List<MediaItem>) mediaItemsList) {
                    if (mediaItem.getCategory() != -5) {
                        letters.add(mediaItem.getArtist());
                    } else {
                        letters.add("LETTER_GIFT");
                    }
                }
            } else {
                indexBar.setEnabled(false);
                return;
            }

            indexBar.setEnabled(true);
            buildSections(letters, hashAtStart);
        } else {
            indexBar.setEnabled(false);
        }
    }

    public void scrollToLetter(String letter, boolean scroll) {
        // Calls with scroll false, such as the one from setSelectedLetter, do nothing. The toast
        // text is updated even if the toast is not showing.
        if (indexBar.isEnabled() && scroll && letter != null) {
            int position = 0;
            toast.setMessage(letter);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            Iterator it = sections.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                SectionEntry entry = (SectionEntry) it.next();
                if (entry.letter.equals(letter)) {
                    position = entry.position;
                    break;
                }
            }
            // The section's first item is placed at the top. A letter with no section scrolls to
            // position 0.
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    public SectionIndexController(RecyclerView recyclerView, RecyclerIndexBar indexBar) {
        this.recyclerView = recyclerView;
        this.indexBar = indexBar;
        indexBar.setTextSize(12);
        this.indexBar.setEnabled(false);
        // The list's context must be an Activity, or the cast fails.
        toast = new CenterToast((Activity) this.recyclerView.getContext());
        this.recyclerView.addOnScrollListener(this);
        this.indexBar.setListener(this);
        this.indexBar.setOnTouchListener(this);
    }
}
