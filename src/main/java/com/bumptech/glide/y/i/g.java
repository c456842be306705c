package com.bumptech.glide.y.i;

import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

/**
 * A base target whose size is given in the constructor. Requesting the size throws an
 * {@link IllegalArgumentException} if that size is not valid.
 */
@Deprecated
public abstract class g extends a_2 {
  /**
   * Not checked when stored; an invalid width or height only fails later, when getSize is called.
   */
  private final int b;
  private final int c;

  /**
   * Creates a target with the given dimensions.
   *
   * @param width The width of the resource this target can receive.
   * @param height The height of the resource this target can receive.
   */
  public g(int width, int height) {
    this.b = width;
    this.c = height;
  }

  @Override
  public void removeCallback(SizeReadyCallback cb) {
    // Do nothing.
  }

  @Override
  public final void getSize(SizeReadyCallback cb) {
    // Throws instead of calling back, so cb never receives an invalid pair.
    if (!Util.isValidDimensions(b, c)) {
      throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                      + " width: "
                      + b
                      + " and height: "
                      + c
                      + ", either provide dimensions in the constructor"
                      + " or call override()");
    }

    cb.onSizeReady(b, c);
  }
}
