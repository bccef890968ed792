package app.filter;

import java.io.File;
import java.io.FileFilter;

/**
 * Kind 1 accepts the files whose name contains text.
 */
public final class NameFilter implements FileFilter {

	public final String text;
	public final int kind;

	public NameFilter(String text, int kind) {
		this.text = text;
		this.kind = kind;
	}

	@Override
	public boolean accept(File file) {
		return text == null || file.getName().contains(text);
	}
}
