/*
 * Immutable key pairing an int index with a string; equality needs both to match, and the hash
 * mixes them, so "a" at index 2 hashes to 97*31+2 = 3009.
 */
package app.keys;

public final class IntStringKey {
  public final String key;
  public final int index;

  public IntStringKey(int index, String key) {
    this.key = key;
    this.index = index;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof IntStringKey)) {
      return false;
    }
    IntStringKey other = (IntStringKey) o;
    if (this.index != other.index) {
      return false;
    }
    return key.equals(other.key);
  }

  @Override
  public final int hashCode() {
    return key.hashCode() * 31 + index;
  }
}
