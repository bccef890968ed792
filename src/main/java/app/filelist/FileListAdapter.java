/*
 * Feeds the file list RecyclerView with file rows and ad rows held in one list guarded by lock. A
 * folder's contents arrive either all at once through setList, which swaps in the new list and
 * notifies, or step by step through updateList, which clears the list and then posts one
 * ListUpdateRunnable per row, each adding a row and calling updateList for the next index. setList
 * sets listReplaced, which stops any step chain still running. Both paths reset fileCount to -1
 * and refresh calendar and todayDate, which binding passes on to format each row's date.
 */
package app.filelist;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.play_billing.i2_2;

import app.ads.NativeAdViewHolder;
import app.files.FileUtils;
import app.handlers.ClickHandler;
import app.media.model.FileEntry;
import app.media.model.ItemState;
import app.media.model.NamedItemList;
import tasks.ListRetryTask;
import dev.soldavo.android.filemanager.R;
import dev.soldavo.android.filemanager.ui.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;

public final class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final MainActivity activity;
    /**
     * Read once from the system setting at construction, so a later change to the 12/24-hour
     * setting is only seen by a new adapter.
     */
    public final boolean is24Hour;
    /**
     * Snapshot of the current time taken on each list load; todayDate holds day of month, Calendar
     * month (0-based) and year, and both are passed to FileEntry.formatDate for every row, so they
     * are null until the first load.
     */
    public Calendar calendar;
    public int[] todayDate;
    /**
     * Last visible position seen by the previous updateList step; reset to -1 when a step chain
     * starts at index 0.
     */
    public int lastVisibleIndex = 0;
    /**
     * Replaced wholesale by setList, while updateList instead clears it and refills it in place.
     */
    public ArrayList items = new ArrayList(); // synch with lock when actions on
    // items
    public final Object lock = new Object(); // lock when create/change/access
    // items
    public int fileCount = -1; // file count, -1 means needs update
    // flag list has been replaced
    public boolean listReplaced = false;
    // set when header added
    public boolean headerAdded = false;

    public FileListAdapter(MainActivity activity) {
        super();
        this.activity = activity;
        // enable stable ids
        if (hasObservers()) {
            throw new IllegalStateException("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
        }
        // Stable ids come from getItemId; only file rows have one, and every other row reports
        // NO_ID.
        setHasStableIds(true);
        this.is24Hour = DateFormat.is24HourFormat(activity.activity);
    }

    /**
     * Counts rows that hold a file entry and caches the count in fileCount until a list change
     * resets it to -1. Example: a list with one row without a target plus three file rows computes
     * 3 on the first call and returns the cached 3 afterwards. A null list gives 0 and leaves the
     * cache untouched.
     */
    public static int countFiles(FileListAdapter adapter) {
        int count = 0;
        synchronized (adapter.lock) {
            ArrayList items = adapter.items;
            if (items != null) {
                if (adapter.fileCount < 0) {
                    adapter.fileCount = 0;
                    for (Object item : items) {
                        if (hasFile((ItemState) item)) {
                            adapter.fileCount++;
                        }
                    }
                }
                count = adapter.fileCount;
            }
            return count;
        }
    }

    @Override
    public int getItemCount() {
        synchronized (lock) {
            return items == null ? 0 : items.size();
        }
    }

    @Override
    public long getItemId(int position) {
        synchronized (lock) {
            if (items == null || position >= items.size()) {
                return RecyclerView.NO_ID;
            }
            ItemState item = (ItemState) items.get(position);
            // Only mode 1 rows have an id, the entry's pathKey, so RecyclerView can match a file's
            // row across changes.
            if (item.mode == 1) {
                return item.target.pathKey;
            }
            return RecyclerView.NO_ID;
        }

    }

    /**
     * The row mode doubles as the view type handed to onCreateViewHolder: 1 is a file row, 2 is an ad row.
     */
    @Override
    public int getItemViewType(int position) {
        synchronized (lock) {
            // A position past the end yields view type 0, which onCreateViewHolder rejects with an
            // exception.
            if (items == null || position >= items.size()) {
                return 0;
            }
            ItemState item = (ItemState) items.get(position);
            return item.mode;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MainActivity activity = this.activity;
        if (viewType == 1) {
            View v = LayoutInflater.from(activity.activity)
                    .inflate(R.layout.file_list_item, parent, false);
            return new FileViewHolder(v);
        } else if (viewType == 2) {
            LayoutInflater inflater = LayoutInflater.from(activity.activity);
            View v = inflater.inflate(R.layout.ad_list_item, parent, false);
            return new NativeAdViewHolder(inflater, v);
        } else {
            throw new ClassCastException("Unknown viewType " + viewType);
        }
    }

    /**
     * A file row shows its name, icon, date and size (the item count for a folder), the parent
     * folder in search results, and the checkbox in select mode. An ad row loads the native ad.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemState row;
        // Only the row lookup holds the lock; binding runs outside it, so other users of the lock
        // wait only for the lookup and not for view work.
        synchronized (lock) {
            if (items == null || position >= items.size()) {
                return;
            }
            row = (ItemState) items.get(position);
        }
        if (holder instanceof NativeAdViewHolder) {
            activity.nativeAdManager.loadNativeAd(activity, (NativeAdViewHolder) holder);
            return;
        }
        FileViewHolder h = (FileViewHolder) holder;
        FileEntry entry = row.target;
        Context context = activity.activity;
        h.nameView.setText(entry.getName());
        // The icon is cached on the entry, so an entry resolves its icon only the first time it is
        // bound.
        if (entry.icon == null) {
            // A media file shows its type icon first and gets its thumbnail once the row is drawn;
            // any other row gets its icon (an apk's own icon) here.
            entry.icon = entry.file ? FileUtils.getMediaTypeIcon(context, entry.path) : null;
            if (entry.icon == null) {
                entry.icon = FileUtils.getFileIcon(context, entry);
            } else {
                // The thumbnail work is posted to the icon view, so it runs after this bind
                // returns; it captures this position for its later notifyItemChanged.
                h.iconView.post(new ThumbnailBinder(this, entry, position, h));
            }
        }
        h.iconView.setImageDrawable(entry.icon);
        h.note1View.setText(entry.formatDate(calendar, todayDate, is24Hour));
        if (entry.file) {
            h.note2View.setText(Formatter.formatShortFileSize(context, entry.size));
        } else if (entry.childCount == 1) {
            h.note2View.setText(R.string.one_item);
        } else {
            h.note2View.setText(context.getString(R.string.ps_items, entry.childCount));
        }
        if (activity.isSearchMode) {
            h.note3View.setText(entry.parentPath);
            h.note3View.setVisibility(View.VISIBLE);
        } else {
            h.note3View.setVisibility(View.GONE);
        }
        // Checkbox visibility and state are set on every bind, because a recycled holder keeps
        // whatever the previous row set.
        h.checkBoxLayout.setVisibility(activity.isSelectMode ? View.VISIBLE : View.GONE);
        h.checkBox.setChecked(row.selected);
        // Listeners are rebuilt on each bind so they capture this row and entry, not the holder's
        // previous one.
        h.itemLayout.setOnClickListener(new ClickHandler(this, row, h, entry, 2));
        h.itemLayout.setOnLongClickListener(new ItemLongClickListener(this, row, entry));
    }

    /**
     * One step of the incremental load, where index is the next source row to copy from items into
     * the adapter's list. The adapter monitor is taken before lock, the same order setList uses.
     */
    public static void updateList(int index, NamedItemList cache, FileListAdapter adapter,
                           String path, ArrayList items) {
        synchronized (adapter) {
            synchronized (adapter.lock) {
                // A step whose path no longer matches the activity's current folder stops the
                // chain; a null on either side skips this check.
                if (path != null && adapter.activity.currentPath != null
                        && !path.equals(adapter.activity.currentPath)) {
                    i2_2
                            .h0("MainActivity: updateList: path changed > canceled, index=" + index);
                    try {
                        com.bumptech.glide.Glide.tearDown();
                    } catch (Exception e) {
                        i2_2.w("MainActivity: tearDownGlide: " + e);
                    }
                    return;
                }
                // Index 0 starts a chain: it is refused in select mode, shows the empty state for
                // an empty source, and otherwise prepends any header to the source, clears the
                // adapter's rows and resets the counters.
                if (index == 0) {
                    if (adapter.activity.isSelectMode) {
                        i2_2.w("MainActivity: updateList:index cancel due to select mode");
                        return;
                    }
                    if (items == null || items.size() < 1) {
                        adapter.activity.fileListView.setVisibility(View.INVISIBLE);
                        adapter.activity.onPostUpdate(cache);
                        return;
                    }

                    // The header goes into the source list, so the first step copies it as row 0.
                    adapter.addHeaderIfNeeded(items);

                    adapter.calendar = Calendar.getInstance();
                    adapter.todayDate = new int[]{adapter.calendar.get(Calendar.DAY_OF_MONTH),
                            adapter.calendar.get(Calendar.MONTH), adapter.calendar.get(Calendar.YEAR),};
                    // A match below also needs a position of 0 or more, so -1 makes the first
                    // comparison fail.
                    adapter.lastVisibleIndex = -1;
                    // Clearing listReplaced lets the posted steps run; a later setList sets it
                    // again to stop them.
                    adapter.listReplaced = false;
                    adapter.fileCount = -1;
                    if (adapter.items != null) {
                        adapter.items.clear();
                    }
                    adapter.notifyDataSetChanged();
                    adapter.activity.fileListView.setVisibility(View.VISIBLE);

                    adapter.activity.fileListView.setVerticalScrollBarEnabled(false);
                }
                NonScrollingLinearLayoutManager lm = adapter.activity.layoutManager;
                int currentLastVisible = lm.findLastVisibleItemPosition();

                // If the last visible position did not move since the previous step, the rows
                // already reach past the bottom of the view, so the rest goes to ListRetryTask
                // instead of another single-row step. Example: when the view can show rows 0 to 9,
                // adding further rows leaves the last visible position at 9, so two steps in a row
                // read 9 and the chain hands off.
                if (adapter.lastVisibleIndex == currentLastVisible && currentLastVisible >= 0) {
                    i2_2
                            .G("MainActivity: updateList: LastVisibleItemIndex=" + adapter.lastVisibleIndex);
                    adapter.activity.fileListView.post(new ListRetryTask(adapter, cache, items,
                            13));
                } else {
                    // Recorded for the comparison made by the next step.
                    adapter.lastVisibleIndex = currentLastVisible;
                    // Once index reaches the list size, DispatchTask ends the chain.
                    if (index < items.size()) {
                        adapter.activity.fileListView.post(new ListUpdateRunnable(index,
                                cache, adapter, path, items));
                    } else {
                        adapter.activity.fileListView.post(new DispatchTask(adapter, 1, cache));
                    }
                }
            }
        }
    }

    /**
     * Replaces the whole list in one go. It is refused in select mode, and a null or empty list
     * hides the view and reports the update to the activity without touching the current rows.
     */
    public static void setList(FileListAdapter adapter, ArrayList items,
                        NamedItemList cache, boolean reloadAllFiles) {
        synchronized (adapter) {
            synchronized (adapter.lock) {
                if (adapter.activity.isSelectMode) {
                    i2_2.w("MainActivity: updateList:list cancel due to select mode");
                    return;
                }
                if (items == null || items.size() < 1) {
                    adapter.activity.fileListView.setVisibility(View.INVISIBLE);
                    adapter.activity.onPostUpdate(cache);
                    return;
                }

                adapter.calendar = Calendar.getInstance();
                adapter.todayDate = new int[]{adapter.calendar.get(Calendar.DAY_OF_MONTH),
                        adapter.calendar.get(Calendar.MONTH), adapter.calendar.get(Calendar.YEAR),};
                adapter.activity.fileListView.setVisibility(View.VISIBLE);
                // Setting listReplaced makes every pending ListUpdateRunnable return without
                // adding its row.
                adapter.listReplaced = true;
                adapter.fileCount = -1;
                // The header is inserted into the incoming list before it becomes the adapter's
                // list, so position 0 is the header whenever one is enabled.
                adapter.addHeaderIfNeeded(items);
                adapter.items = items;
                // Without reloadAllFiles only position 0 is announced as changed, and RecyclerView
                // is told nothing about the other rows.
                if (reloadAllFiles) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyItemChanged(0);
                }
                adapter.activity.onPostUpdate(cache);
            }
        }
    }

    /**
     * Inserts a blank ItemState at position 0 of the given list when the settings check passes,
     * and records the outcome in headerAdded. It changes the caller's list, so calling it twice on
     * one list adds two headers.
     */
    public void addHeaderIfNeeded(ArrayList items) {
        synchronized (lock) {
            headerAdded = false;
            if (!i2_2.f(activity.settingsStore)) {
                return;
            }
            headerAdded = true;
            items.add(0, new ItemState());
        }
    }

    /**
     * A row counts as a file row only when it has a target entry; countFiles and the long-press
     * listener rely on this.
     */
    public static boolean hasFile(ItemState item) {
        return (item != null && item.target != null);
    }
}
