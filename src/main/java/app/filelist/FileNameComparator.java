/*
 * Orders list rows for sorting: folders, and rows without an entry, come before files, and within
 * each group rows sort by lowercase name when sortKey is "name", or by modification time, newest
 * first, for any other key.
 */
package app.filelist;

import app.media.model.FileEntry;
import app.media.model.ItemState;

import java.util.Comparator;

public final class FileNameComparator implements Comparator {

    public final String sortKey;

    public FileNameComparator(String sortKey) {
        this.sortKey = sortKey;
    }

    @Override
    public int compare(Object o1, Object o2) {
        ItemState f1 = (ItemState) o1;
        ItemState f2 = (ItemState) o2;
        if (f1.target != null && f1.target.file) {
            if (f2.target == null || !f2.target.file) {
                return 1;
            }
        } else if (f2.target != null && f2.target.file) {
            return -1;
        }

        boolean sortByName = sortKey.equals("name");
        FileEntry target1 = f1.target;
        FileEntry target2 = f2.target;
        if (sortByName) {
            String name1 = (target1 == null ? "" : target1.getName()).toLowerCase();
            return name1.compareTo((target2 != null ? target2.getName() : "").toLowerCase());
        }
        final long modified2 = target2 == null ? 0 : target2.modified;
        final long modified1 = target1 == null ? 0 : target1.modified;
        // The arguments are swapped to put the newest first: times 200 and 100 give
        // Long.compare(100, 200) = -1, so the newer row sorts earlier, and a missing entry counts
        // as time 0.
        return Long.compare(modified2, modified1);
    }

}
