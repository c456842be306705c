/*
 * Exposes the string key that each sort comparator reports for itself.
 */
package media.sort;

public interface SortKey {

    String getKey();

}
