/*
 * Plain holder with one package-visible raw list of items and no behaviour.
 */
package com.prisario.music.activity.video;

import java.util.List;

public class VideoListHolder {
    List items;
}
