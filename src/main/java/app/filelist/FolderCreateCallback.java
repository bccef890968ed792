/*
 * Serves two entry points that end in the same list refresh, updateFileList(false, true): a name
 * chosen for a new folder, and a pull-to-refresh gesture. The new folder is a child of the
 * activity's current folder. It is created by FileUtils.createDirectory, which gets the activity
 * context and the SD card path. On failure a short toast names the folder and the list is left as
 * it was.
 */
package app.filelist;

import android.content.Context;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import dev.soldavo.android.filemanager.R;
import dev.soldavo.android.filemanager.ui.MainActivity;
import app.files.FileUtils;
import toast.ToastFactory;

import java.io.File;

public final class FolderCreateCallback implements NameCallback, SwipeRefreshLayout.OnRefreshListener {

    public final MainActivity activity;

    public FolderCreateCallback(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNameSelected(String folderName) {
        File file = new File(activity.currentFile, folderName);
        boolean created = FileUtils.createDirectory(activity.activity, activity.sdCardPath, file);
        if (created) {
            activity.updateFileList(false, true);
        } else {
            Context context = activity.activity;
            ToastFactory.make(Toast.LENGTH_SHORT, context, context.getString(R.string.could_not_create_folder_ps, folderName)).show();
        }
    }

    /**
     * Pull to refresh lists the current folder again; in search mode the listing re-runs the search.
     */
    @Override
    public void onRefresh() {
        activity.updateFileList(false, true);
    }
}
