/*
 * Immutable key pairing a string with a version kept as a boxed Long; equal keys need equal
 * strings and equal versions, with two null versions counting as equal.
 */
package app.keys;

public final class LongStringKey {
  public final String key;
  public final Long version;

  public LongStringKey(long version, String key) {
    this.key = key;
    this.version = version;
  }

  @Override
  public final boolean equals(Object o) {
    boolean result = true;
    if (this == o) {
      return true;
    }
    if (!(o instanceof LongStringKey)) {
      return false;
    }
    LongStringKey other = (LongStringKey) o;
    if (!this.key.equals(other.key)) {
      return false;
    }
    Long otherVersion = other.version;
    Long thisVersion = this.version;
    if (thisVersion != null) {
      result = thisVersion.equals(otherVersion);
    } else if (otherVersion != null) {
      result = false;
    }
    return result;
  }

  @Override
  public final int hashCode() {
    // Hash is the key's hash times 31 plus the version's hash, or 0 for a null version, so key "a"
    // with version 5 gives 97*31+5 = 3012.
    int hash = key.hashCode() * 31;
    Long version = this.version;
    return hash + (version != null ? version.hashCode() : 0);
  }
}
