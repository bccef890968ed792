/*
 * Runs the main file-browser screen. It finds the internal and SD card roots and loads a folder by
 * restarting loader 1 with a Bundle of flags. The listing comes back through handleMessage, which
 * either reruns the current search or hands the list to showFiles. Moving between folders keeps a
 * stack of NamedItemList snapshots (path, items, scroll state), so a back press restores a parent
 * folder without a full reload. Select, search and move/copy are boolean flags that switch which
 * bars are visible. onResume holds all loading until storage permission is granted and only then
 * handles PICK and VIEW intents; settings are strings in settingsStore that are parsed on every
 * read.
 */
package dev.soldavo.android.filemanager.ui;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.TypefaceSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.internal.play_billing.i2_2;

import dev.soldavo.android.filemanager.R;
import dev.soldavo.android.filemanager.ads.AdsApplication;
import dev.soldavo.android.filemanager.common.XApplication;
import dev.soldavo.android.filemanager.file.FileJobService;
import dev.soldavo.android.filemanager.setting.SettingsActivity;

import adclient.AdClient;
import ads.client.AdHandle;

import app.ads.BannerAdManager;
import app.ads.NativeAdManager;

import c3.h_2;

import tasks.ListRetryTask;

import app.billing.BillingBaseActivity;

import compat.PermissionRequester;
import compat.StorageVolumeIntents;

import m3.c_2;
import app.ui.FileLoaderCallbacks;

import app.files.DismissClickListener;
import app.files.FileDatabase;
import app.files.FileUtils;
import app.files.PermissionDialogListener;

import app.filelist.ActionClickListener;
import app.filelist.DispatchTask;
import app.filelist.PreferenceChangeObserver;
import app.filelist.FileListAdapter;
import app.filelist.FileNameDialogs;
import app.filelist.FolderCreateCallback;
import app.filelist.LayoutChangeListener;
import app.filelist.MoveCopyTask;
import app.filelist.NonScrollingLinearLayoutManager;
import app.filelist.ProgressDialogHolder;
import app.filelist.ProgressUpdateTask;
import app.filelist.ActivityDelegate;
import app.filelist.ToolbarClickListener;
import app.filelist.UiUpdateTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import androidx.loader.app.LoaderManager;

import app.ipc.stubs.LogUtil;
import app.ipc.stubs.Logger;

import app.media.model.ItemState;
import app.media.model.NamedItemList;

import app.signing.GoogleSignatureVerifier;

import task.CancelFlag;

import toast.ToastFactory;

import app.util.DialogUtils;
import utils.FileContract;
import utils.PermissionClickListener;
import utils.PermissionListAdapter;
import utils.PermissionUtils;
import utils.VersionUtils;

import widget.ScrollToBottomListener;
import widget.SearchEditorActionListener;
import widget.SearchTextWatcher;
import tasks.MenuUpdateTask;

/**
 * Also the Handler.Callback for its own handler, which onCreate builds with this as callback.
 * Messages sent to that handler therefore reach handleMessage on the thread that created it.
 */
public class MainActivity extends BillingBaseActivity implements Handler.Callback {
	/**
	 * Tip rotation interval for users who have not bought the donation, compared against the
	 * stored tip_change_last_time in onCreate.
	 */
	public static final long SEVEN_DAYS_MILLIS;
	/**
	 * Longer rotation interval used instead of SEVEN_DAYS_MILLIS once purchased_donate is stored
	 * as true.
	 */
	public static final long THIRTY_DAYS_MILLIS;
	/**
	 * Two flags, reset to {false, false} by onCreate and set to {true, true} by onDestroy. The
	 * volatile modifier covers only the array reference, so each change replaces the whole array
	 * rather than writing single elements.
	 */
	public static volatile boolean[] updateFlags;

	static {
		TimeUnit timeUnit = TimeUnit.DAYS;
		SEVEN_DAYS_MILLIS = timeUnit.toMillis(7L);
		THIRTY_DAYS_MILLIS = timeUnit.toMillis(30L);
		updateFlags = new boolean[]{false, false};
	}

	public RecyclerView fileListView;
	/**
	 * With isMoveMode, picks the label of the move/copy button. setMoveCopyMode(false) clears both
	 * flags.
	 */
	public volatile boolean isCopyMode;
	public TextView noItemText;
	/**
	 * 0 means list and 1 means grid, parsed in updateMenuItems, which also sets the layout
	 * manager's span count to 2 for grid and 1 otherwise.
	 */
	public volatile int showOption;
	public TextView rootStorageText;
	public String internalStoragePath;
	public TextView childPathText;
	public String sdCardPath;
	public View appBarProgress;
	/**
	 * 0 for non-removable storage and 1 for removable storage. onCreate sets it to -1, so the
	 * first successful loadFolder always counts as a change, restarts loader 2 and schedules the
	 * file job.
	 */
	public int storageType;
	public View appBarLayout;
	public File currentFile;
	public View donateTipCardLayout;
	public String currentPath;
	public LinearLayout searchViewLayout;
	/**
	 * Newest entry is last. It stays null until openNextFolder first caches a folder, and it is
	 * cleared and nulled again whenever the internal root is opened or the activity is destroyed.
	 */
	public ArrayList<NamedItemList> folderCacheStack;
	public EditText searchEditText;
	/**
	 * Replaced by an empty map each time select mode turns on. Turning it off only clears each
	 * ItemState.selected and keeps the entries, so setMoveCopyMode can still count them
	 * afterwards.
	 */
	public HashMap<String, ItemState> selectedItems;
	public SwipeRefreshLayout swipeRefreshLayout;
	public View mainMenuLayout;
	public LinearLayout opsMenuLayout;
	public View selectAllLayout;
	public CheckBox selectAllCheckBox;
	public View moveCopyLayout;
	public TextView moveCopyText;
	public TextView moveCopyButton;
	public View shareButton;
	public View renameButton;
	public LinearLayout noItemsLayout;
	public View selectFolderLayout;
	public LinearLayout donateMenuLayout;
	public LinearLayout menuSearchLayout;
	public LinearLayout menuOptionLayout;
	public ProgressDialogHolder progressDialogHolder;
	public AlertDialog permissionDialog;
	public AlertDialog nameDialog;
	public BannerAdManager bannerAdManager;
	public NativeAdManager nativeAdManager;
	public MenuItem menuCreateFolder;
	public MenuItem menuSortByTime;
	public MenuItem menuSortByName;
	public MenuItem menuShowAsList;
	public MenuItem menuShowAsGrid;
	public MenuItem menuShowHidden;
	public MenuItem menuInternalStorage;
	public MenuItem menuSdCardStorage;
	public MainActivity activity;
	public Handler handler;
	public LoaderManager taskLoader;
	public FileListAdapter fileListAdapter;
	/**
	 * Uptime in milliseconds at which the latest list update is due. showFiles only ever moves it
	 * later, so updates run in the order they were posted.
	 */
	public long listUpdateTime;
	public NonScrollingLinearLayoutManager layoutManager;
	public GoogleSignatureVerifier settingsStore;
	public FileDatabase fileDatabase;
	/**
	 * Set cancelled in onCreate and again in onDestroy. collectFilesToShare and deleteRecursively
	 * check it before each step and stop walking the tree once it is set.
	 */
	public CancelFlag cancelFlag;
	/**
	 * True until the first onResume that has permission finishes. That resume always loads the
	 * list; later resumes load only when the application reports it was in the background.
	 */
	public boolean isFirstResume;
	public boolean showGoToButtons;
	public volatile boolean isPickMode;
	public volatile boolean isSearchMode;
	public volatile boolean isSelectMode;
	public volatile boolean isMoveMode;
	/**
	 * Set to the wall-clock time when loader 1 begins, in onUpdateTaskPreExecute.
	 */
	public long updateStartTime = 0L;
	/**
	 * Codes 0 and 1 tell the two observers apart. onCreate registers them on the preference and
	 * files URIs, and onDestroy unregisters and clears them.
	 */
	public PreferenceChangeObserver preferenceObserver = new PreferenceChangeObserver(this, new Handler(), 0);
	public PreferenceChangeObserver filesObserver = new PreferenceChangeObserver(this, new Handler(), 1);
	/**
	 * Shared by loader 1 (folder listing) and loader 2 (restarted when the storage type changes).
	 */
	public final FileLoaderCallbacks loaderCallback = new FileLoaderCallbacks(this, 6);

	/**
	 * Adding "/" to both paths matches whole path segments only. For parent /a/b, the child /a/b/c
	 * matches but /a/bc does not, and /a/b counts as a subfolder of itself. The parent must be an
	 * existing directory.
	 */
	public static boolean isSubfolder(File parent, File child) {
		return parent.isDirectory() && (child.getAbsolutePath() + "/").startsWith(parent.getAbsolutePath() + "/");
	}

	/**
	 * Reads the last-update stamp for internal storage (index 0) or the SD card (any other index).
	 * It returns true when more than FileContract.UPDATE_INTERVAL has passed. For "vol1:5000" and
	 * volumeId "vol1", lastTime is 5000. With another volume id, a missing value or an unparsable
	 * number, lastTime stays 0, and the elapsed time is the whole current epoch time.
	 */
	public static boolean shouldUpdateFiles(GoogleSignatureVerifier settings, int storageIndex, String volumeId) {
		long lastTime = 0L;
		String lastTimeValue;
		if (storageIndex == 0) {
			lastTimeValue = settings.queryFlag("update_internal_files_last_time");
		} else {
			lastTimeValue = settings.queryFlag("update_sdcard_files_last_time");
		}
		// The stored value has the form "<volume>:<millis>"
		if (lastTimeValue != null && lastTimeValue.startsWith(volumeId + ":")) {
			try {
				lastTime = Long.parseLong(lastTimeValue.split(":")[1]);
			} catch (NumberFormatException ignored) {
			}
		}
		return System.currentTimeMillis() - lastTime > FileContract.UPDATE_INTERVAL;
	}

