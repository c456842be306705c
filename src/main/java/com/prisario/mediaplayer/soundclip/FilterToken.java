/*
 * Package-private class with no members; DecimalInputFilter's constructor accepts one without
 * storing it.
 */
package com.prisario.mediaplayer.soundclip;

class FilterToken {
}
