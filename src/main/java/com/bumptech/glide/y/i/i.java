package com.bumptech.glide.y.i;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * A target that can display an asynchronously loaded resource.
 *
 * <p>Targets hold onto the request they are given via {@link #setRequest(Request)} and return it
 * from {@link #getRequest()}.
 */
public interface i extends Target<Object> {
  /**
   * Stores the request most recently associated with this target.
   */
  void setRequest(Request request);

  /**
   * Returns the last request set on this target.
   */
  Request getRequest();

  /**
   * c_2 and g answer through cb.onSizeReady(width, height), synchronously.
   */
  void getSize(SizeReadyCallback cb);

  void removeCallback(SizeReadyCallback cb);

  void onLoadCleared(Drawable placeholder);

  void onLoadStarted(Drawable placeholder);

  void onLoadFailed(Drawable errorDrawable);

  /**
   * Receives the loaded resource; e_2 ignores the transition argument.
   */
  void onResourceReady(Object resource, Transition<? super Object> transition);

}
