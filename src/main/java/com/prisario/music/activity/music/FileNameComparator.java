/*
 * Orders File objects by name using String.compareTo, so the order is lexicographic and
 * case-sensitive; the held activity is not used, and non-File arguments throw ClassCastException.
 */
package com.prisario.music.activity.music;

import java.io.File;
import java.util.Comparator;

class FileNameComparator implements Comparator {

    final ScanSettingActivity activity;

    @Override
    public int compare(Object first, Object second) {
        File firstFile = (File)first;
        File secondFile = (File)second;
        return firstFile.getName().compareTo(secondFile.getName());
    }

    FileNameComparator(ScanSettingActivity scanSettingActivity) {
        activity = scanSettingActivity;
    }
}
