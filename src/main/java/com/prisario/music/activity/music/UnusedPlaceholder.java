/*
 * Empty package-private class that declares no fields or methods.
 */
package com.prisario.music.activity.music;

class UnusedPlaceholder {
}
