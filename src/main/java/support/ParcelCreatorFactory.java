package support;

import android.os.Parcel;
import android.os.Parcelable;

import app.media.model.FileEntry;
import app.media.model.ItemState;
import app.media.model.NamedItemList;

/**
 * One Parcelable.Creator for the app's list models; kind picks the model: 22 NamedItemList, 23
 * ItemState, 24 FileEntry.
 */
public final class ParcelCreatorFactory implements Parcelable.Creator {

	public final int kind;

	public ParcelCreatorFactory(int kind) {
		this.kind = kind;
	}

	@Override
	public Object createFromParcel(Parcel in) {
		switch (kind) {
			case 22: {
				// The saved scroll state is a recyclerview class, so the app's class loader reads it.
				ClassLoader loader = NamedItemList.class.getClassLoader();
				NamedItemList list = new NamedItemList();
				list.path = in.readString();
				list.items = in.readArrayList(loader);
				list.scrollState = in.readParcelable(loader);
				return list;
			}
			case 23:
				return new ItemState(in);
			default: {
				// Read in the order FileEntry.writeToParcel writes.
				FileEntry entry = new FileEntry();
				entry.id = in.readInt();
				entry.name = in.readString();
				entry.path = in.readString();
				entry.rootPath = in.readString();
				entry.parentPath = in.readString();
				entry.onSdCard = in.readInt() == 1;
				entry.file = in.readInt() == 1;
				entry.size = in.readLong();
				entry.childCount = in.readInt();
				entry.modified = in.readLong();
				entry.pathKey = in.readLong();
				entry.hasCustomIcon = in.readInt() == 1;
				entry.hasThumbnail = in.readInt() == 1;
				return entry;
			}
		}
	}

	@Override
	public Object[] newArray(int size) {
		switch (kind) {
			case 22:
				return new NamedItemList[size];
			case 23:
				return new ItemState[size];
			default:
				return new FileEntry[size];
		}
	}
}
