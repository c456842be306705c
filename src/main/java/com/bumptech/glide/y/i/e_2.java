/*
 * Displays loaded resources and placeholders in an ImageView and keeps an Animatable resource
 * running only while it is the current one. Every load callback goes through j, which passes the
 * resource to the subclass hook i. If the resource is Animatable, j keeps it in d and starts it;
 * otherwise it clears d. onStart and onStop then start and stop whatever d holds.
 */
package com.bumptech.glide.y.i;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * An {@link ImageView} target that starts and stops resources that are {@link Animatable}.
 */
public abstract class e_2 extends ViewTarget<ImageView, Object> {
  private Animatable d;

  public e_2(ImageView view) {
    super(view);
  }

  @Override
  public void onResourceReady(Object resource, Transition<? super Object> animation) {
    j(resource);
  }

  @Override
  public void onLoadStarted(Drawable placeholder) {
    super.onLoadStarted(placeholder);
    j(null);
    view.setImageDrawable(placeholder);
  }

  @Override
  public void onLoadFailed(Drawable errorDrawable) {
    super.onLoadFailed(errorDrawable);
    j(null);
    view.setImageDrawable(errorDrawable);
  }

  @Override
  public void onLoadCleared(Drawable placeholder) {
    super.onLoadCleared(placeholder);
    // The running animation is stopped first, because j(null) only drops the reference in d and
    // does not stop it.
    if (d != null) {
      d.stop();
    }
    j(null);
    view.setImageDrawable(placeholder);
  }

  protected abstract void i(Object resource);

  @Override
  public void onStart() {
    if (d != null) {
      d.start();
    }
  }

  @Override
  public void onStop() {
    if (d != null) {
      d.stop();
    }
  }

  private void j(Object resource) {
    i(resource);
    if (resource instanceof Animatable) {
      d = (Animatable) resource;
      d.start();
    } else {
      d = null;
    }
  }
}
