/*
 * Handles view clicks in one of three roles chosen by kind, and the four Object fields are read
 * differently for each role. Kind 0 serves an android:onClick attribute: it resolves the named
 * method once through reflection, caches it with the context that owns it, and invokes it on each
 * click. Kind 1 closes a name-entry dialog and passes the typed text to a callback. Any other kind
 * handles a tap on a file-list row: it toggles selection in select mode, opens a file in an
 * external viewer, or moves into a folder.
 */
package app.handlers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.internal.play_billing.i2_2;

import app.files.FileUtils;
import app.filelist.FileListAdapter;
import app.filelist.FileViewHolder;
import app.filelist.NameCallback;
import app.media.model.FileEntry;
import app.media.model.ItemState;
import app.util.DialogUtils;
import dev.soldavo.android.filemanager.R;
import dev.soldavo.android.filemanager.ui.MainActivity;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ClickHandler implements View.OnClickListener {

  /**
   * Chooses the branch in onClick and is fixed at construction.
   */
  public final int kind;

  /**
   * The clicked view for kind 0, the EditText for kind 1, and the row's ItemState otherwise.
   */
  public final Object target;

  /**
   * The method name for kind 0, the AlertDialog for kind 1, and the row's FileViewHolder
   * otherwise.
   */
  public final Object extra;

  /**
   * Not final because kind 0 fills it with the context that owns the resolved method; for kind 1
   * it is a Context and otherwise the FileListAdapter.
   */
  public Object context;

  /**
   * Not final because kind 0 caches the resolved Method here; for kind 1 it is the NameCallback
   * and otherwise the row's FileEntry.
   */
  public Object payload;


  /**
   * Builds a kind 0 handler, whose context and payload stay null until the first click resolves
   * the method.
   */
  public ClickHandler(View target, String methodName) {
    kind = 0;
    this.target = target;
    this.extra = methodName;
  }


  @Override
  public final void onClick(View v) {
    switch (kind) {
        case 0:
            // A null payload means the method has not been looked up yet, so the search runs only
            // on the first click.
            if (payload == null) {
                View view = (View) target;
                Context context = view.getContext();
                String methodName = (String) extra;
                // Walk up the context chain looking for a public handler method taking a View
                while (context != null) {
                    try {
                        // Restricted contexts are skipped, but the walk still moves on to their
                        // base context.
                        if (!context.isRestricted()) {
                            // getMethod sees only public methods, inherited ones included, and a
                            // NoSuchMethodException just moves the search one level down the
                            // chain.
                            Method method = context.getClass().getMethod(methodName, View.class);
                            if (method != null) {
                                payload = method;
                                this.context = context;
                                // Breaking keeps context non-null, so the failure check below is
                                // skipped.
                                break;
                            }
                        }
                    } catch (NoSuchMethodException ignored) {
                    }
                    // Only a ContextWrapper exposes a base context, so any other kind of context
                    // ends the chain.
                    if (context instanceof ContextWrapper) {
                        context = ((ContextWrapper) context).getBaseContext();
                    } else {
                        context = null;
                    }
                }
                // Context is null here only when no context in the wrapper chain declares the
                // method. The resource name is added unless the view has no id (View.NO_ID).
                if (context == null) {
                    int id = view.getId();
                    String idSuffix = id == View.NO_ID ? "" : " with id '" + view.getContext().getResources().getResourceEntryName(id) + "'";
                    throw new IllegalStateException("Could not find method " + methodName + "(View) in a parent or ancestor Context for android:onClick attribute defined on view " + view.getClass() + idSuffix);
                }
            }
            // The receiver is the context that declared the method, which need not be the view's
            // own context.
            try {
                ((Method) payload).invoke(this.context, v);
                // Every path through case 0 returns or throws, so control never falls into case 1.
                return;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Could not execute non-public method for android:onClick", e);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("Could not execute method for android:onClick", e);
            }
            case 1:
            Context context2 = (Context) this.context;
            EditText editText = (EditText) target;
            // The keyboard is hidden before the dialog is dismissed, and the callback gets the
            // text as it stands at the click, possibly empty.
            DialogUtils.hideSoftInput(context2, editText);
            ((AlertDialog) extra).dismiss();
            ((NameCallback) payload).onNameSelected(editText.getText().toString());
            return;
        default:
            // Clicks are ignored while the list view is disabled.
            if(((FileListAdapter) this.context).activity.fileListView.isEnabled())
                {
                    if(((FileListAdapter) this.context).activity.isSelectMode)
                    {
                        // In select mode the selected flag is toggled. The checkbox and
                        // selectedItems, keyed by path, are kept in step with it, and the
                        // selection UI is refreshed after every toggle.
                        if(FileListAdapter.hasFile((ItemState) target))
                        {
                            ((ItemState) target).selected = !((ItemState) target).selected;
                            ((FileViewHolder) extra).checkBox.setChecked(((ItemState) target).selected);
                            if(((ItemState) target).selected) {
                                ((FileListAdapter) this.context).activity.selectedItems.put(((FileEntry) payload).path, (ItemState) target);
                            }
                            else {
                                ((FileListAdapter) this.context).activity.selectedItems.remove(((FileEntry) payload).path);
                            }

                            MainActivity.updateSelectionUi(((FileListAdapter) this.context).activity, FileListAdapter.countFiles((FileListAdapter) this.context));
                        }
                    }
                    else
                    {
                        // An entry with the file flag set is opened, and any other entry is
                        // treated as a folder to enter.
                        if(((FileEntry) payload).file)
                        {
                            MainActivity activity = ((FileListAdapter) context).activity;
                            File file = new File(((FileEntry) payload).path);
                            try {
                                i2_2.r("openFile:" + file.getAbsolutePath());
                                String name = file.getName();
                                Uri uri;
                                // APKs and everything else are handed over through the FileProvider
                                if (name != null && name.toLowerCase().endsWith(".apk")) {
                                    uri = FileProvider.getUriForFile(activity.activity, "dev.soldavo.android.filemanager.fileprovider", file);
                                } else {
                                    uri = FileProvider.getUriForFile(activity.activity, "dev.soldavo.android.filemanager.fileprovider", file);
                                    Context host = activity.activity;
                                    host.grantUriPermission(host.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                }
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // The MIME type comes from the extension of the file name.
                                intent.setDataAndType(uri, FileUtils.getMimeType(FileUtils.getExtension(file.getName(), false)));
                                if (intent.resolveActivity(activity.activity.getPackageManager()) == null) {
                                    intent.setDataAndType(uri, "*/*");
                                }
                                // Request code 102 identifies this launch when its result comes
                                // back to the activity.
                                activity.startActivityForResult(intent, 102);
                            } catch (Exception e) {
                                // Any failure, including a path the FileProvider cannot map, ends
                                // in a short toast rather than a crash.
                                i2_2.w("MainActivity: openFile: " + e);
                                AppCompatActivity host = activity.activity;
                                Toast.makeText(host, host.getResources().getString(R.string.can_not_open_this_file), Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            // For example, a folder entry with childCount 25 opened outside search
                            // mode leads to openNextFolder(path, true, true).
                            boolean cache=true;
                            // Search mode is left before navigating, and cache then becomes
                            // false. The third argument is true only for folders with more than 10
                            // children.
                            if(((FileListAdapter)context).activity.isSearchMode)
                            {
                                ((FileListAdapter)context).activity.setSearchMode(null,false);
                                cache=false;
                            }
                            ((FileListAdapter)context).activity.openNextFolder(((FileEntry) payload).path, cache,((FileEntry) payload).childCount > 10);
                        }
                    }

                }

            return;
    }
}


/**
 * General constructor for every kind: kind 1 expects a Context, an EditText, an AlertDialog and a
 * NameCallback, and other kinds expect a FileListAdapter, an ItemState, a FileViewHolder and a
 * FileEntry, in parameter order.
 */
public ClickHandler(Object context,Object target, Object extra, Object payload,int kind) {
this.kind = kind;
this.context = context;
this.target=target;
this.extra=extra;
this.payload = payload;
}

}
