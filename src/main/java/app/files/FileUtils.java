/*
 * Copies, moves, renames, deletes and creates files and folders, both on plain paths and on a
 * removable card reached through DocumentsContract. Most operations first try the java.io or
 * java.nio call; when that fails and DateFormatter.isStorageRestricted() returns false, paths
 * under the card root are turned into SdCardDocument objects by getSdCardFile and handled through
 * the content resolver. The card root comes from the caller or, when null, from index 1 of
 * getStorageRoots. copyFile and moveFile recurse over folders, post the current name to the UI
 * thread and stop early when the holder's cancel flag is set. The icon methods pick a list
 * drawable by extension, from an apk archive or from a media thumbnail, and record on the
 * FileEntry which kind was returned.
 */
package app.files;

import app.handlers.SdCardDocument;
import app.ipc.stubs.Logger;
import app.filelist.ProgressDialogHolder;
import app.media.model.FileEntry;
import tasks.MenuUpdateTask;
import app.util.DateFormatter;

import android.content.Context;
import android.content.UriPermission;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Size;
import android.webkit.MimeTypeMap;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.internal.play_billing.i2_2;

import dev.soldavo.android.filemanager.R;
import dev.soldavo.android.filemanager.ui.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

public abstract class FileUtils {
    /**
     * Prefix for log messages: the class's simple name followed by ": ", giving "FileUtils: ".
     */
    public static final String logTag = FileUtils.class.getSimpleName() + ": ";

    /**
     * check if a new sd card file exists, then get new some name to avoid replacing existed file
     */
    public static SdCardDocument checkNewDocFile(SdCardDocument document) {
        // Returns the document unchanged when it doesn't exist. Otherwise it looks for the first
        // free "name (i)ext" with i from 1 to 99 in the same parent and creates an empty document
        // with that name. A failed creation returns null, and any exception is logged and returns
        // the last value of document.
        try {
            if (!document.exists()) {
                return document;
            }
            SdCardDocument parent = (SdCardDocument) document.parent;
            String fileName = document.getName();
            String nameWithoutExtension = fileName;
            // A leading dot is kept as the base: ".nomedia" gives base "." and extension
            // ".nomedia", so the first candidate is ". (1).nomedia", while "song.mp3" gives "song
            // (1).mp3".
            int pos = nameWithoutExtension.lastIndexOf(".");
            if (pos >= 0) {
                nameWithoutExtension = nameWithoutExtension.substring(0, pos == 0? 1: pos);
            }
            String extension = getExtension(fileName, true);
            for (int i = 1; i < 100; i++) {
                String newFileName = nameWithoutExtension + " (" + i + ")" + extension;
                // A name counts as free when findFile returns null or a document that doesn't
                // exist.
                document = parent.findFile(newFileName);
                if (document != null && document.exists()) {
                    continue;
                }
                SdCardDocument file = null;
                String mimeType = getMimeType(extension);
                Context context = (Context) parent.context;
                Uri uri = null;
                try {
                    uri = DocumentsContract.createDocument(context.getContentResolver(), (Uri) parent.uri,
                            mimeType, newFileName);
                } catch (Exception createEx) {
                    // creation failed, uri stays null
                }
                if (uri != null) {
                    file = new SdCardDocument(parent, (Context) parent.context, uri);
                }
                // Returns on the first free name, so the loop only advances past names that are
                // already taken.
                return file;
            }
            // Reached only when names (1) through (99) all exist; the existing document with the
            // original name is looked up again.
            return parent.findFile(fileName);
        } catch (Exception ex) {
            Logger.log(new StringBuilder(), logTag, "checkNewDocFile error: ", ex);
        }
        return document;
    }

