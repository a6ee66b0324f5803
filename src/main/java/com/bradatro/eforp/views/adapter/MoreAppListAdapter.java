/*
 * Lists other apps, each row showing its name and an icon loaded from Config.URL_API_MOREAPP_FILE
 * joined with the app's icon path, with the logo used as the placeholder and error image. Tapping
 * a row opens the app's URL through an ACTION_VIEW intent and plays a slide transition, which
 * needs the context to be an Activity.
 */
package com.bradatro.eforp.views.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradatro.eforp.models.MoreAppModel;
import com.bradatro.eforp.service.Config;
import com.bradatro.eforp.service.http.HttpUtil;
import com.dranolio.blessing.message.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多的应用的适配器
 */
public class MoreAppListAdapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater inflater=null;
	private ArrayList<MoreAppModel> moreAppModelList=null;
	private List<Integer> mPositions;
	private List<String> mSections;

	public MoreAppListAdapter(Context context, ArrayList<MoreAppModel> list) {
		this.mContext = context;
		this.moreAppModelList = list;
		inflater = LayoutInflater.from(context);
	}
	public void updateList(ArrayList<MoreAppModel> newlists) {  
		moreAppModelList = newlists;  
        notifyDataSetChanged();  
    } 
	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView draws no rows.
		return moreAppModelList == null ? 0 : moreAppModelList.size();
	}
	@Override
	public MoreAppModel getItem(int position) {
		return (moreAppModelList != null && moreAppModelList
				.size() != 0) ? moreAppModelList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		// The inflated row is reused through its tag, so the findViewById lookups happen once per
		// row view.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.moreapp_list_item, null);
			mHolder.appName = (TextView) convertView.findViewById(R.id.appName);
			mHolder.appIcon = (ImageView) convertView.findViewById(R.id.appIcon);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		final MoreAppModel model = getItem(position);
		mHolder.appName.setText(model.getAppName());
		// The icon request runs on every bind, because a recycled row's image view may still hold
		// another app's icon.
		HttpUtil.cacheImageRequest(mHolder.appIcon, Config.URL_API_MOREAPP_FILE+model.getIconUrl(),R.drawable.logo,R.drawable.logo);
		 
		convertView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The URL is parsed at tap time from the model captured for this row, so each
				// recycled row opens its current item.
				Uri    uri    =    Uri.parse(model.getUrl());    
				Intent    intent    =    new    Intent(Intent.ACTION_VIEW,uri); 
				mContext.startActivity(intent);
				((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			}
		});
	
		return convertView;
	}
	
	
	
	class ViewHolder {
		TextView appName;
		ImageView appIcon;
		
	}

}
