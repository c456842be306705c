/*
 * Mutable holder for one task's return value, null until set.
 */
package app.media2;

public class DbResult {
    private Object value;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
