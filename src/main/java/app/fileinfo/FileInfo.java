package app.fileinfo;

/**
 * Data handed to ThumbnailBinder.applyThumbnail; it carries nothing, as the thumbnail is built
 * from the entry's path.
 */
public final class FileInfo {
}
