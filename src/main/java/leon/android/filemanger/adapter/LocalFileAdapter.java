/*
 * Adapts a list of File objects to list rows showing an icon chosen by whether the entry is a
 * folder, and the file's name. Rows are recycled through a ViewHolder kept as the view's tag, and
 * each row's background marks whether it is at selectedPosition.
 */
package leon.android.filemanger.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import leon.android.chs_ap_dap612.R;

/**
 * Rows of files: a folder or file icon and the name. The selected row has its own background
 * colour. A null list counts as empty.
 */
public class LocalFileAdapter extends BaseAdapter {
	private static final int COLOR_SELECTED = 0xFFB3D9FF;
	private static final int COLOR_NORMAL = Color.TRANSPARENT;

	private LayoutInflater mInflater;
	private List<File> files;
	/**
	 * -1 matches no row, as positions start at 0.
	 */
	private int selectedPosition = -1;

	public LocalFileAdapter(Context context, List<File> files) {
		this.mInflater = LayoutInflater.from(context);
		this.files = files;
	}

	/**
	 * Does not redraw; the caller calls notifyDataSetChanged after swapping the list.
	 */
	public void setFiles(List<File> files) {
		this.files = files;
	}

	public List<File> getFiles() {
		return files;
	}

	/** The row at position is drawn as selected; -1 selects none. */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return files == null ? 0 : files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and looks up the child views only for new rows; recycled rows reuse the holder
		// in their tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.local_file_item, parent, false);
			holder = new ViewHolder();
			holder.V_Icon = (ImageView) convertView.findViewById(R.id.id_v_file_icon);
			holder.TV_Name = (TextView) convertView.findViewById(R.id.id_tv_file_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		File file = files.get(position);
		holder.V_Icon.setImageResource(file.isDirectory() ? R.drawable.file_folder : R.drawable.file_file);
		holder.TV_Name.setText(file.getName());
		// Both colours are set every time, since a recycled row may still carry the selected
		// background.
		convertView.setBackgroundColor(position == selectedPosition ? COLOR_SELECTED : COLOR_NORMAL);
		return convertView;
	}

	private static class ViewHolder {
		ImageView V_Icon;
		TextView TV_Name;
	}
}
