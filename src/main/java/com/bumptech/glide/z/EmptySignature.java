package com.bumptech.glide.z;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * A simple {@link Key} implementation that has no application data
 * and does not contribute to the message digest.
 */
public final class EmptySignature implements Key {
  /**
   * The constructor is private, so every caller shares this one instance.
   */
  private static final EmptySignature b = new EmptySignature();

  private EmptySignature() {}

  /** Returns the singleton instance. */
  public static EmptySignature c() {
    return b;
  }

  /**
   * Adds no bytes, so using this key leaves the digest it is given unchanged.
   */
  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // Do nothing.
  }

  @Override
  public String toString() {
    return "EmptySignature";
  }
}
