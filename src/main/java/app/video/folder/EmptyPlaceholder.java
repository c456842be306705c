/*
 * Declares an empty class with no fields or methods.
 */
package app.video.folder;

class EmptyPlaceholder {
}
