/*
 * Marker interface adding nothing to the connection-failure listener contract it extends.
 */
package app.api.error;

public interface StatusListener extends com.google.android.gms.common.api.internal.OnConnectionFailedListener {
}
