package app.media2;

/**
 * Plain mutable holder for three ints; each starts at 0.
 */
public class IntTriple {
    public int first;
    public int second;
    public int third;
}
