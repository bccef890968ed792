/*
 * Holds one fixed text prefix as a public instance field.
 */
package app.ads;

public final class AdsLogPrefix {
    public final String prefix = "AdsApplication: onCreate: ";
}
