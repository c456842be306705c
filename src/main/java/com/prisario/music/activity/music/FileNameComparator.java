package com.prisario.music.activity.music;

import java.io.File;
import java.util.Comparator;

class FileNameComparator implements Comparator {

    final ScanSettingActivity activity;

    @Override
    public int compare(Object obj1, Object obj2) {
        File source = (File)obj1;
        File target = (File)obj2;
        // Compares names only, case-sensitively; files with the same name in different folders
        // compare equal.
        return source.getName().compareTo(target.getName());
    }

    FileNameComparator(ScanSettingActivity scansettingactivity1) {
        activity = scansettingactivity1;
    }
}
