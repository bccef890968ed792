package tasks;

import app.filelist.ProgressDialogHolder;

/**
 * Kind 27 shows the name of the item being worked on in the progress dialog, if it exists.
 */
public final class MenuUpdateTask implements Runnable {

	public final Object owner;
	public final int kind;
	public final String name;

	public MenuUpdateTask(Object owner, int kind, String name) {
		this.owner = owner;
		this.kind = kind;
		this.name = name;
	}

	@Override
	public void run() {
		switch (kind) {
			default:
				ProgressDialogHolder holder = (ProgressDialogHolder) owner;
				if (holder.dialog != null) {
					holder.fileNameText.setText(name);
				}
				break;
		}
	}
}