    /**
     * check if a new file exists, then get new some name to avoid replacing existed file
     */
    public static File checkNewFile(File file) {
        try {
            // Unlike the document variant, this only picks a free File and creates nothing. It
            // returns null when all 99 candidate names exist or an exception is thrown.
            if (!file.exists()) {
                return file;
            }
            String filePath = file.getAbsolutePath();
            String parentFolder = getParentPath(filePath);
            String fileName = getFileName(filePath);
            String nameWithoutExtension = fileName;
            // Only regular files are split at the dot. Folders keep their whole name, so "my.dir"
            // becomes "my.dir (1)" while "a.txt" becomes "a (1).txt".
            if (file.isFile()) {
                int pos = nameWithoutExtension.lastIndexOf(".");
                if (pos >= 0) {
                    nameWithoutExtension = nameWithoutExtension.substring(0, pos == 0? 1: pos);
                }
            }
            String extension = file.isFile()? getExtension(fileName, true): "";
            for (int i = 1; i < 100; i++) {
                String newFileName = nameWithoutExtension + " (" + i + ")" + extension;
                file = new File(parentFolder + "/" + newFileName);
                if (file.exists()) {
                    continue;
                }
                return file;
            }
        } catch (Exception ex) {
            Logger.log(new StringBuilder(), logTag, "checkNewFile error: ", ex);
        }
        return null;
    }

    /**
     * copy file
     */
    @SuppressWarnings("ConstantConditions")
    public static boolean cloneFile(MainActivity activity, String sdCardRoot, File source, File target) {
        // Remembered so that a failed copy deletes the target only if this call created it,
        // leaving a file that was already there in place.
        boolean targetExists = target.exists();
        boolean sourceIsInSdCard = false;
        boolean targetIsInSdCard = false;
        SdCardDocument sourceAsDoc = null;
        SdCardDocument targetAsDoc = null;
        String sdRoot = sdCardRoot;
        // When isStorageRestricted() returns true, both ends are treated as plain files.
        if (!DateFormatter.isStorageRestricted()) {
            if (sdRoot == null) {
                // getStorageRoots fills index 1 only for removable storage. If there is none,
                // sdRoot stays null and isPathUnderRoot returns false for both paths.
                sdRoot = getStorageRoots(activity)[1]; // let's get a default sd card
            }
            sourceIsInSdCard = isPathUnderRoot(source, sdRoot);
            targetIsInSdCard = isPathUnderRoot(target, sdRoot);
            if (sourceIsInSdCard) {
                sourceAsDoc = getSdCardFile(activity, sdRoot, source.getAbsolutePath(), false);
            }
            if (targetIsInSdCard) {
                // With newFile true, getSdCardFile creates the target document, or a renamed
                // sibling through checkNewDocFile when one already exists.
                targetAsDoc = getSdCardFile(activity, sdRoot, target.getAbsolutePath(), true);
            }
        }
        try {
            // Each end independently opens either a plain file stream or a content resolver stream
            // on the document's uri. Try-with-resources closes both before true is returned.
            try (InputStream in = !sourceIsInSdCard ? new FileInputStream(source) :
                    activity.getContentResolver().openInputStream((Uri) sourceAsDoc.uri)) {
                try (OutputStream out = !targetIsInSdCard ? new FileOutputStream(target) :
                        activity.getContentResolver().openOutputStream((Uri) targetAsDoc.uri)) {
                    long pos = 0;
                    // Copies in chunks of at most 500000 bytes with a fresh buffer each pass, so a
                    // 1,200,000 byte source is read as 500000, 500000 and 200000. pos advances by
                    // the bytes actually read, since read may return fewer than requested.
                    long fileSize = source.length();
                    int chunkSize = 500000;
                    while (pos < fileSize) {
                        int size = fileSize - pos > chunkSize ? chunkSize : (int) (fileSize - pos);
                        byte[] buf = new byte[size];
                        int bytesRead = in.read(buf, 0, size);
                        out.write(buf, 0, bytesRead);
                        pos += bytesRead;
                    }
                    // Gives the target path the source's modification time.
                    target.setLastModified(source.lastModified());
                }
            }
            return true;
        } catch (OutOfMemoryError oome) {
            if (!targetExists) {
                deleteFile(activity, sdRoot, target);
            }
            i2_2.w(logTag + "cloneFile: OutOfMemoryError: " + oome);
        } catch (Exception ex) {
            if (!targetExists) {
                deleteFile(activity, sdRoot, target);
            }
            i2_2.w(logTag + "cloneFile: failed: " + ex);
        }
        return false;
    }

