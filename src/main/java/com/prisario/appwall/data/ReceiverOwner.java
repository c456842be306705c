/*
 * Empty type accepted by the PackageReceiver constructor, which ignores the argument.
 */
package com.prisario.appwall.data;

class ReceiverOwner {
}
