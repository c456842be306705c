package com.bumptech.glide.y.i;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

/**
 * A base {@link i} that stores its request and always reports the original size
 * ({@link Integer#MIN_VALUE} for width and height).
 */
public abstract class c_2 implements i {
  /**
   * Both sizes are fixed to Integer.MIN_VALUE, so getSize reports the same pair to every caller.
   */
  private final int a;
  private final int b;
  private Request c;

  public c_2() {
    // The pair checked is constant, so this either passes on every construction or throws on every
    // one.
    if (!Util.isValidDimensions(Integer.MIN_VALUE, Integer.MIN_VALUE)) {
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
   * Final, like getRequest() and getSize, so subclasses cannot change how the request or the size is held.
   */
  @Override
  public final void setRequest(Request request) {
    this.c = request;
  }

  @Override
  public final Request getRequest() {
    return c;
  }

  @Override
  public final void removeCallback(SizeReadyCallback cb) {
    // Do nothing.
  }

  @Override
  public void onLoadStarted(Drawable placeholder) {
    // Do nothing.
  }

  @Override
  public void onLoadFailed(Drawable errorDrawable) {
    // Do nothing.
  }

  /**
   * Calls back at once, on the caller's thread, with the fixed width and height.
   */
  @Override
  public final void getSize(SizeReadyCallback cb) {
    cb.onSizeReady(a, b);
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