    /**
     * copy a file or a folder and subfolders and files inside
     */
    public static boolean copyFile(MainActivity activity, String sdCardRoot, File source, File target,
                                           ProgressDialogHolder holder) {
        // notify the UI about the file being processed
        String name = source.getName();
        // Posts a MenuUpdateTask with code 27 and the entry name to the UI thread before any work.
        // This happens for every file and folder the recursion visits.
        holder.activity.runOnUiThread(new MenuUpdateTask(holder, 27, name));
        boolean filesApiAvailable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        boolean createOk = false;
        if (filesApiAvailable) {
            try {
                // Files.copy needs API 26. Without REPLACE_EXISTING it throws when the target
                // exists. For a folder it creates only the empty folder, so the children are still
                // copied below.
                Files.copy(source.toPath(), target.toPath(), StandardCopyOption.COPY_ATTRIBUTES);
                createOk = true;
            } catch (Exception ex) {
                Logger.log(new StringBuilder(), logTag, "copyFile: Files.copy: ", ex);
            }
        }
        // Fallback: a file is streamed by cloneFile and a folder is made by createDirectory. When
        // isStorageRestricted() returns true, no fallback is tried and the copy fails.
        if (!createOk) {
            if (DateFormatter.isStorageRestricted()) {
                return false;
            }
            if (source.isFile()) {
                if (!cloneFile(activity, sdCardRoot, source, target)) {
                    return false;
                }
            } else {
                if (!createDirectory(activity, sdCardRoot, target)) {
                    return false;
                }
            }
        }
        // Children are copied recursively even after Files.copy has created the folder.
        if (source.isDirectory()) {
            int nErrors = 0;
            // listFiles returns null on an I/O error. In that case nErrors stays 0 and the folder
            // counts as copied.
            File[] subFiles = source.listFiles();
            if (subFiles != null) {
                // Counts down from the number of children, so skipped children count as failures.
                // With 3 children of which 2 copy, nErrors ends at 1 and the call returns false; a
                // cancel leaves every unvisited child counted.
                nErrors = subFiles.length;
                for (File file : subFiles) {
                    if (holder.cancelFlag != null && holder.cancelFlag.isCancelled()) {
                        break;
                    }
                    if (copyFile(activity, sdCardRoot, file, new File(target, file.getName()), holder)) {
                        nErrors--;
                    }
                }
            }
            // Set after the children are written, since adding entries to a folder changes its
            // modification time.
            target.setLastModified(source.lastModified());
            return nErrors == 0;
        }
        return true;
    }

    /**
     * create a new folder
     */
    public static boolean createDirectory(Context context, String sdCardRoot, File folder) {
        // When mkdir returns false, the DocumentsContract path is tried, but only for folders
        // under the card root and only when storage isn't restricted.
        if (folder.mkdir()) {
            return true;
        }
        if (!DateFormatter.isStorageRestricted()) {
            String sdRoot = sdCardRoot;
            if (sdRoot == null) {
                sdRoot = getStorageRoots(context)[1]; // let's get a default sd card
            }
            if (isPathUnderRoot(folder, sdRoot)) {
                // Only the direct parent is resolved, with newFile false, so it must already exist
                // on the card. A missing chain of folders returns false.
                String parentFolder = getParentPath(folder.getAbsolutePath());
                String folderName = folder.getName();
                SdCardDocument parent = getSdCardFile(context, sdRoot, parentFolder, false);
                if (parent != null) {
                    SdCardDocument newFile = null;
                    Uri file = null;
                    try {
                        // An exception from createDocument is treated like a null uri, and the
                        // method then reports false.
                        file = DocumentsContract.createDocument(((Context) parent.context).getContentResolver(),
                                (Uri) parent.uri, DocumentsContract.Document.MIME_TYPE_DIR, folderName);
                    } catch (Exception createEx) {
                        // creation failed, file stays null
                    }
                    if (file != null) {
                        newFile = new SdCardDocument(parent, (Context) parent.context, file);
                    } else {
                        newFile = null;
                    }
                    return newFile != null;
                }
            }
        }
        return false;
    }

