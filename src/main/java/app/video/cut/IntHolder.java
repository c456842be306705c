/*
 * Mutable wrapper around a single int, read and written through its accessors.
 */
package app.video.cut;

class IntHolder {
  private int value;

  public int getValue() {
    return value;
  }

  public void setValue(int value) {
    this.value = value;
  }
}
