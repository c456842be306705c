package com.bumptech.glide.y.i;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.y.b_2;

/**
 * A base {@link i} that stores the request set on it and returns it again.
 */
@Deprecated
public abstract class a_2 implements i {
  /**
   * The only state kept; null until c(b_2) is first called, and f() returns whatever was set last.
   */
  private b_2 a;

  @Override
  public void c(b_2 request) {
    this.a = request;
  }

  @Override
  public b_2 f() {
    return a;
  }

  /**
   * Placeholder, error and lifecycle callbacks do nothing here; subclasses override only the ones
   * they need.
   */
  @Override
  public void g(Drawable placeholder) {
    // Do nothing.
  }

  @Override
  public void e(Drawable errorDrawable) {
    // Do nothing.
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
