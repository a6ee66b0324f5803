/*
 * Lists category items, each row showing a name, a count in parentheses and a round icon, and
 * tapping a row opens MessageActivity with the item passed as the "model" extra. Rows reuse the
 * homedetail_list_item layout with its knowledge section hidden. Icons load from
 * Config.URL_API_FILE joined with the item's icon path, and the logo is used when there is no path
 * or the load fails.
 */
package com.bradatro.eforp.views.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradatro.eforp.models.ChannelItem;
import com.bradatro.eforp.service.Config;
import com.bradatro.eforp.service.http.HttpUtil;
import com.bradatro.eforp.utils.Utils;
import com.bradatro.eforp.view.CircleImageView;
import com.bradatro.eforp.views.activitys.MessageActivity;
import com.dranolio.blessing.message.R;

import java.util.ArrayList;

/**
 * 类别的适配器
 */
public class TypeAdapter extends BaseAdapter {
	private LayoutInflater inflater=null;
	public ArrayList<ChannelItem> models=null;
	public ViewHolder checkView;
	public int checkPostion = -1;
	private Context mContext;
	private int tag=0;
	public TypeAdapter(Context context, ArrayList<ChannelItem> list,int tag) {
		this.mContext = context;
		this.models = list;
		inflater = LayoutInflater.from(context);
		this.tag=tag;
	}
	
	public void updateList(ArrayList<ChannelItem> newlists) {  
		models = newlists;  
        notifyDataSetChanged();  
    } 
	public ArrayList<ChannelItem> getListData(){
		return models;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are drawn.
		return models == null ? 0 : models.size();
	}
	@Override
	public ChannelItem getItem(int position) {
		return (models != null && models
				.size() != 0) ? models.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.homedetail_list_item, null);
			mHolder.type_icon = (CircleImageView) convertView.findViewById(R.id.type_icon);
			mHolder.typename = (TextView) convertView.findViewById(R.id.typename);
			mHolder.typeCount =(TextView) convertView.findViewById(R.id.typeCount);
			// This is hidden once at inflation and never touched while binding, so it stays hidden
			// on recycled rows too.
			convertView.findViewById(R.id.knowledgeLayout).setVisibility(View.GONE);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		final ChannelItem model = getItem(position);
		mHolder.typename.setText(model.getName());
		
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						MessageActivity.class);
 					// putExtra with an object needs ChannelItem to be Serializable or Parcelable
 					// for the activity to receive it.
 					intent.putExtra("model", model);
				mContext.startActivity(intent);
				
			}
		});
		// With no icon path, no image request is made and the row shows the logo.
		if (!Utils.isEmpty(model.getIcon())){
			HttpUtil.cacheImageRequest(mHolder.type_icon, Config.URL_API_FILE+model.getIcon(),R.drawable.logo,R.drawable.logo);
		}else{
			mHolder.type_icon.setImageResource(R.drawable.logo);
		}
		// Shows the count in parentheses, for example "12" becomes "(12)". When the count is
		// empty, "(0)" is shown.
		if (!Utils.isEmpty(model.getCount())){
			mHolder.typeCount.setText("("+model.getCount()+")");
		}else{
			mHolder.typeCount.setText("(0)");
		}
		return convertView;
	}

	/**
	 * Only type_icon, typename and typeCount are filled in getView, and the other fields stay
	 * null.
	 */
	class ViewHolder {
		CircleImageView type_icon;
		LinearLayout typeLayout;
		TextView typename;
		TextView typeCount;
		
		
		LinearLayout knowledgeLayout;
		ImageView ContentInfoPic;
		TextView Item_title;
		TextView Item_contentInfo;
		TextView city_name;
		TextView knowledgeContent;
		TextView StarNum;
		TextView CommentNum;
		TextView StarIncrease;

		LinearLayout DeleteLayout;
		LinearLayout StarLayout;
		ImageView StarBtn;

		LinearLayout CollectLayout;
		ImageView CollectBtn;
		
		LinearLayout CommentLayout;
		ImageView CommentBtn;
	}
}
