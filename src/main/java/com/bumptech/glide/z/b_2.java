/*
 * Wraps one object as a cache key. Equality and hash come from that object, and its share of the
 * disk cache digest is the CHARSET bytes of its toString().
 */
package com.bumptech.glide.z;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

public final class b_2 implements Key {

  private final Object b_3;

  public b_2(Object value) {
    // Null is rejected here, so equals, hashCode and the digest never dereference null later.
    Preconditions.checkNotNull(value, "Argument must not be null");
    this.b_3 = value;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    messageDigest.update(b_3.toString().getBytes(CHARSET));
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof b_2) {
      b_2 other = (b_2) o;
      return b_3.equals(other.b_3);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return b_3.hashCode();
  }

  @Override
  public String toString() {
    return "ObjectKey{" + "object=" + b_3 + '}';
  }
}
