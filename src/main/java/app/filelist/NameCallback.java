/*
 * One-method callback that createNameDialog passes on to its ClickHandler.
 */
package app.filelist;

public interface NameCallback {

    void onNameSelected(String name);
}
