package com.prisario.adv.ad;

/**
 * Placeholder type for the extra constructor parameter of the ad callbacks; always passed as null.
 */
class ConstructorMarker {
}
