package com.bumptech.glide.y.i;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.a0.o;
import com.bumptech.glide.y.b_2;

/**
 * A base {@link i} that stores its request and always reports the original size
 * ({@link Integer#MIN_VALUE} for width and height).
 */
public abstract class c_2 implements i {
  /**
   * Both sizes are fixed to Integer.MIN_VALUE, so h(h) reports the same pair to every caller.
   */
  private final int a;
  private final int b;
  private b_2 c;

  public c_2() {
    // The pair checked is constant, so this either passes on every construction or throws on every
    // one.
    if (!o.l(Integer.MIN_VALUE, Integer.MIN_VALUE)) {
      throw new IllegalArgumentException(
          "Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
              + " width: "
              + Integer.MIN_VALUE
              + " and height: "
              + Integer.MIN_VALUE);
    }
    this.a = Integer.MIN_VALUE;
    this.b = Integer.MIN_VALUE;
  }

  /**
   * Final, like f() and h(h), so subclasses cannot change how the request or the size is held.
   */
  @Override
  public final void c(b_2 request) {
    this.c = request;
  }

  @Override
  public final b_2 f() {
    return c;
  }

  @Override
  public final void a(h cb) {
    // Do nothing.
  }

  @Override
  public void d(Drawable placeholder) {
    // Do nothing.
  }

  @Override
  public void e(Drawable errorDrawable) {
    // Do nothing.
  }

  /**
   * Calls back at once, on the caller's thread, with the fixed width and height.
   */
  @Override
  public final void h(h cb) {
    cb.a(a, b);
  }

  @Override
  public void onStart() {
    // Do nothing.
  }

  @Override
  public void onStop() {
    // Do nothing.
  }

  @Override
  public void onDestroy() {
    // Do nothing.
  }
}
