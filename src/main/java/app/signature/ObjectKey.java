/*
 * Glide cache key wrapping one non-null object, where in-memory equality and hashing defer to that
 * object and the disk cache digest is built from its toString text.
 */
package app.signature;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class ObjectKey implements Key {
  public final Object value;

  public ObjectKey(Object object) {

    if (object == null) {
      throw new NullPointerException("Argument must not be null");
    } else {
      this.value = object;
    }
  }

  @Override
  public final void updateDiskCacheKey(MessageDigest digest) {
    // Writes the value's string form in the Key interface's CHARSET, so two values with the same
    // toString text give the same disk digest even when equals tells them apart.
    digest.update(value.toString().getBytes(CHARSET));
  }

  @Override
  public final boolean equals(Object o) {
    if (o instanceof ObjectKey) {
      ObjectKey other = (ObjectKey) o;
      return value.equals(other.value);
    } else {
      return false;
    }
  }

  @Override
  public final int hashCode() {
    return value.hashCode();
  }

  @Override
  public final String toString() {
    String text = String.valueOf(value);
    // Capacity is the 17-character prefix plus the value text.
    StringBuilder builder = new StringBuilder(text.length() + 17);
    builder.append("ObjectKey{object=");
    builder.append(text);
    builder.append('}');
    return builder.toString();
  }
}
