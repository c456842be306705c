/*
 * Empty marker interface that RateDialog implements; it declares no members.
 */
package com.prisario.adv.dialog;

public interface RateDialogMarker {
}
