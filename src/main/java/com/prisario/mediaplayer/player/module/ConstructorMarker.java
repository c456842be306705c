/*
 * Empty type serving as a constructor parameter of PendingChangeCounter, which ignores it.
 */
package com.prisario.mediaplayer.player.module;

class ConstructorMarker {
}
