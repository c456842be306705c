/*
 * Empty public class that declares no fields or methods.
 */
package com.prisario.music.activity.music;

public class EmptyPlaceholder {
}