    /**
     * get thumbnail of a file for sdk 29+
     */
    public static BitmapDrawable createMediaThumb(Context context, String filePath) {
        // The File-based ThumbnailUtils methods need API 29, so older versions always get null and
        // callers fall back to type icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String extension = getExtension(filePath, false);
            String mimeType = getMimeType(extension);
            if (mimeType != null) {
                try {
                    // The requested size is the list's big icon dimension in pixels, used for both
                    // width and height.
                    int searchSize = context.getResources().getDimensionPixelSize(R.dimen.list_view_item_big_icon_size);
                    Bitmap thumbOrg = null;
                    // The kind is chosen by mime type prefix. Other types, such as text, leave
                    // thumbOrg null, and the method returns null.
                    if (mimeType.startsWith("audio")) {
                        thumbOrg = ThumbnailUtils.createAudioThumbnail(new File(filePath),
                                new Size(searchSize, searchSize), null);
                    } else if (mimeType.startsWith("image")) {
                        thumbOrg = ThumbnailUtils.createImageThumbnail(new File(filePath),
                                new Size(searchSize, searchSize), null);
                    } else if (mimeType.startsWith("video")) {
                        thumbOrg = ThumbnailUtils.createVideoThumbnail(new File(filePath),
                                new Size(searchSize, searchSize), null);
                    }
                    if (thumbOrg != null) {
                        return new BitmapDrawable(context.getResources(), thumbOrg);
                    }
                } catch (Exception ioEx) {
                    Logger.log(new StringBuilder(), logTag, "createMediaThumb: ", ioEx);
                }
            }
        }
        return null;
    }

    /**
     * delete a file or an empty folder
     */
    public static boolean deleteFile(MainActivity activity, String sdCardRoot, File file) {
        // File.delete removes a file or an empty folder. When it fails for a path under the card
        // root, deleteDocument's own result is returned; a missing document or an exception gives
        // false.
        if (file.delete()) {
            return true;
        }
        if (!DateFormatter.isStorageRestricted()) {
            String sdRoot = sdCardRoot;
            if (sdRoot == null) {
                sdRoot = getStorageRoots(activity)[1];
            }
            if (isPathUnderRoot(file, sdRoot)) {
                SdCardDocument deleting = getSdCardFile(activity, sdRoot, file.getAbsolutePath(), false);
                if (deleting != null) {
                    try {
                        return DocumentsContract.deleteDocument(((Context) deleting.context).getContentResolver(),
                                (Uri) deleting.uri);
                    } catch (Exception ex) {
                        // deletion failed
                    }
                }
                return false;
            }
        }
        return false;
    }

    /**
     * default file icon
     */
    public static Drawable getDefaultIcon(Context context, FileEntry fileEntry) {
        // Folders always get the folder icon. Files get the image, video or audio icon from their
        // extension, or else the generic file icon.
        Drawable icon = null;
        if (fileEntry.file) {
            icon = getMediaTypeIcon(context, fileEntry.getName());
            if (icon == null) {
                icon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_file, null);
            }
        } else {
            icon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_folder, null);
        }
        return icon;
    }

    /**
     * get file extension
     */
    public static String getExtension(String fileNameOrUri, boolean includeDot) {
        // Takes everything after the last dot: "a.tar.gz" gives ".gz" with the dot or "gz" without
        // it. A string without a dot, or null, gives "".
        String type = "";
        if (fileNameOrUri != null) {
            int pos = fileNameOrUri.lastIndexOf(".");
            if (pos >= 0) {
                type = fileNameOrUri.substring(pos + (includeDot ? 0 : 1));
            }
        }
        return type;
    }

    /**
     * get file name from path
     */
    public static String getFileName(String filePath) {
        // Returns the text after the last slash: "/a/b/c.txt" gives "c.txt". A string without a
        // slash is returned whole, and a trailing slash gives "".
        String fileName = filePath;
        int pos = fileName.lastIndexOf("/");
        if (pos >= 0) {
            fileName = fileName.substring(pos + 1);
        }
        return fileName;
    }

    /**
     * get file icon
     */
    public static Drawable getFileIcon(Context context, FileEntry fileEntry) {
        // Both flags are reset on every call. hasCustomIcon is set when a real apk icon or a
        // media thumbnail was loaded. hasThumbnail is set only for media thumbnails.
        fileEntry.hasCustomIcon = false;
        fileEntry.hasThumbnail = false;
        if (fileEntry.file) {
            // Checks run in a fixed order on the full path: text, archive, apk, media, then the
            // default icon. The suffix tests ignore case.
            String fileName = fileEntry.path;
            // text file
            if (fileName != null && fileName.toLowerCase().endsWith(".txt")) {
                return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_file_txt, null);
            }
            // archive file
            if (fileName != null && (fileName.toLowerCase().endsWith(".zip")
                    || fileName.toLowerCase().endsWith(".7z") || fileName.toLowerCase().endsWith(".rar"))) {
                return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_file_zip, null);
            }
            // apk file
            Drawable icon = null;
            if (fileName != null && fileName.toLowerCase().endsWith(".apk")) {
                // getPackageArchiveInfo parses the apk on disk. Pointing sourceDir and
                // publicSourceDir at the same path makes loadIcon read the icon from that archive
                // rather than from an installed package.
                PackageInfo pInfo = context.getPackageManager().getPackageArchiveInfo(fileName, PackageManager.GET_ACTIVITIES);
                if (pInfo != null) {
                    ApplicationInfo appInfo = pInfo.applicationInfo;
                    appInfo.sourceDir = fileName;
                    appInfo.publicSourceDir = fileName;
                    icon = appInfo.loadIcon(context.getPackageManager());
                }
                if (icon != null) {
                    fileEntry.hasCustomIcon = true;
                    return icon;
                }
                // An apk that can't be parsed or yields no icon gets the generic apk drawable, and
                // hasCustomIcon stays false.
                return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_file_apk, null);
            }
            // media file
            String extension = getExtension(fileName, false);
            String mimeType = getMimeType(extension);
            // Only audio, image and video types try a thumbnail. When createMediaThumb returns
            // null, for example below API 29, the matching type icon is returned instead.
            if (mimeType != null && (mimeType.startsWith("audio") ||  mimeType.startsWith("image")
                    ||  mimeType.startsWith("video"))) {
                icon = createMediaThumb(context, fileName);
                if (icon != null) {
                    fileEntry.hasCustomIcon = true;
                    fileEntry.hasThumbnail = true;
                    return icon;
                } else {
                    return getMediaTypeIcon(context, fileName);
                }
            }
        }
        // Folders, and files that match none of the cases above, end here.
        return getDefaultIcon(context, fileEntry);
    }

    /**
     * get parent path from file path
     */
    public static String getParentPath(String filePath) {
        int pos = filePath.lastIndexOf("/");
        return pos >= 0 ? filePath.substring(0, pos) : "";
    }

    /**
     * first persisted uri permission, used to access the sd card
     */
    public static Uri getSdCardAccessUri(Context context) {
        // Uses the first persisted uri permission, whichever tree it refers to. Returns null when
        // none is persisted or the query throws.
        String logInfo = FileUtils.logTag;
        try {
            List<UriPermission> permissions = context.getContentResolver().getPersistedUriPermissions();
            UriPermission sdCardUriPermission = null;
            if (permissions.size() > 0) {
                sdCardUriPermission = permissions.get(0);
                i2_2.r(logInfo + "getGrantedSdCardAccessPermissionUri:" + sdCardUriPermission.getUri());
                return sdCardUriPermission.getUri();
            }
        } catch (Exception error) {
            i2_2.w(logInfo + "getGrantedSdCardAccessPermissionUri: error: " + error);
        }
        return null;
    }

    /**
     * file icon for media types
     */
    public static Drawable getMediaTypeIcon(Context context, String fileName) {
        String extension = getExtension(fileName, false);
        String mimeType = getMimeType(extension);
        if (mimeType != null) {
            if (mimeType.startsWith("image")) {
                return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_file_image, null);
            } else if (mimeType.startsWith("video")) {
                return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_file_video, null);
            } else if (mimeType.startsWith("audio")) {
                return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_file_audio, null);
            }
        }
        return null;
    }

    /**
     * mime type from file extension
     */
    public static String getMimeType(String extension) {
        try {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        } catch (Exception ex) {
            // unknown mime type
        }
        return null;
    }

    /**
     * sd card file descriptor
     */
    public static SdCardDocument getSdCardFile(Context context, String sdCardRoot, String filePath, boolean newFile) {
        // Resolves a card path to a document by walking from the granted tree down each folder
        // name with findFile. Returns null when no permission is persisted, a folder on the way is
        // missing, or anything throws.
        String logInfo = FileUtils.logTag;
        try {
            SdCardDocument result = null;
            // init
            Uri uri = FileUtils.getSdCardAccessUri(context);
            if (uri == null) {
                i2_2.w(logInfo + "getSdCardFile: uri is null");
                return null;
            }
            // The tree uri's document id gives the tree root. If the uri is already a document
            // uri, its own document id is used instead, and a document uri under the tree is built
            // from it.
            String documentId = DocumentsContract.getTreeDocumentId(uri);
            if (DocumentsContract.isDocumentUri(context, uri)) {
                documentId = DocumentsContract.getDocumentId(uri);
            }
            Uri docUri = DocumentsContract.buildDocumentUriUsingTree(uri, documentId);
            SdCardDocument parent = new SdCardDocument(null, context, docUri);
            // root
            if (filePath.length() <= sdCardRoot.length()) {
                return parent;
            }
            // get parent
            String relativeParentPath = FileUtils.getParentPath(filePath).substring(sdCardRoot.length());
            String[] parts = relativeParentPath.split("/");
            for (String part : parts) {
                if (!TextUtils.isEmpty(part)) {
                    parent = parent == null ? null: parent.findFile(part);
                }
            }
            if (parent == null) {
                i2_2.w(logInfo + "getSdCardFile: can not find parent");
                return result;
            }
            
            String fileName = FileUtils.getFileName(filePath);
            result = parent.findFile(fileName);
            // newFile selects the behaviour. With false, a missing file returns null and an
            // existing one is returned as is. With true, a missing file is created, and an
            // existing one is swapped for checkNewDocFile's newly created sibling, so nothing is
            // overwritten.
            if (result == null || !result.exists()) {
                if (!newFile) {
                    return null;
                }
                String mimeType = getMimeType(getExtension(fileName, false));
                Uri file = null;
                try {
                    file = DocumentsContract.createDocument(((Context) parent.context).getContentResolver(),
                            (Uri) parent.uri, mimeType, fileName);
                } catch (Exception createEx) {
                    // creation failed, file stays null
                }
                if (file == null) {
                    return null;
                }
                result = new SdCardDocument(parent, (Context) parent.context, file);
            } else if (newFile) {
                return checkNewDocFile(result);
            }
            return result;
        } catch (Exception error) {
            i2_2.w(logInfo + "getSdCardFile: error: " + error);
        }
        return null;
    }

    /**
     * storage root folder
     */
    public static String[] getStorageRoots(Context context) {
        // Index 0 holds the emulated or otherwise non-removable volume and index 1 the removable
        // one. Either may stay null, and if several roots of one kind are found, the later one
        // wins.
        String[] roots = new String[2];
        File[] externalRoots = context.getExternalFilesDirs(null);
        if (externalRoots != null) {
            String storageRoot = null;
            for (File root : externalRoots) {
                if (root != null) {
                    /* strip away the path within the root directory */
                    /* this should now contain the path to the volume / partition / root folder -
                     * e.g. "/storage/1234-ABCD"
                     */
                    storageRoot = root.getAbsolutePath().split("/Android")[0];
                    /* is the external storage emulated? */
                    if (isEmulatedStorage(root)) {
                        roots[0] = storageRoot;
                    }
                    /* is the external storage removable? */
                    else if (isRemovableStorage(root)) {
                        roots[1] = storageRoot;
                    }
                    else {
                        roots[0] = storageRoot;
                    }
                }
            }
        }
        return roots;
    }

    /**
     * is emulated storage
     */
    public static boolean isEmulatedStorage(File filePath) {
        // Environment throws IllegalArgumentException for a path on no known volume. That and any
        // other exception are logged and give false.
        try {
            return Environment.isExternalStorageEmulated(filePath);
        } catch (Exception ex) {
            Logger.log(new StringBuilder(), logTag, "isExternalStorageEmulated: ", ex);
        }
        return false;
    }

    /**
     * is removable storage
     */
    public static boolean isRemovableStorage(File filePath) {
        try {
            return Environment.isExternalStorageRemovable(filePath);
        } catch (Exception ex) {
            Logger.log(new StringBuilder(), logTag, "isExternalStorageRemovable: ", ex);
        }
        return false;
    }

    /**
     * is file path under root path
     */
    public static boolean isPathUnderRoot(File filePath, String sdCardRoot) {
        // A plain string prefix test on the absolute path. A null root always gives false, which
        // is how callers skip the card path when no card was found.
        return sdCardRoot != null && filePath.getAbsolutePath().startsWith(sdCardRoot);
    }

    /**
     * move a file or a folder and its sub files
     */
    public static boolean moveFile(MainActivity activity, String sdCardRoot, File source, File target,
                                           ProgressDialogHolder holder) {
        // notify the UI about the file being processed
        String name = source.getName();
        // Posts the same code 27 UI notification as copyFile, once per visited entry.
        holder.activity.runOnUiThread(new MenuUpdateTask(holder, 27, name));
        if (source.isFile()) {
            boolean moveOk = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    // Files.move replaces an existing target. If it throws, or the API is below
                    // 26, the file is copied with cloneFile and the source deleted, stopping at
                    // the first failing step so the source is kept when the copy fails.
                    Files.move(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    moveOk = true;
                } catch (Exception ex) {
                    Logger.log(new StringBuilder(), logTag, "moveFile: Files.move: ", ex);
                }
            }
            if (!moveOk) {
                if (DateFormatter.isStorageRestricted()) {
                    return false;
                }
                if (!cloneFile(activity, sdCardRoot, source, target)) {
                    return false;
                }
                if (!deleteFile(activity, sdCardRoot, source)) {
                    return false;
                }
            }
        } else {
            // A folder is never moved as a whole: the target folder is created and each child is
            // moved into it recursively.
            if (!createDirectory(activity, sdCardRoot, target)) {
                return false;
            }
        }
        if (source.isDirectory()) {
            // The modification time is read before the children are moved out, since removing
            // entries changes it.
            long lastModified = source.lastModified();
            int nErrors = 0;
            File[] subFiles = source.listFiles();
            if (subFiles != null) {
                nErrors = subFiles.length;
                for (File file : subFiles) {
                    if (holder.cancelFlag != null && holder.cancelFlag.isCancelled()) {
                        break;
                    }
                    if (moveFile(activity, sdCardRoot, file, new File(target, file.getName()), holder)) {
                        nErrors--;
                    }
                }
            }
            target.setLastModified(lastModified);
            // The emptied source folder is deleted only when every child moved. Otherwise it stays
            // with the remaining children and false is returned.
            return nErrors == 0 ? deleteFile(activity, sdCardRoot, source) : false;
        }
        return true;
    }

    /**
     * rename a file or a folder
     */
    public static boolean renameFile(MainActivity activity, String sdCardRoot, File source, File target) {
        // Tries File.renameTo first. The document fallback only renames in place, so it runs only
        // when both paths share a parent folder and the source lies under the card root.
        if (source.renameTo(target)) {
            return true;
        }
        if (!DateFormatter.isStorageRestricted()) {
            String sourceFolder = getParentPath(source.getAbsolutePath());
            String targetFolder = getParentPath(target.getAbsolutePath());
            if (sourceFolder.equals(targetFolder)) {
                String sdRoot = sdCardRoot;
                if (sdRoot == null) {
                    sdRoot = getStorageRoots(activity)[1];
                }
                if (isPathUnderRoot(source, sdRoot)) {
                    SdCardDocument renaming = getSdCardFile(activity, sdRoot, source.getAbsolutePath(), false);
                    if (renaming != null) {
                        String newFileName = target.getName();
                        try {
                            Uri newUri = DocumentsContract.renameDocument(((Context) renaming.context).getContentResolver(),
                                    (Uri) renaming.uri, newFileName);
                            if (newUri != null) {
                                // renameDocument may return a new uri. Storing it keeps the local
                                // document pointing at the renamed entry; only this branch returns
                                // true.
                                renaming.uri = newUri;
                                return true;
                            }
                        } catch (Exception ex) {
                            // rename failed
                        }
                    }
                    return false;
                }
            }
        }
        return false;
    }
}
