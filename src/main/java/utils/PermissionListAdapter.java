/*
 * Feeds a list view one row per label, pairing each label with the icon at the same index; the row
 * count comes from the labels alone.
 */
package utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import dev.soldavo.android.filemanager.R;

/**
 * One row per permission group: its icon and its label.
 */
public final class PermissionListAdapter extends BaseAdapter {

	public final Context context;
	/**
	 * labels and icons are parallel lists: icons needs at least as many entries as labels, or
	 * getView fails at the extra positions.
	 */
	public final ArrayList<String> labels;
	public final ArrayList<Drawable> icons;

	public PermissionListAdapter(Context context, ArrayList<String> labels, ArrayList<Drawable> icons) {
		this.context = context;
		this.labels = labels;
		this.icons = icons;
	}

	@Override
	public int getCount() {
		return labels.size();
	}

	@Override
	public Object getItem(int position) {
		return labels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps whatever it last showed, so the icon and the label are set on every
		// call.
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.permission_list_item, parent, false);
		}
		ImageView iconView = view.findViewById(R.id.permission_item_icon);
		TextView labelView = view.findViewById(R.id.permission_item_label);
		iconView.setImageDrawable(icons.get(position));
		labelView.setText(labels.get(position));
		return view;
	}
}