	/**
	 * Walks the tree depth first and adds a FileProvider content URI for each regular file.
	 * Directories add nothing themselves and only pass on their children. After each URI it
	 * reports the running count to the progress dialog. A null listFiles result, such as an
	 * unreadable folder, is skipped.
	 */
	public final void collectFilesToShare(ArrayList uris, File file) {
		if (!file.exists()) return;
		if (this.cancelFlag.isCancelled()) return;

		if (file.isFile()) {
			uris.add(FileProvider.getUriForFile(this.activity, "dev.soldavo.android.filemanager.fileprovider", file));
			this.progressDialogHolder.postProgress(this.activity.getString(R.string.preparing_files_to_share), file.getName(), "" + uris.size());
		} else {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					if (this.cancelFlag.isCancelled()) return;
					collectFilesToShare(uris, child);
				}
			}
		}
	}

	/**
	 * Leaves search mode and then shows the newest cached folder from the stack. Only when there
	 * is no current folder or the stack is empty is the current folder reloaded in full, with the
	 * list cleared first.
	 */
	public final void closeSearchView() {
		i2_2.r("MainActivity: closeSearchView");
		this.setSearchMode(null, false);
		this.taskLoader.destroyLoader(3);
		// The null check comes first so that goBackCachedFolder is not called without a current
		// folder.
		if (this.currentFile == null || !this.goBackCachedFolder()) {
			this.updateFileList(true, false);
		}
	}

	/**
	 * Deletes children before their parent, because a directory must be empty before it can be
	 * removed. Only the result of deleting file itself is returned; each child's result is not
	 * checked. A cancel inside the child loop stops the loop, but the parent's own delete is still
	 * attempted.
	 */
	public final boolean deleteRecursively(File file) {
		if (this.cancelFlag.isCancelled()) return false;

		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					if (this.cancelFlag.isCancelled()) break;
					this.deleteRecursively(child);
				}
			}
		}

		ProgressDialogHolder holder = this.progressDialogHolder;
		String name = file.getName();
		// The file name is shown through runOnUiThread, so the progress text is updated on the
		// main thread whichever thread runs the deletion.
		holder.activity.runOnUiThread(new MenuUpdateTask(holder, 27, name));
		return FileUtils.deleteFile(this.activity, this.sdCardPath, file);
	}

	/**
	 * Pops the newest snapshot and loads its path with backPressed set. It passes the snapshot as
	 * the cache item, so the loader gets the stored items and onPostUpdate restores the saved
	 * scroll position. Because backPressed is true, show_progress ends up false and no refresh
	 * spinner appears. Returns false when there is no current folder or nothing is cached.
	 */
	public final boolean goBackCachedFolder() {
		if (this.currentFile == null) return false;

		NamedItemList lastFolder = null;
		if (this.folderCacheStack != null && this.folderCacheStack.size() > 0) {
			lastFolder = this.folderCacheStack.remove(this.folderCacheStack.size() - 1);
		}

		if (lastFolder != null) {
			this.loadFolder(new File(lastFolder.path), lastFolder, false, false, false, true);
			return true;
		}
		return false;
	}

	/**
	 * Acts on a VIEW intent once, reading the folder path from EXTRA_TEXT. The intent is cleared
	 * before the path is checked, so an empty or non-existent path is dropped and no later
	 * onResume retries it.
	 */
	public final void handleViewIntent() {
		Intent intent = this.getIntent();
		if (intent == null) return;
		if (!"android.intent.action.VIEW".equals(intent.getAction())) return;

		this.setIntent(null);
		String path = intent.getStringExtra("android.intent.extra.TEXT");

		i2_2.r("MainActivity: handleViewIntent:" + path);
		if (TextUtils.isEmpty(path)) return;
		if (!new File(path).exists()) return;

		boolean showCached;
		// Inside search the results are not worth caching, so search is closed and the folder
		// opens without pushing a snapshot.
		if (this.isSearchMode) {
			this.setSearchMode(null, false);
			showCached = false;
		} else {
			showCached = true;
		}

		if (showCached) {
			// Outside search, the folder being left is cached unless quick_cancel_folder_viewer is
			// stored as true.
			String quickCancel = this.settingsStore.queryFlag("quick_cancel_folder_viewer");
			if (!TextUtils.isEmpty(quickCancel) && Boolean.parseBoolean(quickCancel)) {
				showCached = false;
			}
		}

		this.openNextFolder(path, showCached, true);
	}

	/**
	 * Returns true for every id it handles, including home, which does nothing here. It returns
	 * false only for ids it does not recognise. Storage choices open the root with caching and
	 * clearing. View, hidden-file and sort choices store the new setting, then refresh both the
	 * menu and the list.
	 */
	public final boolean selectMenuItem(int id) {
		i2_2.r("MainActivity: selectMenuItem: " + id);

		if (id == android.R.id.home) {
			return true;
		}
		if (id != R.id.menu_more_options) {
			if (id == R.id.menu_create_folder) {
				if (this.currentFile != null) {
					// Any open name dialog is dismissed first, so only one name dialog exists at a
					// time and nameDialog always refers to the visible one.
					if (this.nameDialog != null && this.nameDialog.isShowing()) {
						this.nameDialog.dismiss();
					}

					this.nameDialog = FileNameDialogs.createNameDialog(this.activity, R.string.create_folder, R.string.create, "", this.currentFile.getAbsolutePath(), false, new FolderCreateCallback(this));
				}
			} else {
				String targetPath = null;
				if (id == R.id.menu_internal_storage) {
					if (TextUtils.isEmpty(this.internalStoragePath)) {
						Toast.makeText(this.activity, String.format(this.activity.getResources().getString(R.string.ps_is_not_valid), this.activity.getResources().getString(R.string.internal_storage)), Toast.LENGTH_SHORT).show();
						return true;
					}
					targetPath = this.internalStoragePath;
				} else if (id == R.id.menu_sd_card_storage) {
					if (TextUtils.isEmpty(this.sdCardPath)) {
						Toast.makeText(this.activity, this.activity.getResources().getString(R.string.no_sd_card), Toast.LENGTH_SHORT).show();
						return true;
					}

					// Before Android R, an SD card without a stored access grant cannot be opened
					// directly. Between N and P, a volume access request is started with code 101.
					// Other versions that reach this point get an explanation dialog whose button
					// text depends on whether the SDK is above Q.
					if (!VersionUtils.isAndroidROrLater() && FileUtils.getSdCardAccessUri(this.activity) == null) {
						int sdkInt = Build.VERSION.SDK_INT;
						if (sdkInt >= Build.VERSION_CODES.N && sdkInt < Build.VERSION_CODES.Q) {
							File sdCard = new File(this.sdCardPath);
							try {
								StorageManager sm = (StorageManager) this.getSystemService("storage");
								Objects.requireNonNull(sm);
								StorageVolume volume = sm.getStorageVolume(sdCard);
								Objects.requireNonNull(volume);
								Intent intent = StorageVolumeIntents.createIntent(volume);
								intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
								this.startActivityForResult(intent, 101);
							} catch (Exception e) {
								Logger.log(new StringBuilder(), FileUtils.logTag, "requestSdCardAccessPermission: error: ", e);
							}
							// The folder is not opened yet. onActivityResult for request 101 calls
							// selectMenuItem again once a grant exists.
							return true;
						}

						String path = this.sdCardPath;
						try {
							String label;
							if (sdkInt > Build.VERSION_CODES.Q) {
								label = this.getString(R.string.use_this_folder);
							} else {
								label = this.getString(R.string.allow_access_to_sd_card);
							}
							String message = String.format(this.getString(R.string.permission_sdcard_dialog_description), label);

							(new AlertDialog.Builder(this))
									.setTitle(R.string.permission_sdcard_dialog_title)
									.setMessage(message)
									.setCancelable(false)
									.setNegativeButton(R.string.cancel, new DismissClickListener())
									.setPositiveButton(R.string.continue_s, new PermissionDialogListener(path, this, 0))
									.show();
						} catch (Exception e) {
							Logger.log(new StringBuilder(), FileUtils.logTag, "requestSdCardAccessPermissionQ: error: ", e);
						}
						return true;
					}

					targetPath = this.sdCardPath;
				}

				if (targetPath != null) {
					// Opens the root with the current folder cached. updateMenuItems runs right
					// away so the storage item for that root becomes disabled.
					this.openNextFolder(targetPath, true, true);
					this.updateMenuItems();
				} else if (id == R.id.menu_show_as_list || id == R.id.menu_show_as_grid) {
					i2_2.r("MainActivity: selectShowOption: id=" + id);
					switch (id) {
						// Stored as "0" for list and "1" for grid, the values updateMenuItems
						// parses back into showOption.
						case R.id.menu_show_as_list -> this.settingsStore.put("selected_show_option", Integer.toString(0));
						case R.id.menu_show_as_grid -> this.settingsStore.put("selected_show_option", Integer.toString(1));
					}

					this.updateMenuItems();
					this.updateFileList(true, false);
				} else if (id == R.id.menu_show_hidden_files) {
					// The current state is taken from settingsStore.showsHiddenFiles() and its negation
					// is stored. updateMenuItems picks the menu title from the same call.
					boolean show = !this.settingsStore.showsHiddenFiles();
					this.settingsStore.put("show_hidden_files", Boolean.toString(show));
					this.updateMenuItems();
					this.updateFileList(true, false);
				} else if (id == R.id.menu_sort_by_name || id == R.id.menu_sort_by_time) {
					String column = null;
					if (id == R.id.menu_sort_by_name) {
						column = "name";
					} else if (id == R.id.menu_sort_by_time) {
						column = "last_modified_time";
					}
					// The column is "name" or "last_modified_time", the two values updateMenuItems
					// compares against to disable the matching sort item.
					this.settingsStore.put("sort_by_column", column);
					this.updateMenuItems();
					this.updateFileList(true, false);
				} else {
					return false;
				}
			}
		} else {
			Intent intent = new Intent(this.activity, SettingsActivity.class);
			this.activity.startActivity(intent);
		}

		return true;
	}

	/**
	 * Cancels any running search by destroying loader 3, stops the spinner, and posts a
	 * DispatchTask that starts the new search. The post waits 150 ms when the spinner was showing
	 * on entry and 0 ms otherwise. With clearList, the list is hidden before the new results
	 * arrive. An empty query stops after the cleanup and starts no search.
	 */
	public final void searchFiles(String query, boolean clearList) {
		i2_2.r("MainActivity: searchFileList:" + query + ",invisible=" + clearList);
		boolean isAnimating = this.swipeRefreshLayout.isRefreshing();
		this.taskLoader.destroyLoader(3);
		this.swipeRefreshLayout.setRefreshing(false);
		if (clearList) {
			this.fileListView.setVisibility(View.INVISIBLE);
			this.noItemsLayout.setVisibility(View.GONE);
		}

		if (TextUtils.isEmpty(query)) {
			this.swipeRefreshLayout.setRefreshing(false);
			return;
		}

		long delay = isAnimating ? 150L : 0L;
		this.swipeRefreshLayout.postDelayed(new DispatchTask(this, 0, query), delay);
	}

	/**
	 * Does three things in order. Opening the internal root discards the whole stack. Otherwise,
	 * when caching is asked for outside search, it snapshots the current folder unless the top
	 * entry already has the same path. Last, a nextPath equal to the top entry pops that entry.
	 * For example, with stack [/s, /s/d] and cache false, opening /s/d leaves [/s], so a folder is
	 * never also waiting below itself.
	 */
	public final void openNextFolder(String nextPath, boolean cache, boolean clear) {
		i2_2.r("MainActivity: selectNextFolder: next=" + nextPath + ", cache=" + cache);

		if (nextPath != null && nextPath.equals(this.internalStoragePath)) {
			if (this.folderCacheStack != null) {
				this.folderCacheStack.clear();
				this.folderCacheStack = null;
			}
		} else if (cache && !this.isSearchMode && this.currentFile != null && this.fileListAdapter != null) {
			String oldPath = this.currentPath;
			ArrayList items = this.fileListAdapter.items;
			// The layout manager's saved state is kept with the items, so a later back press can
			// restore the exact scroll position through onPostUpdate.
			Parcelable currentState = this.layoutManager.onSaveInstanceState();
			NamedItemList cacheItem = new NamedItemList();
			cacheItem.path = oldPath;
			// The items are copied into a new list, so later changes to the adapter's list do not
			// change the snapshot.
			cacheItem.items = new ArrayList(items);
			cacheItem.scrollState = currentState;

			if (this.folderCacheStack == null) this.folderCacheStack = new ArrayList<>();

			if (this.folderCacheStack.size() > 0) {
				NamedItemList last = this.folderCacheStack.get(this.folderCacheStack.size() - 1);
				String lastPath = last.path;

				if (lastPath.equals(oldPath)) {
					i2_2.h0("MainActivity: addCache: already added");
				} else {
					this.folderCacheStack.add(cacheItem);
				}
			} else {
				this.folderCacheStack.add(cacheItem);
			}
		}

		if (nextPath != null) {
			if (this.folderCacheStack != null && this.folderCacheStack.size() > 0) {
				NamedItemList last = this.folderCacheStack.get(this.folderCacheStack.size() - 1);
				String lastPath = last.path;

				if (lastPath.equals(nextPath)) {
					i2_2.r("MainActivity: selectNextFolder: this folder is cached > remove from cache");
					this.folderCacheStack.remove(this.folderCacheStack.size() - 1);
				}
			}

			// New folders load with isOnCreate true. clear decides whether loadFolder asks for the
			// refresh spinner.
			this.loadFolder(new File(nextPath), null, true, false, clear, false);
		}
	}

	/**
	 * A non-null file wins over path. With both null, the current folder is cleared, which
	 * updateFileList later reads as "fall back to the internal root".
	 */
	public final void setCurrentPath(File file, String path) {
		if (file != null) {
			this.currentFile = file;
			this.currentPath = file.getAbsolutePath();
		} else if (path != null) {
			this.currentFile = new File(path);
			this.currentPath = path;
		} else {
			this.currentFile = null;
			this.currentPath = null;
		}
	}

	public final void initRecyclerView() {
		this.layoutManager = new NonScrollingLinearLayoutManager(this);
		this.fileListView.setLayoutManager(this.layoutManager);
		// With no item animator, whole-list updates redraw at once and do not animate each row.
		this.fileListView.setItemAnimator(null);

		this.fileListAdapter = new FileListAdapter(this);
		this.fileListView.setAdapter(this.fileListAdapter);
	}

	/**
	 * Turning on leaves select mode first. The order matters: setSelectMode(false) keeps the
	 * selectedItems entries, so the count shown (one item, or N items) is still the number chosen.
	 * The two setters call each other only from their "on" branches, so they do not recurse.
	 */
	public final void setMoveCopyMode(boolean on) {
		if (on) {
			this.setSelectMode(false);
			this.moveCopyLayout.setVisibility(View.VISIBLE);

			// Move wins when both flags are set. If neither is set, the button keeps its previous
			// text.
			if (this.isMoveMode) {
				this.moveCopyButton.setText(R.string.move_here);
			} else if (this.isCopyMode) {
				this.moveCopyButton.setText(R.string.copy_here);
			}

			int count = this.selectedItems.size();
			if (count == 1) {
				this.moveCopyText.setText(this.activity.getString(R.string.one_item));
			} else {
				this.moveCopyText.setText(this.activity.getString(R.string.ps_items, count));
			}
		} else {
			this.isMoveMode = false;
			this.isCopyMode = false;
			this.moveCopyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Turning on hides the app bar, shows the search bar with the text and the cursor at its end,
	 * and asks for the keyboard after focus is requested. Any failure while showing the keyboard
	 * is ignored. Turning off restores the app bar, empties the field and hides the keyboard.
	 */
	public final void setSearchMode(String text, boolean on) {
		if (on) {
			this.isSearchMode = true;
			this.appBarLayout.setVisibility(View.INVISIBLE);
			this.searchViewLayout.setVisibility(View.VISIBLE);

			this.searchEditText.setText(text);
			if (!TextUtils.isEmpty(text)) this.searchEditText.setSelection(text.length());
			this.searchEditText.requestFocus();
			try {
				InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService("input_method");
				if (inputMethodManager != null) {
					inputMethodManager.showSoftInput(this.searchEditText, 0);
				}
			} catch (Exception ignored) {
			}
		} else {
			this.isSearchMode = false;
			// The search loader ends with the search, so that a later start shows no old results.
			this.taskLoader.destroyLoader(3);
			this.appBarLayout.setVisibility(View.VISIBLE);
			this.searchViewLayout.setVisibility(View.INVISIBLE);

			this.searchEditText.setText("");
			DialogUtils.hideSoftInput(this, this.searchEditText);
		}
	}

	/**
	 * Turning on leaves move/copy mode, disables swipe refresh and the search bar, shows the
	 * operations bar and starts an empty selection. Turning off reverses the visibility and clears
	 * each item's selected flag. Either way, an open name dialog is closed and the adapter redraws
	 * so the checkboxes match the new mode.
	 */
	public final void setSelectMode(boolean on) {
		if (on) {
			this.setMoveCopyMode(false);
			this.isSelectMode = true;
			this.swipeRefreshLayout.setEnabled(false);
			DialogUtils.setEnabled(this.searchViewLayout, false, true);
			this.selectAllLayout.setVisibility(View.VISIBLE);
			this.opsMenuLayout.setVisibility(View.VISIBLE);
			this.mainMenuLayout.setVisibility(View.GONE);

			this.selectAllCheckBox.setChecked(false);
			this.selectedItems = new HashMap<>();
		} else {
			this.isSelectMode = false;
			this.swipeRefreshLayout.setEnabled(true);
			DialogUtils.setEnabled(this.searchViewLayout, true, true);
			this.selectAllLayout.setVisibility(View.GONE);
			this.opsMenuLayout.setVisibility(View.GONE);
			this.mainMenuLayout.setVisibility(View.VISIBLE);

			for (ItemState state : this.selectedItems.values()) {
				state.selected = false;
			}
		}

		if (this.nameDialog != null && this.nameDialog.isShowing()) {
			this.nameDialog.dismiss();
		}

		// notifyDataSetChanged redraws every row, so selection checkboxes appear or disappear with
		// the mode change.
		if (this.fileListAdapter != null) this.fileListAdapter.notifyDataSetChanged();
	}

	/**
	 * The current path is set before validation, so even a rejected folder becomes currentPath
	 * while the toast is shown and onBackPressed runs. For a valid folder it checks for a storage
	 * type change, builds the breadcrumb, and then restarts loader 1 with a Bundle of flags.
	 * Returns true only when the load was started.
	 */
	public final boolean loadFolder(File folder, NamedItemList cacheItem, boolean isOnCreate, boolean reloadAllFiles, boolean clear, boolean backPressed) {
		this.setCurrentPath(folder, null);

		if (!folder.isDirectory()) {
			i2_2.w("updateFileList: file is invalid:" + this.currentPath);
			if (!TextUtils.isEmpty(this.currentPath)) {
				Toast.makeText(this.activity, String.format(this.activity.getResources().getString(R.string.ps_is_not_valid), this.currentPath), Toast.LENGTH_SHORT).show();
			}

			this.onBackPressed();
			return false;
		}
		if (this.currentFile != null && !TextUtils.isEmpty(this.currentPath)) {
			// Moving between internal storage and the SD card restarts loader 2, but only when at
			// least one root is known, and schedules the file job again.
			int newStorageType = FileUtils.isRemovableStorage(this.currentFile) ? 1 : 0;
			if (this.storageType != newStorageType) {
				i2_2.r("MainActivity: updateFileList: updateAllFiles:" + this.storageType + ">" + newStorageType);
				this.storageType = newStorageType;

				i2_2.r("MainActivity: updateAllFiles:" + MainActivity.updateFlags[0] + "," + MainActivity.updateFlags[1]);

				if (!TextUtils.isEmpty(this.internalStoragePath) || !TextUtils.isEmpty(this.sdCardPath)) {
					this.taskLoader.restartLoader(2, null, this.loaderCallback);
				}

				FileJobService.scheduleJob(this.getApplicationContext());
			}

			File myFile = this.currentFile;
			String myPath = this.currentPath;
			String rootPath;
			String rootName;
			// A root is chosen only when the path starts with it and the folder is on the matching
			// kind of storage. Any other path is shown in full in the root text, and the child
			// text is left empty.
			if (!TextUtils.isEmpty(this.internalStoragePath) && myPath.startsWith(this.internalStoragePath) && FileUtils.isEmulatedStorage(myFile)) {
				rootPath = this.internalStoragePath;
				rootName = this.activity.getString(R.string.internal_storage);
			} else if (!TextUtils.isEmpty(this.sdCardPath) && myPath.startsWith(this.sdCardPath) && FileUtils.isRemovableStorage(myFile)) {
				rootPath = this.sdCardPath;
				rootName = this.activity.getString(R.string.sd_card);
			} else {
				rootPath = null;
				rootName = null;
			}

			if (rootPath != null) {
				// replaceFirst treats rootPath as a regular expression. For root
				// /storage/emulated/0 and path /storage/emulated/0/Download/a, childPath becomes
				// "/Download/a" and then "Download/a". The root text becomes rootName + "/" with
				// an arrow over that slash. At the root itself childPath is empty, so the plain
				// name is shown.
				String childPath = myPath.replaceFirst(rootPath, "");
				if (childPath.startsWith("/")) {
					childPath = childPath.substring(1);
					SpannableStringBuilder rootBuilder = new SpannableStringBuilder(rootName + "/");
					int length = rootName.length();
					rootBuilder.setSpan(new ImageSpan(this.activity, R.drawable.ic_next, ImageSpan.ALIGN_BOTTOM), length, length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					this.rootStorageText.setText(rootBuilder);
				} else {
					this.rootStorageText.setText(rootName);
				}

				// Put an arrow icon in place of each separator
				SpannableStringBuilder childBuilder = new SpannableStringBuilder(childPath);
				// The -1 limit keeps trailing empty parts. For "Download/a": the first part ends
				// at 8, below the length 10, so an arrow covers 8 to 9. The next part ends at 10
				// and stops the loop, so the text after the last slash gets no arrow. For "a/",
				// the slash at 1 gets an arrow.
				String[] parts = childPath.split("/", -1);
				int start = 0;
				for (String part : parts) {
					int end = part.length() + start;
					if (end >= childPath.length()) {
						break;
					}
					start = end + 1;
					childBuilder.setSpan(new ImageSpan(this.activity, R.drawable.ic_next, ImageSpan.ALIGN_BOTTOM), end, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				this.childPathText.setText(childBuilder);
			} else {
				this.rootStorageText.setText(myPath);
				this.childPathText.setText("");
			}

			i2_2.r("MainActivity: updateFileList:" + isOnCreate + ", " + reloadAllFiles + "," + backPressed + "," + this.currentPath);
			Bundle args = new Bundle();
			args.putString("path", this.currentPath);
			args.putParcelable("cache_item", cacheItem);
			args.putBoolean("is_on_create", isOnCreate);
			args.putBoolean("need_to_notify_all", reloadAllFiles);
			// The refresh spinner is asked for only on forward loads that clear the list. Back
			// navigation and non-clearing opens update quietly.
			args.putBoolean("show_progress", !backPressed && clear);
			args.putBoolean("is_back_pressed", backPressed);

			// restartLoader replaces any listing still running for a previous folder, so only the
			// newest request feeds handleMessage.
			this.taskLoader.restartLoader(1, args, this.loaderCallback);
			return true;
		} else {
			Toast.makeText(this.activity, R.string.can_not_load_files, Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	/**
	 * With no current folder, the roots are resolved (if the internal one is unknown) and the
	 * internal root becomes current. If it is still unknown, a toast is shown and false is
	 * returned. Otherwise the current folder is reloaded without the cache, clearing the list.
	 */
	public final boolean updateFileList(boolean isOnCreate, boolean reloadAllFiles) {
		i2_2.r("MainActivity: updateFileList:" + isOnCreate + ", " + reloadAllFiles);

		if (this.currentFile == null) {
			if (TextUtils.isEmpty(this.internalStoragePath)) this.updateStoragePaths();
			if (TextUtils.isEmpty(this.internalStoragePath)) {
				Toast.makeText(this.activity, R.string.can_not_load_files, Toast.LENGTH_SHORT).show();
			}

			this.setCurrentPath(null, this.internalStoragePath);
			this.updateMenuItems();
		}
		if (this.currentFile != null) {
			return this.loadFolder(this.currentFile, null, isOnCreate, reloadAllFiles, true, false);
		}
		return false;
	}

	/**
	 * Each MenuItem is checked for null, so this can run before the menu items are set. Each item
	 * is first enabled, and then the one matching the current state is disabled, so it is never
	 * offered as a choice.
	 */
	public final void updateMenuItems() {
		if (this.menuCreateFolder != null) {
			this.menuCreateFolder.setEnabled(true);
		}

		// The sort item matching the stored column is disabled. A missing value counts as
		// "name", and any other value leaves both enabled.
		String option = this.settingsStore.queryFlag("sort_by_column");
		if (TextUtils.isEmpty(option)) option = "name";
		if (this.menuSortByTime != null) {
			this.menuSortByTime.setEnabled(true);
		}
		if (this.menuSortByName != null) {
			this.menuSortByName.setEnabled(true);
		}
		if ("name".equals(option)) {
			if (this.menuSortByName != null) {
				this.menuSortByName.setEnabled(false);
			}
		} else if ("last_modified_time".equals(option) && this.menuSortByTime != null) {
			this.menuSortByTime.setEnabled(false);
		}

		// A missing or unparsable value becomes 0 (list). A parsed value other than 0 or 1 is
		// kept, gives span count 1, and disables neither view item.
		int showOption = -1;
		String showOptionS = this.settingsStore.queryFlag("selected_show_option");
		try {
			showOption = Integer.parseInt(showOptionS);
		} catch (NumberFormatException ignored) {
		}
		this.showOption = showOption == -1 ? 0 : showOption;
		if (this.layoutManager != null) this.layoutManager.setSpanCount(this.showOption == 1 ? 2 : 1);
		if (this.menuShowAsList != null) {
			this.menuShowAsList.setEnabled(true);
		}
		if (this.menuShowAsGrid != null) {
			this.menuShowAsGrid.setEnabled(true);
		}
		if (this.menuShowHidden != null) {
			this.menuShowHidden.setEnabled(true);
		}

		if (this.menuInternalStorage != null) {
			this.menuInternalStorage.setEnabled(true);
		}
		if (this.menuSdCardStorage != null) {
			this.menuSdCardStorage.setEnabled(true);
		}
		// The internal root is checked first, so the SD card item stays enabled for a path that
		// falls under both roots.
		if (this.currentFile != null && this.currentPath != null) {
			if (!TextUtils.isEmpty(this.internalStoragePath) && this.currentPath.startsWith(this.internalStoragePath)) {
				if (this.menuInternalStorage != null) {
					this.menuInternalStorage.setEnabled(false);
				}
			} else if (!TextUtils.isEmpty(this.sdCardPath) && this.currentPath.startsWith(this.sdCardPath)) {
				if (this.menuSdCardStorage != null) {
					this.menuSdCardStorage.setEnabled(false);
				}
			}
		}

		if (this.showOption == 0 && this.menuShowAsList != null) {
			this.menuShowAsList.setEnabled(false);
		} else if (this.showOption == 1 && this.menuShowAsGrid != null) {
			this.menuShowAsGrid.setEnabled(false);
		}
		if (this.menuShowHidden != null) {
			int titleId;
			if (this.settingsStore.showsHiddenFiles()) {
				titleId = R.string.hide_hidden_files;
			} else {
				titleId = R.string.show_hidden_files;
			}
			this.menuShowHidden.setTitle(titleId);
		}
	}

	/**
	 * Index 0 gives the internal root and index 1 the SD card root. A null entry keeps the earlier
	 * value. If the current folder is on a kind of storage whose root is now missing or no longer
	 * contains it, the current folder moves to that root (or to none) and the list reloads.
	 * Otherwise it returns before reloading.
	 */
	public final void updateStoragePaths() {
		String[] paths = FileUtils.getStorageRoots(this.activity);
		if (paths[0] != null) this.internalStoragePath = paths[0];
		if (paths[1] != null) this.sdCardPath = paths[1];
		i2_2.r("MainActivity: updateStoragePaths: " + this.internalStoragePath + " " + this.sdCardPath);

		if (this.currentFile != null && this.currentPath != null) {
			if (FileUtils.isEmulatedStorage(this.currentFile) && (TextUtils.isEmpty(this.internalStoragePath) || !this.currentPath.startsWith(this.internalStoragePath))) {
				if (!TextUtils.isEmpty(this.internalStoragePath)) {
					this.setCurrentPath(null, this.internalStoragePath);
				} else {
					this.setCurrentPath(null, null);
				}
			} else if (FileUtils.isRemovableStorage(this.currentFile) && (TextUtils.isEmpty(this.sdCardPath) || !this.currentPath.startsWith(this.sdCardPath))) {
				if (!TextUtils.isEmpty(this.sdCardPath)) {
					this.setCurrentPath(null, this.sdCardPath);
				} else {
					this.setCurrentPath(null, null);
				}
			} else {
				return;
			}

			this.updateFileList(true, false);
		}
	}

	/**
	 * Runs a UiUpdateTask on the main thread, so background work can change the list UI.
	 */
	public static void updateListOnUi(MainActivity mainActivity, boolean busy) {
		mainActivity.runOnUiThread(new UiUpdateTask(mainActivity, busy, 1));
	}

	/**
	 * size is the total number of items. Select-all is checked only when every item is selected,
	 * and rename is shown only for exactly one selection. With nothing selected, the operations
	 * bar is disabled and the share and rename buttons are shown again.
	 */
	public static void updateSelectionUi(MainActivity mainActivity, int size) {
		if (mainActivity.selectedItems != null && mainActivity.selectedItems.size() >= 1) {
			DialogUtils.setEnabled(mainActivity.opsMenuLayout, true, true);
			mainActivity.selectAllCheckBox.setChecked(mainActivity.selectedItems.size() == size);

			if (mainActivity.selectedItems.size() == 1) {
				mainActivity.renameButton.setVisibility(View.VISIBLE);
			} else {
				mainActivity.renameButton.setVisibility(View.GONE);
			}
		} else {
			DialogUtils.setEnabled(mainActivity.opsMenuLayout, false, true);
			mainActivity.shareButton.setVisibility(View.VISIBLE);
			mainActivity.renameButton.setVisibility(View.VISIBLE);
			mainActivity.selectAllCheckBox.setChecked(false);
		}
	}

	/**
	 * Loader 1 (folder listing) records the start time, shows the app-bar progress, optionally the
	 * spinner, hides the list only on isOnCreate, and locks the list and toolbar. Loader 3
	 * (search) shows the spinner if asked and scrolls to the top. Other ids change nothing.
	 */
	public static void onUpdateTaskPreExecute(MainActivity mainActivity, int loaderId, Bundle args) {
		i2_2.r("MainActivity: onPreExecute: task=" + loaderId);

		if (loaderId == 1) {
			boolean isOnCreate = false;
			boolean showProgress = false;
			if (args != null) {
				isOnCreate = args.getBoolean("is_on_create");
				showProgress = args.getBoolean("show_progress");
			}

			mainActivity.updateStartTime = System.currentTimeMillis();
			mainActivity.appBarProgress.setVisibility(View.VISIBLE);
			mainActivity.swipeRefreshLayout.setVisibility(View.VISIBLE);
			mainActivity.noItemsLayout.setVisibility(View.GONE);

			if (showProgress) {
				mainActivity.swipeRefreshLayout.setRefreshing(true);
			}
			if (isOnCreate) {
				mainActivity.fileListView.setVisibility(View.INVISIBLE);
			}

			// The list and the search and option buttons stay disabled until onPostUpdate enables
			// them again.
			mainActivity.fileListView.setEnabled(false);
			DialogUtils.setEnabled(mainActivity.menuSearchLayout, false, false);
			DialogUtils.setEnabled(mainActivity.menuOptionLayout, false, false);
		} else if (loaderId == 3) {
			boolean showProgress = false;
			if (args != null) {
				showProgress = args.getBoolean("show_progress");
			}

			mainActivity.swipeRefreshLayout.setVisibility(View.VISIBLE);
			mainActivity.noItemsLayout.setVisibility(View.GONE);

			if (showProgress) {
				mainActivity.swipeRefreshLayout.setRefreshing(true);
			}

			mainActivity.fileListView.scrollToPosition(0);
		}
	}

	/**
	 * The saved scroll position comes back only outside search, and a failing restore is ignored.
	 * The list and toolbar controls are then enabled again, and a MoveCopyTask is posted to the
	 * refresh layout so it runs after the current frame's work.
	 */
	public final void onPostUpdate(NamedItemList cacheItem) {
		i2_2.r("MainActivity: onPostUpdate: search=" + this.isSearchMode + ", cache=" + (cacheItem != null));

		if (!this.isSearchMode && cacheItem != null) {
			try {
				this.layoutManager.onRestoreInstanceState(cacheItem.scrollState);
			} catch (Exception ignored) {
			}
		}

		this.fileListView.setEnabled(true);
		DialogUtils.setEnabled(this.menuSearchLayout, true, false);
		DialogUtils.setEnabled(this.menuOptionLayout, true, false);

		this.swipeRefreshLayout.post(new MoveCopyTask(this, 2));
	}

	/**
	 * Only message 1, a listing result, is acted on. A result whose path no longer equals
	 * currentPath comes from an earlier folder and is dropped. Returns false in every case.
	 */
	@Override
	public final boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			Bundle args = msg.getData();
			String path = args.getString("path");

			i2_2.r("MainActivity: handleMessage: update list: path=" + path);
			if (path != null && path.equals(this.currentPath)) {
				ArrayList files = args.getParcelableArrayList("item_list");
				NamedItemList oldCache = args.getParcelable("cache_item");
				boolean isOnCreate = args.getBoolean("is_on_create");
				boolean reloadAllFiles = args.getBoolean("need_to_notify_all");

				i2_2.r("MainActivity: onProgressUpdate: list=" + (files == null ? "null" : files.size()));
				// Rebuilds the adapter if the list has none, so the results have somewhere to go.
				if (this.fileListView.getAdapter() == null) {
					this.fileListAdapter = new FileListAdapter(this);
					this.fileListView.setAdapter(this.fileListAdapter);
				}

				// While searching, a fresh listing reruns the current query without hiding the
				// list and then finishes the update. It does not show the raw folder contents.
				if (this.isSearchMode) {
					String query = this.searchEditText.getText().toString();
					this.searchFiles(query, false);
					this.onPostUpdate(oldCache);
				} else {
					this.showFiles(files, path, oldCache, isOnCreate, reloadAllFiles);
				}
			}
		}

		return false;
	}

	/**
	 * Shows a folder listing or search results, and the empty state when there are none.
	 */
	public final void showFiles(ArrayList files, String path, NamedItemList oldCache, boolean isOnCreate, boolean reloadAllFiles) {
		long delay = 0L;
		// A listing or search result waits 150 ms while the spinner is still showing.
		if (this.swipeRefreshLayout.isRefreshing()) delay = 150L;

		this.swipeRefreshLayout.setRefreshing(false);
		// An update never runs before one posted earlier, so that the latest publish is the one shown.
		long now = SystemClock.uptimeMillis();
		// For example, with uptime 1000, a 150 ms delay and a pending update at 1200, the update
		// time stays 1200 and the task is posted 200 ms ahead.
		this.listUpdateTime = Math.max(now + delay, this.listUpdateTime);
		this.swipeRefreshLayout.postDelayed(new ProgressUpdateTask(this, isOnCreate, files, path, oldCache, reloadAllFiles), this.listUpdateTime - now);

		this.swipeRefreshLayout.setVisibility(View.VISIBLE);
		this.noItemsLayout.setVisibility(View.GONE);
		// The empty state replaces the list. In pick mode it says no folders rather than no files.
		if (files == null || files.size() < 1) {
			i2_2.r("MainActivity: onProgressUpdate: no files");
			this.swipeRefreshLayout.setVisibility(View.GONE);
			this.noItemsLayout.setVisibility(View.VISIBLE);
			this.noItemText.setText(this.isPickMode ? R.string.no_folders : R.string.no_files);
		}
	}

	/**
	 * Each result clears the application's skipShowAds flag. Request 100 returns from the
	 * permission screen and loads the list if permission is now held. Request 101 returns from the
	 * SD card access picker with the chosen tree URI.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		i2_2.r("MainActivity: onActivityResult: " + requestCode + ", " + resultCode + ", " + (data == null));

		Application app = this.getApplication();
		if (app instanceof AdsApplication) {
			((AdsApplication) app).skipShowAds = false;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && requestCode == 100) {
			if (PermissionUtils.hasPermissions(this.activity, PermissionUtils.PERMISSIONS)) {
				this.updateFileList(true, false);
			}
		} else if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
			Context context = this.activity;
			String sd = this.sdCardPath;
			String logTag = FileUtils.logTag;
			boolean permissionGranted = false;

			try {
				Uri treeUri = data.getData();
				i2_2.r(logTag + "grantSdCardAccessPermission:" + treeUri);
				// The grant is kept only when the tree's last segment equals FileUtils.getFileName
				// of the SD path followed by ":". Flag value 3 is read plus write, and the flags
				// returned with the result are masked to those two before the permission is made
				// persistent.
				if (treeUri != null && Objects.equals(treeUri.getLastPathSegment(), FileUtils.getFileName(sd) + ":")) {
					context.grantUriPermission(context.getPackageName(), treeUri, 3);
					int flags = data.getFlags() & 3;
					context.getContentResolver().takePersistableUriPermission(treeUri, flags);
					permissionGranted = true;
				}
			} catch (Exception e) {
				i2_2.w(logTag + "grantSdCardAccessPermission: error: " + e);
			}

			// The failure toast appears only outside the N to P range, where the explanation
			// dialog was shown before. Its button text depends on whether the SDK is above Q.
			if (!permissionGranted) {
				int sdkInt = Build.VERSION.SDK_INT;
				if (sdkInt < Build.VERSION_CODES.N || sdkInt >= Build.VERSION_CODES.Q) {
					String message;
					if (sdkInt > Build.VERSION_CODES.Q) {
						message = String.format(this.activity.getString(R.string.permission_sdcard_failed_toast), this.activity.getString(R.string.use_this_folder));
					} else {
						message = String.format(this.activity.getString(R.string.permission_sdcard_failed_toast), this.activity.getString(R.string.allow_access_to_sd_card));
					}

					ToastFactory.make(Toast.LENGTH_LONG, this.activity, message).show();
				}
			}

			// Once an access grant exists, the SD card menu action runs again; this time it passes
			// the access check and opens the root.
			if (FileUtils.getSdCardAccessUri(this.activity) != null) {
				this.selectMenuItem(R.id.menu_sd_card_storage);
			}
		}
	}

	/**
	 * Undoes the innermost state first: select mode, then search, then a cached parent folder,
	 * then move/copy mode. Only when none apply does the normal back run. The activity also
	 * finishes unless the current folder is the internal root.
	 */
	@Override
	public final void onBackPressed() {
		i2_2.r("MainActivity: onBackPressed: search=" + this.isSearchMode + ", select=" + this.isSelectMode);
		if (this.isSelectMode) {
			this.setSelectMode(false);
			return;
		}
		if (this.isSearchMode) {
			this.closeSearchView();
			i2_2.r("MainActivity: onBackPressed: closing search");
			return;
		}
		if (this.goBackCachedFolder()) {
			return;
		}
		if (!this.isMoveMode && !this.isCopyMode) {
			super.onBackPressed();

			if (!Objects.equals(this.currentPath, this.internalStoragePath)) {
				this.finish();
			}
			return;
		}
		this.setMoveCopyMode(false);
	}

	@Override
	public final void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		// The banner is shown again only when the orientation really changed and a banner has
		// already loaded.
		if (this.bannerAdManager != null && this.bannerAdManager.orientation != configuration.orientation) {
			i2_2.r("MainActivity: onConfigurationChanged");
			if (this.bannerAdManager.isLoaded) {
				this.bannerAdManager.showBanner(this, this.settingsStore.isActive(), false);
			}
		}
	}

	/**
	 * Builds the shared helpers, updates the donate-tip rotation, looks up the views and wires
	 * listeners, and resolves storage roots. It then registers the two content observers. No
	 * folder is loaded here; that waits for onResume once permission is granted.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_main);
		i2_2.r("MainActivity: onCreate");
		this.activity = this;
		this.handler = new Handler(this);
		this.taskLoader = LoaderManager.getInstance(this);
		this.progressDialogHolder = new ProgressDialogHolder(this);
		this.settingsStore = new GoogleSignatureVerifier(this, 6, 0);
		this.fileDatabase = new FileDatabase(this.activity);
		this.cancelFlag = new CancelFlag();
		// -1 matches neither storage type, so the first loadFolder always takes the storage-change
		// branch.
		this.storageType = -1;
		MainActivity.updateFlags = new boolean[]{false, false};
		this.cancelFlag.setCancelled(true);
		this.isFirstResume = true;

		// Rotation runs only while the tip is not already showing. With a purchase, the tip
		// returns after 30 days. Without one, it returns after 7 days while the open count is 10
		// or less, and at once above 10. For example, count 3 and a last change 8 days ago shows
		// the tip, resets the count to 0 and stores now; a last change 2 days ago stores count 4.
		if (!this.settingsStore.shouldShowDonateTip()) {
			int appOpenCount = -1;
			String appOpenCountS = this.settingsStore.queryFlag("open_app_count");
			try {
				appOpenCount = Integer.parseInt(appOpenCountS);
			} catch (NumberFormatException ignored) {
			}
			// A missing, unparsable or negative count is treated as 0.
			if (appOpenCount < 0) appOpenCount = 0;

			long tipChangeLastTime = 0L;
			String tipChangeLastTimeS = this.settingsStore.queryFlag("tip_change_last_time");
			try {
				tipChangeLastTime = Long.parseLong(tipChangeLastTimeS);
			} catch (NumberFormatException ignored) {
			}

			// With no stored stamp, now is stored, so the first interval starts at this launch.
			if (tipChangeLastTime <= 0L) {
				tipChangeLastTime = System.currentTimeMillis();
				this.settingsStore.put("tip_change_last_time", Long.toString(tipChangeLastTime));
			}

			long now = System.currentTimeMillis();
			boolean shouldChangeImage;

			String purchased = this.settingsStore.queryFlag("purchased_donate");
			if (!TextUtils.isEmpty(purchased) && Boolean.parseBoolean(purchased)) {
				shouldChangeImage = now - tipChangeLastTime > THIRTY_DAYS_MILLIS;
			} else if (appOpenCount <= 10) {
				shouldChangeImage = now - tipChangeLastTime > SEVEN_DAYS_MILLIS;
			} else {
				shouldChangeImage = true;
			}

			if (shouldChangeImage) {
				this.settingsStore.put("show_donate_tip", Boolean.toString(true));
				this.settingsStore.put("open_app_count", Integer.toString(0));
				this.settingsStore.put("tip_change_last_time", Long.toString(now));
			} else {
				this.settingsStore.put("open_app_count", Integer.toString(appOpenCount + 1));
			}
		}

		Intent intent = this.getIntent();
		if (intent != null && "android.intent.action.PICK".equals(intent.getAction())) {
			i2_2.r("MainActivity: onCreate: pick intent");
			Application app = this.getApplication();

			if (app instanceof AdsApplication) {
				((AdsApplication) app).skipShowAds = false;
			}
		}

		this.bannerAdManager = new BannerAdManager();
		this.nativeAdManager = new NativeAdManager();
		this.fileListView = this.findViewById(R.id.files_list_view);

		this.initRecyclerView();

		String showGoToButtonsValue = this.settingsStore.queryFlag("show_go_to_buttons");
		// A missing value counts as true, so the go-to buttons are on unless turned off.
		this.showGoToButtons = TextUtils.isEmpty(showGoToButtonsValue) || Boolean.parseBoolean(showGoToButtonsValue);

		View goToBtnLayout = this.findViewById(R.id.go_to_btn_layout);
		View goToTopBtn = this.findViewById(R.id.go_to_top_btn);
		ImageView goToBottomBtn = this.findViewById(R.id.go_to_bottom_btn);
		// 200 ms fade from opaque to invisible, shared by the scroll listener and the task that
		// hides the go-to buttons.
		AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0F, 0.0F);
		fadeOutAnimation.setDuration(200L);

		ListRetryTask hideButtonsTask = new ListRetryTask(this, goToBtnLayout, fadeOutAnimation, 12);
		ActivityDelegate arrowListener = new ActivityDelegate(this, hideButtonsTask, goToBtnLayout, goToTopBtn, goToBottomBtn, fadeOutAnimation);
		this.fileListView.addOnScrollListener(arrowListener);

		goToTopBtn.setOnClickListener(new ActionClickListener(this, 13));
		goToBottomBtn.setOnClickListener(new ScrollToBottomListener(this, 4, goToBottomBtn));

		this.rootStorageText = this.findViewById(R.id.app_bar_root_storage_tv);
		this.childPathText = this.findViewById(R.id.app_bar_child_path_tv);
		this.appBarProgress = this.findViewById(R.id.app_bar_update_progress);
		this.appBarLayout = this.findViewById(R.id.app_bar_layout);

		this.swipeRefreshLayout = this.findViewById(R.id.swipe_refresh_layout);
		this.swipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh_progress_color);
		this.swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.swipe_refresh_progress_bg_color);
		this.swipeRefreshLayout.setOnRefreshListener(new FolderCreateCallback(this));

		this.mainMenuLayout = this.findViewById(R.id.main_menu_layout);
		this.opsMenuLayout = this.findViewById(R.id.ops_menu_layout);
		this.selectAllLayout = this.findViewById(R.id.select_all_items_cb_layout);
		this.selectAllCheckBox = this.findViewById(R.id.select_all_items_cb);
		this.moveCopyLayout = this.findViewById(R.id.op_move_copy_layout);
		this.moveCopyText = this.findViewById(R.id.op_move_copy_tv);
		this.moveCopyButton = this.findViewById(R.id.op_move_copy_do_btn);
		this.shareButton = this.findViewById(R.id.op_share_btn);
		this.renameButton = this.findViewById(R.id.op_rename_btn);

		// Each operation button gets an ActionClickListener with its own code, which selects the
		// action the listener runs.
		this.selectAllLayout.setOnClickListener(new ActionClickListener(this, 14));
		this.findViewById(R.id.op_move_btn).setOnClickListener(new ActionClickListener(this, 15));
		this.findViewById(R.id.op_copy_btn).setOnClickListener(new ActionClickListener(this, 0));
		this.moveCopyText.setOnClickListener(new ActionClickListener(this, 1));
		this.moveCopyButton.setOnClickListener(new ActionClickListener(this, 2));
		this.findViewById(R.id.op_move_cancel_btn).setOnClickListener(new ActionClickListener(this, 3));
		this.shareButton.setOnClickListener(new ActionClickListener(this, 4));
		this.findViewById(R.id.op_delete_btn).setOnClickListener(new ActionClickListener(this, 5));
		this.renameButton.setOnClickListener(new ActionClickListener(this, 6));

		this.noItemText = this.findViewById(R.id.no_item_tv);
		this.noItemsLayout = this.findViewById(R.id.no_items_layout);
		this.selectFolderLayout = this.findViewById(R.id.select_folder_btn_layout);
		this.findViewById(R.id.select_folder_btn).setOnClickListener(new ActionClickListener(this, 7));

		this.searchViewLayout = this.findViewById(R.id.search_view_layout);
		this.searchEditText = this.findViewById(R.id.search_bar_edit_text);

		this.searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this, 1));
		this.searchEditText.addTextChangedListener(new SearchTextWatcher(this, 1));
		this.findViewById(R.id.search_bar_edit_layout).setOnClickListener(new ActionClickListener(this, 8));
		this.findViewById(R.id.search_bar_close_btn).setOnClickListener(new ActionClickListener(this, 9));

		this.menuSearchLayout = this.findViewById(R.id.menu_search_layout);
		this.menuSearchLayout.setOnClickListener(new ToolbarClickListener(this, goToBtnLayout, 0));
		View optionsMenuAnchor = this.findViewById(R.id.options_menu_anchor);
		this.menuOptionLayout = this.findViewById(R.id.menu_option_layout);
		this.menuOptionLayout.setOnClickListener(new ToolbarClickListener(this, optionsMenuAnchor, 1));

		View paddingTopView = this.findViewById(R.id.tip_cards_padding_top_view);
		View paddingBottomView = this.findViewById(R.id.tip_cards_padding_bottom_view);
		View tipCardsLayout = this.findViewById(R.id.tip_cards_layout);
		tipCardsLayout.addOnLayoutChangeListener(new LayoutChangeListener(tipCardsLayout, paddingTopView, paddingBottomView));

		TextView donateTipCardDescription = this.findViewById(R.id.donate_tip_card_description_tv);
		if (donateTipCardDescription != null) {
			// The description is split on "%s", and an icon span covers the two placeholder
			// characters. For a text like "Tap %s now", parts[0] is "Tap " with length 4, so the
			// span covers 4 to 6.
			String[] descriptionParts = this.getResources().getString(R.string.donate_description).split("%s");
			SpannableStringBuilder spannable = new SpannableStringBuilder(this.getResources().getString(R.string.donate_description));
			spannable.setSpan(new ImageSpan(this, R.drawable.ic_donate, ImageSpan.ALIGN_BOTTOM), descriptionParts[0].length(), descriptionParts[0].length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			donateTipCardDescription.setText(spannable);
		}

		this.donateTipCardLayout = this.findViewById(R.id.donate_tip_card_layout);
		if (this.settingsStore.shouldShowDonateTip()) {
			this.donateTipCardLayout.setVisibility(View.VISIBLE);
		}

		this.findViewById(R.id.donate_tip_card_close_btn).setOnClickListener(new ActionClickListener(this, 10));
		this.donateTipCardLayout.setOnClickListener(new ActionClickListener(this, 11));

		this.donateMenuLayout = this.findViewById(R.id.menu_donate_layout);
		this.donateMenuLayout.setOnClickListener(new ActionClickListener(this, 12));

		// Roots are resolved before updateMenuItems, so the storage items reflect the current
		// folder's root.
		this.updateStoragePaths();
		this.updateMenuItems();

		// Both observers watch their URI and its descendants.
		this.activity.getContentResolver().registerContentObserver(FileContract.PREFERENCE_URI, true, this.preferenceObserver);
		this.activity.getContentResolver().registerContentObserver(FileContract.CONTENT_URI, true, this.filesObserver);

		// Also scheduled at each start, not only when the storage type changes in loadFolder.
		FileJobService.scheduleJob(this.getApplicationContext());
	}

	/**
	 * Destroys all three loaders, the banner and native ads, the observers and any open dialogs.
	 * It sets cancelFlag so recursive share and delete walks stop, and drops the folder stack.
	 * Glide teardown errors are only reported, so super.onDestroy still runs.
	 */
	@Override
	public final void onDestroy() {
		i2_2.r("MainActivity: onDestroy");
		MainActivity.updateFlags = new boolean[]{true, true};
		this.taskLoader.destroyLoader(1);
		this.taskLoader.destroyLoader(2);
		this.taskLoader.destroyLoader(3);
		if (this.bannerAdManager != null) {
			this.bannerAdManager.destroy();
		}
		if (this.nativeAdManager != null) {
			c_2 nativeAd = this.nativeAdManager.nativeAd;
			if (nativeAd != null) nativeAd.destroy();
		}

		if (this.preferenceObserver != null) {
			this.getContentResolver().unregisterContentObserver(this.preferenceObserver);
			// The field is nulled after unregistering, so the observer is not unregistered twice.
			preferenceObserver = null;
		}
		if (this.filesObserver != null) {
			this.activity.getContentResolver().unregisterContentObserver(this.filesObserver);
			filesObserver = null;
		}

		ProgressDialogHolder holder = this.progressDialogHolder;
		if (holder != null) {
			Dialog dialog = holder.dialog;
			if (dialog != null && dialog.isShowing()) {
				holder.dialog.dismiss();
				holder.dialog = null;
			}
		}
		if (this.permissionDialog != null) {
			if (this.permissionDialog.isShowing()) {
				this.permissionDialog.dismiss();
			}
		}
		if (this.nameDialog != null) {
			if (this.nameDialog.isShowing()) {
				this.nameDialog.dismiss();
			}
		}

		this.cancelFlag.setCancelled(true);
		if (this.folderCacheStack != null) {
			this.folderCacheStack.clear();
			this.folderCacheStack = null;
		}

		try {
			com.bumptech.glide.Glide.tearDown();
		} catch (Exception e) {
			i2_2.w("MainActivity: tearDownGlide: " + e);
		}
		super.onDestroy();
	}

	/**
	 * The new intent becomes the activity's intent, so the handleViewIntent call in the following
	 * onResume sees it.
	 */
	@Override
	public final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		i2_2.r("MainActivity: onNewIntent");
		this.setIntent(intent);
	}

	@Override
	public final void onPause() {
		// The banner view is paused only when a banner has loaded and a view exists.
		if (this.bannerAdManager.isLoaded && this.bannerAdManager.adView != null) {
			this.bannerAdManager.adView.pause();
		}

		super.onPause();
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		i2_2.r("MainActivity: onRequestPermissionsResult: " + requestCode + ", " + permissions.length);

		// Only request 100 with exactly one permission is handled. On grant it enters pick mode
		// for a PICK intent, loads the list and handles any VIEW intent. On denial the activity
		// finishes.
		if (requestCode == 100) {
			if (permissions.length != 1) {
				return;
			}
			if (PermissionUtils.hasPermissions(this.activity, PermissionUtils.PERMISSIONS)) {
				Intent intent = this.getIntent();
				if (intent != null && "android.intent.action.PICK".equals(intent.getAction())) {
					this.setIntent(null);
					this.isPickMode = true;
					this.selectFolderLayout.setVisibility(View.VISIBLE);
				}

				this.updateFileList(true, false);
				this.handleViewIntent();
			} else {
				this.finish();
			}
		}
	}

	/**
	 * Loading depends on permission. On R and later it checks all-files access and shows the
	 * settings dialog when missing. Below M it is granted at once. Otherwise runtime permissions
	 * are checked and, if missing, requested or explained. Only when granted does it handle
	 * intents, reload and show the ads tip. Banner work follows in every case.
	 */
	@Override
	public final void onResume() {
		super.onResume();

		Application app = this.getApplication();

		boolean inBackground;
		if (app instanceof XApplication) {
			inBackground = ((XApplication) app).inBackground;
		} else {
			inBackground = false;
		}

		if (this.settingsStore.shouldShowDonateTip()) {
			this.donateTipCardLayout.setVisibility(View.VISIBLE);
		} else {
			this.donateTipCardLayout.setVisibility(View.GONE);
		}

		String adsGuideTipShowValue = this.settingsStore.queryFlag("show_ads_guide_tip");
		boolean showAdsGuideTip = !TextUtils.isEmpty(adsGuideTipShowValue) && Boolean.parseBoolean(adsGuideTipShowValue);

		boolean granted;
		if (VersionUtils.isAndroidROrLater()) {
			granted = Environment.isExternalStorageManager();
			if (!granted) {
				// The dialog is built only when none is showing, so repeated resumes do not stack
				// dialogs.
				if (this.permissionDialog == null || !this.permissionDialog.isShowing()) {
					View contentView = this.getLayoutInflater().inflate(R.layout.permission_dialog, null);
					TextView permissionText = contentView.findViewById(R.id.permission_text);

					SpannableStringBuilder builder;
					String appName = this.getResources().getString(R.string.app_name);
					String message;
					int indexStart;
					int indexEnd;
					if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
						message = String.format(this.getResources().getString(R.string.permission_setting_dialog_android_11_description), appName);
						builder = new SpannableStringBuilder(message);

						// The app name is found case-insensitively and shown in a medium font. If
						// the name is not found, no span is set.
						indexStart = message.toLowerCase().indexOf(appName.toLowerCase());
						indexEnd = indexStart + appName.length();
						if (indexStart != -1) {
							builder.setSpan(new TypefaceSpan("sans-serif-medium"), indexStart, indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					} else {
						message = String.format(this.getResources().getString(R.string.permission_setting_dialog_android_12_description), appName, appName);
						builder = new SpannableStringBuilder(message);

						indexStart = message.toLowerCase().indexOf(appName.toLowerCase());
						indexEnd = indexStart + appName.length();
						if (indexStart != -1) {
							builder.setSpan(new TypefaceSpan("sans-serif-medium"), indexStart, indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}

						// The second search starts from the end, so both mentions in the text are
						// styled. If the name appears only once, the same range is styled twice.
						indexStart = message.toLowerCase().lastIndexOf(appName.toLowerCase());
						indexEnd = indexStart + appName.length();
						if (indexStart != -1) {
							builder.setSpan(new TypefaceSpan("sans-serif-medium"), indexStart, indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}

					permissionText.setText(builder);
					contentView.findViewById(R.id.permission_list).setVisibility(View.GONE);

					this.permissionDialog = (new AlertDialog.Builder(this))
							.setTitle(R.string.permission_setting_dialog_android_11_title)
							.setView(contentView)
							.setCancelable(false)
							.setNegativeButton(R.string.cancel, new PermissionClickListener(this, 1))
							.setPositiveButton(R.string.continue_s, new PermissionClickListener(this, 0))
							.show();
				}
			}
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			granted = true;
		} else {
			String[] permissions = PermissionUtils.PERMISSIONS;
			granted = PermissionUtils.hasPermissions(this.activity, permissions);

			if (!granted) {
				GoogleSignatureVerifier settings = this.settingsStore;
				String[] permissionGroups = PermissionUtils.PERMISSIONS_SECONDARY;

				AlertDialog dialog = null;
				if (!PermissionUtils.hasPermissions(this, permissions)) {
					if (settings == null) {
						settings = new GoogleSignatureVerifier(this, 6, 0);
					}

					boolean showRationale = false;
					for (int i = 0; i < 1; ++i) {
						if (this.shouldShowRequestPermissionRationale(permissions[i])) {
							showRationale = true;
							break;
						}
					}

					// When a rationale is due, permissions are requested directly and the flag is
					// set to false. Without a rationale, a stored false flag leads to the custom
					// dialog below. A missing or true flag requests again and stores false. So the
					// first attempt requests, and a later attempt without a rationale shows the
					// dialog.
					if (showRationale) {
						PermissionRequester.request(this, permissions);
						settings.put("show_permission_dialog", Boolean.toString(false));
					} else {
						String showDialogFlag = settings.queryFlag("show_permission_dialog");
						if (!TextUtils.isEmpty(showDialogFlag) && !Boolean.parseBoolean(showDialogFlag)) {
							ArrayList<String> labels = new ArrayList<>();
							ArrayList<Drawable> icons = new ArrayList<>();

							String permGroupLabel = null;
							String permGroup = permissionGroups[0];
							try {
								PackageManager pm = this.getPackageManager();
								if (pm != null) {
									PermissionGroupInfo groupInfo = pm.getPermissionGroupInfo(permGroup, 0);
									permGroupLabel = this.getResources().getString(groupInfo.labelRes);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The label is added even when the lookup failed, so the list always
							// has one row per group, possibly with a null label or icon.
							labels.add(permGroupLabel);

							Drawable icon = null;
							try {
								PackageManager pm = this.getPackageManager();
								if (pm != null) {
									PermissionGroupInfo info = pm.getPermissionGroupInfo(permGroup, 0);
									icon = this.getDrawable(info.icon);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							icons.add(icon);

							View contentView = this.getLayoutInflater().inflate(R.layout.permission_dialog, null);
							TextView permissionText = contentView.findViewById(R.id.permission_text);

							String appName = this.getResources().getString(R.string.app_name);
							String message = String.format(this.getResources().getString(R.string.permission_setting_dialog_description), appName);
							SpannableStringBuilder builder = new SpannableStringBuilder(message);

							int indexStart = message.toLowerCase().indexOf(appName.toLowerCase());
							int indexEnd = indexStart + appName.length();
							if (indexStart != -1) {
								builder.setSpan(new TypefaceSpan("sans-serif-medium"), indexStart, indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							}

							permissionText.setText(builder);

							ListView listView = contentView.findViewById(R.id.permission_list);
							PermissionListAdapter adapter = new PermissionListAdapter(this, labels, icons);
							listView.setAdapter(adapter);

							// Rows are measured one by one and the list is given their total
							// height plus the dividers between them. With one row, no divider is
							// added.
							int totalHeight = 0;
							for (int i = 0; i < adapter.getCount(); i++) {
								View listItem = adapter.getView(i, null, listView);
								listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
								totalHeight += listItem.getMeasuredHeight();
							}

							ViewGroup.LayoutParams params = listView.getLayoutParams();
							params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
							listView.setLayoutParams(params);
							listView.requestLayout();

							dialog = new AlertDialog.Builder(this)
									.setView(contentView)
									.setCancelable(false)
									.setNegativeButton(R.string.cancel, new PermissionClickListener(this, 3))
									.setPositiveButton(R.string.continue_s, new PermissionClickListener(this, 2))
									.show();
						} else {
							PermissionRequester.request(this, permissions);
							settings.put("show_permission_dialog", Boolean.toString(false));
						}
					}
				}
				// Null unless the custom dialog was shown, so permissionDialog only holds the
				// explanation dialog.
				this.permissionDialog = dialog;
			}
		}

		// Pick mode comes from a pending PICK intent, which is then cleared. The list reloads on
		// the first resume or after the application was in the background, but never while items
		// are being selected.
		if (granted) {
			Intent intent = this.getIntent();
			if (intent != null && "android.intent.action.PICK".equals(intent.getAction())) {
				this.setIntent(null);
				this.isPickMode = true;
				this.selectFolderLayout.setVisibility(View.VISIBLE);
			}

			if (!this.isSelectMode) {
				if (!this.isFirstResume) {
					Application currentApp = this.getApplication();
					if (currentApp instanceof XApplication && ((XApplication) currentApp).inBackground) {
						// isFirstResume is false here, so this reload does not hide the list
						// first.
						this.updateFileList(this.isFirstResume, false);
					}
				} else {
					this.updateFileList(this.isFirstResume, false);
				}
			}

			// Runs after the reload is started, so a VIEW intent's folder request comes last and
			// replaces the plain reload.
			this.handleViewIntent();
			this.isFirstResume = false;

			if (showAdsGuideTip) {
				Context context = this.activity;
				ToastFactory.make(Toast.LENGTH_LONG, context, context.getString(R.string.show_ads_card_description)).showDelayed(250L);
				// Cleared after showing, so the banner call below does not repeat the guide tip.
				showAdsGuideTip = false;
				this.settingsStore.put("show_ads_guide_tip", Boolean.toString(false));
			}
		}

		// A banner is loaded only after the application reports it was in the background and none
		// has loaded yet.
		if (inBackground && !this.bannerAdManager.isLoaded) {
			this.bannerAdManager.showBanner(this, i2_2.f(this.settingsStore), showAdsGuideTip);
		}

		// A loaded banner resumes. After a return from the background it reloads unless the client
		// handle is ready. A RemoteException while checking is logged, and the banner reloads
		// anyway.
		if (this.bannerAdManager.isLoaded) {
			h_2 adView = this.bannerAdManager.adView;
			if (adView != null) {
				adView.resume();
				if (inBackground) {
					AdClient client = this.bannerAdManager.adView.client;
					try {
						AdHandle handle = client.handle;
						if (handle != null && handle.isReady()) {
							return;
						}
					} catch (RemoteException e) {
						LogUtil.logError(e);
					}
					this.bannerAdManager.loadBanner();
				}
			}
		}
	}

	/**
	 * Only records the call and does not pass the bundle to super.
	 */
	@Override
	public final void onRestoreInstanceState(Bundle savedInstanceState) {
		i2_2.r("MainActivity: onRestoreInstanceState");
	}

}
