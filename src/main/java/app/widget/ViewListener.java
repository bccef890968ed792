package app.widget;

/**
 * A view callback of the app; no member is called on it.
 */
public interface ViewListener {
}
