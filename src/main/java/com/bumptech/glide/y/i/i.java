package com.bumptech.glide.y.i;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.v.j;
import com.bumptech.glide.y.b_2;

/**
 * A target that can display an asynchronously loaded resource.
 *
 * <p>Targets hold onto the request they are given via {@link #c(b_2)} and return it from
 * {@link #f()}.
 */
public interface i extends j {
  /**
   * Stores the request most recently associated with this target.
   */
  void c(b_2 request);

  /**
   * Returns the last request set on this target.
   */
  b_2 f();

  /**
   * c_2 and g answer through cb.a(width, height), synchronously.
   */
  void h(h cb);

  void a(h cb);

  void g(Drawable placeholder);

  void d(Drawable placeholder);

  void e(Drawable errorDrawable);

  /**
   * Receives the loaded resource; e_2 ignores the transition argument.
   */
  void b(Object resource, com.bumptech.glide.y.j.c_2 transition);

}
