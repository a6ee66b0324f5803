/*
 * Lists channel items as a name followed by a parenthesized count and remembers one selected item.
 * A tap on a row records that position, redraws the list and passes the item's ID to the click
 * callback. The highlight is drawn by comparing each row's name with the selected name, while
 * getSelectedID reads the selected position. The item list can be swapped by updateList and by
 * both selection setters, and of these three only setSelectedPositionNoNotify skips the redraw.
 */
package com.bradatro.eforp.views.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradatro.eforp.interfaces.GifAdpaterItemClickListener;
import com.bradatro.eforp.models.ChannelItem;
import com.bradatro.eforp.view.CircleImageView;
import com.dranolio.blessing.message.R;

import java.util.ArrayList;

public class GTypeAdapter extends BaseAdapter {

	public ArrayList<ChannelItem> models;
	private GifAdpaterItemClickListener callBack;
	private LayoutInflater inflater = null;
	private Context mContext;
	private int tag = 0;
	/**
	 * -1 means nothing is selected, and getSelectedID then returns "".
	 */
	private int selectedPos = -1;
	private int normalDrawbleId;
	private Drawable selectedDrawble;
	/**
	 * getView highlights every row whose name equals this value, so two items with the same name
	 * are both drawn as selected.
	 */
	private String selectedText = "";

	public GTypeAdapter(Context context, ArrayList<ChannelItem> menuList,
			GifAdpaterItemClickListener mcallBack) {
		mContext = context;
		models = menuList;
		callBack = mcallBack;
		normalDrawbleId = R.drawable.listitem_selector_item;
		selectedDrawble = mContext.getResources().getDrawable(
				R.drawable.choose_item_selected);
		inflater = LayoutInflater.from(mContext);
		this.tag = tag;
	}

	/**
	 * Returns without change for a null list or a position past the end, for example position 5 in
	 * a list of 5. Otherwise the given list replaces the adapter's, and the redraw moves the
	 * highlight to the newly selected name.
	 */
	public void setSelectedPosition(ArrayList<ChannelItem> models, int position) {
		if (models == null || position >= models.size()) {
			return;
		}
		this.models = models;
		selectedPos = position;
		selectedText = models.get(position).getName();
		notifyDataSetChanged();
	}

	/**
	 * 设置选中项但不刷新列表
	 * 
	 * @param position
	 */
	public void setSelectedPositionNoNotify(int position,
			ArrayList<ChannelItem> arrayList) {
		// The position is stored even when out of range; selectedText then keeps its previous
		// value and getSelectedID returns "". The highlight changes only on the next redraw.
		selectedPos = position;
		models = arrayList;
		if (models != null && position < models.size()) {
			selectedText = models.get(position).getName();
		}
	}

	/**
	 * Returns the selected item's ID, or "" when nothing valid is selected.
	 */
	public String getSelectedID() {
		if (models != null && selectedPos >= 0 && selectedPos < models.size()) {
			return models.get(selectedPos).getID();
		}
		return "";
	}

	public void updateList(ArrayList<ChannelItem> contacts) {
		models = contacts;
		notifyDataSetChanged();
	}

	public ArrayList<ChannelItem> getListData() {
		return models;
	}

	@Override
	public int getCount() {
		return models == null ? 0 : models.size();
	}

	@Override
	public ChannelItem getItem(int position) {
		// Returns null for an empty list; getView is not asked for rows in that case because
		// getCount is 0.
		return models != null && models.size() != 0 ? models.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.gtype_list_item, null);
			mHolder.typename = (TextView) convertView
					.findViewById(R.id.typename);
			mHolder.typeCount = (TextView) convertView
					.findViewById(R.id.typeCount);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		final ChannelItem model = getItem(position);
		mHolder.typename.setText(model.getName());
		mHolder.typeCount.setText("(" + model.getCount() + ")");

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Selection is recorded and the list redrawn before the callback runs, so the
				// callback already sees the new selection through getSelectedID.
				setSelectedPosition(models, position);
				callBack.getTypeID(model.getID());
			}
		});
		// Rows are recycled, so the background is set in both branches; otherwise a reused view
		// could keep the selected look from an earlier row.
		if (selectedText != null && selectedText.equals(model.getName())) {
			convertView.setBackgroundDrawable(selectedDrawble);
		} else {
			convertView.setBackgroundDrawable(mContext.getResources()
					.getDrawable(normalDrawbleId));
		}
		return convertView;
	}

	@SuppressWarnings("unused")
	class ViewHolder {
		TextView CommentNum;
		TextView StarNum;
		ImageView CommentBtn;
		ImageView CollectBtn;
		LinearLayout CommentLayout;
		LinearLayout CollectLayout;
		LinearLayout StarLayout;
		ImageView StarBtn;
		TextView StarIncrease;
		LinearLayout DeleteLayout;
		public CircleImageView type_icon;
		public TextView Item_title;
		public TextView Item_contentInfo;
		public TextView typename;
		public TextView typeCount;
		public TextView city_name;
		public LinearLayout knowledgeLayout;
		public TextView knowledgeContent;
		public LinearLayout typeLayout;
		public ImageView ContentInfoPic;
	}

	public ViewHolder checkView;

}
