package app.files;

import java.io.File;
import java.io.FileFilter;

/**
 * Filters out files that are hidden
 */
public final class VisibleFileFilter implements FileFilter {
    @Override
    public final boolean accept(File file) {
        // On Android a file is hidden when its name starts with a dot.
        return !file.isHidden();
    }
}
