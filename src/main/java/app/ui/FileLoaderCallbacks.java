/*
 * Serves two roles chosen by the owner it was built with: LoaderManager callbacks for a
 * MainActivity owner, and billing listener callbacks that only log. For loading, onCreateLoader
 * reads the activity's storage roots, current file and pick mode to build a folder listing,
 * storage-root or search loader, and onLoadFinished sends results for ids 1 and 3 back to the
 * activity. The owner field is shared by both roles and cast on each call, so an instance must
 * only receive the callbacks its owner fits. The kind field affects only the billing callbacks,
 * deciding where the log tag comes from.
 */
package app.ui;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import ads.client.ServiceStub;
import app.billing.BillingBaseActivity;
import app.billing.BillingHandler;
import app.billing.BillingListener;
import app.files.FileUtils;
import app.filelist.FileListLoader;
import app.filelist.FileSearchLoader;
import app.filelist.MoveCopyTask;
import app.media.model.NamedItemList;

import com.google.android.gms.internal.play_billing.i2_2;

import dev.soldavo.android.filemanager.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FileLoaderCallbacks
    implements LoaderManager.LoaderCallbacks, BillingListener {
  public static FileLoaderCallbacks instance;
  /**
   * Typed Object because each role casts it differently: loader callbacks cast it to MainActivity,
   * and billing callbacks of any kind other than 4 cast it to BillingHandler, so a mismatched
   * owner throws ClassCastException.
   */
  public final Object owner;
  /**
   * Read only by the billing callbacks: kind 4 logs with the static BillingBaseActivity tag, and
   * every other kind logs with the owner's own tag.
   */
  public final int kind;

  public FileLoaderCallbacks() {
    kind = 1;
    owner = new AtomicBoolean(false);
  }

  public FileLoaderCallbacks(ServiceStub owner) {
    kind = 2;
    this.owner = owner;
  }

  public FileLoaderCallbacks(Object owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  /**
   * Id 1 lists a folder, id 2 loads a storage root, and id 3 runs a search. Any other id gets a
   * bare Loader.
   */
  public final Loader onCreateLoader(int id, Bundle args) {
    if (id == 1) {
      // Slot 0 starts empty and is replaced by the "path" argument when a bundle is given,
      // becoming null if the bundle lacks that key; slots 1 and 2 always carry the internal and SD
      // roots.
      String path = "";
      String internalPath = ((MainActivity) owner).internalStoragePath;
      String sdPath = ((MainActivity) owner).sdCardPath;
      String[] paths = new String[] {path, internalPath, sdPath};
      NamedItemList cacheItem = null;
      boolean isOnCreate = false;
      boolean needToNotifyAll = false;
      boolean isBackPressed = false;
      if (args != null) {
        paths[0] = args.getString("path");
        cacheItem = args.getParcelable("cache_item");
        isOnCreate = args.getBoolean("is_on_create");
        needToNotifyAll = args.getBoolean("need_to_notify_all");
        isBackPressed = args.getBoolean("is_back_pressed");
      }
      boolean[] flags = MainActivity.updateFlags;
      i2_2.r("MainActivity: onCreateLoader: UpdateFilesTaskLoader:" + isOnCreate + "," + needToNotifyAll + "," + isBackPressed + "," + paths[0]);
      // The activity's pre-execute hook runs with the same id and arguments before the loader
      // object exists.
      MainActivity.onUpdateTaskPreExecute((MainActivity) owner, id, args);
      return new FileListLoader(
          ((MainActivity) owner).activity,
          ((MainActivity) owner).handler,
          ((MainActivity) owner).fileDatabase,
          ((MainActivity) owner).settingsStore,
          paths,
          cacheItem,
          isOnCreate,
          needToNotifyAll,
          isBackPressed,
          ((MainActivity) owner).isPickMode);
    } else if (id == 2) {
      String rootPath = ((MainActivity) this.owner).internalStoragePath;
      int storageType = 0;
      // The root defaults to internal storage with type 0 and switches to the SD root with type 1
      // only when a current file is set and sits on removable storage.
      if (((MainActivity) this.owner).currentFile != null
          && FileUtils.isRemovableStorage(((MainActivity) this.owner).currentFile)) {
        rootPath = ((MainActivity) this.owner).sdCardPath;
        storageType = 1;
      }
      boolean[] flags = MainActivity.updateFlags;
      i2_2.r(
          "MainActivity: onCreateLoader: UpdateFilesTaskLoader:"
              + rootPath
              + ","
              + ((MainActivity) this.owner).internalStoragePath
              + ","
              + ((MainActivity) this.owner).sdCardPath);
      return new FileListLoader(
          ((MainActivity) this.owner).activity,
          ((MainActivity) this.owner).handler,
          ((MainActivity) this.owner).fileDatabase,
          ((MainActivity) this.owner).settingsStore,
          storageType,
          new String[]{rootPath, ((MainActivity) this.owner).internalStoragePath, ((MainActivity) this.owner).sdCardPath});
    } else {
      if (id == 3) {
        String searchQuery = null;
        if (args != null) {
          // The query stays null when no bundle is given or it has no "search_query" entry.
          searchQuery = args.getString("search_query");
        }
        String rootPath = ((MainActivity) owner).internalStoragePath;
        int storageType;
        // Picks the search root the same way, SD root and type 1 for a removable current file,
        // otherwise internal storage and type 0.
        if (FileUtils.isRemovableStorage(((MainActivity) owner).currentFile)) {
          rootPath = ((MainActivity) owner).sdCardPath;
          storageType = 1;
        } else {
          storageType = 0;
        }
        boolean[] flags = MainActivity.updateFlags;
        i2_2.r("MainActivity: onCreateLoader: SearchFilesTaskLoader:" + searchQuery + "," + storageType + "," + rootPath);
        MainActivity.onUpdateTaskPreExecute((MainActivity) owner, id, args);
        return new FileSearchLoader(((MainActivity) owner).activity, ((MainActivity) owner).fileDatabase, ((MainActivity) owner).settingsStore, storageType, rootPath, searchQuery, ((MainActivity) owner).isPickMode);
      }
    }
    return new Loader(((MainActivity) owner).activity);
  }

  /**
   * Id 1 hides the app bar progress once the folder load ends; id 3 shows the search results, or
   * the empty state when nothing matched. Id 2 needs nothing.
   */
  @Override
  public final void onLoadFinished(Loader loader, Object data) {
    MainActivity activity = (MainActivity) owner;
    if (loader.getId() == 1) {
      // Posting queues the MoveCopyTask with code 3 on the activity's handler, so it runs after
      // this callback returns rather than inline.
      activity.handler.post(new MoveCopyTask(activity, 3));
    } else if (loader.getId() == 3) {
      // The search loader's result must be an ArrayList, since it is cast before being shown.
      activity.showFiles((ArrayList) data, null, null, true, true);
    }
  }

  /**
   * Nothing is held from earlier results, so a reset needs no cleanup.
   */
  @Override
  public final void onLoaderReset(Loader loader) {
  }

  @Override
  public final void onProductsLoaded(List list) {
    // Kind 4 logs without touching the owner; every other kind needs a BillingHandler owner for
    // its tag, and both paths need a non-null list to read its size.
    switch (kind) {
      case 4:
        i2_2.r(BillingBaseActivity.TAG + "onProductsLoaded:" + list.size());
        return;
      default:
        final BillingHandler handler = (BillingHandler) owner;
        i2_2.r(handler.tag + "onProductsLoaded: list=" + list.size());
    }
  }

  @Override
  public final void onFinishActivityNeeded() {
    // Same split as onProductsLoaded: the static tag for kind 4, the owner's BillingHandler tag
    // otherwise.
    switch (kind) {
      case 4:
        i2_2.r(BillingBaseActivity.TAG + "onFinishActivityNeeded");
        return;
      default:
        i2_2.r(((BillingHandler) owner).tag + "onFinishActivityNeeded");
    }
  }
}
