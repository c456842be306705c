/*
 * Maps an item position to a section title string.
 */
package com.prisario.music.view.recycle;

public interface SectionTitleProvider {

    String getSectionTitle(int position);

}
