package com.bumptech.glide.y.i;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;

/**
 * A base {@link i} that stores the request set on it and returns it again.
 */
@Deprecated
public abstract class a_2 implements i {
  /**
   * The only state kept; null until setRequest is first called, and getRequest() returns whatever was set last.
   */
  private Request a;

  @Override
  public void setRequest(Request request) {
    this.a = request;
  }

  @Override
  public Request getRequest() {
    return a;
  }

  /**
   * Placeholder, error and lifecycle callbacks do nothing here; subclasses override only the ones
   * they need.
   */
  @Override
  public void onLoadCleared(Drawable placeholder) {
    // Do nothing.
  }

  @Override
  public void onLoadFailed(Drawable errorDrawable) {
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
