package leon.android.net;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import leon.android.chs_ap_dap612.R;
import leon.android.net.bean.ImageText_Data;

/**
 * Rows of ImageText_Data: the name, and the list picture when the item's show_img is "1". A click
 * on a row is handed to the listener set with setOnListImageTextAdpterOnItemClick.
 */
public class ListImageTextViewAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<ImageText_Data> mList;
	private setListImageTextAdpterOnItemClick mOnItemClick = null;

	public interface setListImageTextAdpterOnItemClick {
		void onAdpterClick(int which, int postion, View v);
	}

	public ListImageTextViewAdapter(Context context, List<ImageText_Data> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mList = list;
	}

	public void setOnListImageTextAdpterOnItemClick(setListImageTextAdpterOnItemClick listener) {
		this.mOnItemClick = listener;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.imagetextview_item, parent, false);
			holder = new ViewHolder();
			holder.LY_Item = convertView.findViewById(R.id.id_ly_item);
			holder.V_Pic = (ImageView) convertView.findViewById(R.id.id_v_pic);
			holder.TV_Name = (TextView) convertView.findViewById(R.id.id_tv_name);
			// The row's current position is kept in a keyed tag on the item (rows are reused, and
			// the item may be the row's root, whose plain tag holds the ViewHolder).
			holder.LY_Item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClick != null) {
						mOnItemClick.onAdpterClick(R.id.id_ly_item, (Integer) v.getTag(R.id.id_ly_item), v);
					}
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageText_Data data = mList.get(position);
		holder.LY_Item.setTag(R.id.id_ly_item, position);
		holder.TV_Name.setText(data.get_name());
		if ("1".equals(data.get_show_img())) {
			holder.V_Pic.setVisibility(View.VISIBLE);
			holder.V_Pic.setImageResource(R.drawable.list_item_pic);
		} else {
			holder.V_Pic.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static class ViewHolder {
		View LY_Item;
		ImageView V_Pic;
		TextView TV_Name;
	}
}
