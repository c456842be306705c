/*
 * Holds a mutable letter-to-position pair of the side index together with its
 * SectionIndexController; the fields are package-visible and are written directly.
 */
package com.prisario.music.view.index;

/**
 * One letter of the side index and the first list position that starts with it. position is
 * -1 while no item has been found for the letter.
 */
class SectionEntry {
    final SectionIndexController controller;
    String letter;
    int position;

    SectionEntry(SectionIndexController controller, String letter, int position) {
        this.controller = controller;
        this.letter = letter;
        this.position = position;
    }
}
