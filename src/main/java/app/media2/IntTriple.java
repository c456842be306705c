/*
 * Plain holder of three mutable int counters, with no logic.
 */
package app.media2;

public class IntTriple {
    public int totalCount;
    public int filteredCount;
    public int addedCount;
}
