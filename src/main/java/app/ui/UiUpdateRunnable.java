package app.ui;

import app.filelist.ProgressDialogHolder;

/**
 * Kind 6 shows one progress step (title, file path, "i/n") in the progress dialog, if it exists.
 */
public final class UiUpdateRunnable implements Runnable {

	public final ProgressDialogHolder holder;
	public final String title;
	public final String path;
	public final String count;
	public final int kind;

	public UiUpdateRunnable(ProgressDialogHolder holder, String title, String path, String count, int kind) {
		this.holder = holder;
		this.title = title;
		this.path = path;
		this.count = count;
		this.kind = kind;
	}

	@Override
	public void run() {
		if (holder.dialog == null) {
			return;
		}
		holder.titleText.setText(title);
		holder.filePathText.setText(path);
		holder.fileSizeText.setText(count);
	}
}
