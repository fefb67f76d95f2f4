/*
 * Adapts a list of strings to rows of pop_list_item and reuses recycled rows through a ViewHolder
 * stored in each row's tag. The selected position is fixed in the constructor, and a value outside
 * 0..size-1 marks no row.
 */
package leon.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import leon.android.chs_ap_dap612.R;

/**
 * Rows of plain strings for a drop-down list. The row at the selected position is marked
 * selected.
 */
public class PopListViewAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<String> list;
	private int selected;

	public PopListViewAdapter(Context context, ArrayList<String> list, int selected) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.selected = selected;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the list view asks for no items.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The row is inflated against the parent for its layout params, but not attached,
			// because the list view adds the returned view itself.
			convertView = mInflater.inflate(R.layout.pop_list_item, parent, false);
			holder = new ViewHolder();
			holder.TV_Name = (TextView) convertView.findViewById(R.id.id_tv_name);
			convertView.setTag(holder);
		} else {
			// A recycled row always carries the holder set when it was inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.TV_Name.setText(list.get(position));
		// This is set on every call, not only on inflation, because a recycled row may still be
		// marked selected from its earlier position.
		convertView.setSelected(position == selected);
		return convertView;
	}

	private static class ViewHolder {
		TextView TV_Name;
	}
}
