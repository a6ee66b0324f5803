/*
 * Displays a list of message items in two row layouts, chosen by whether the item's getIsMy value
 * is "1" (right layout) or anything else (left layout). Each row shows the title with a grey
 * character count, a share button, a star button and an operation bar, and a long press copies the
 * title. The selectLayout field is shared across rows so that tapping a row reveals its bar and
 * hides the bar revealed before it. The star button calls requestCollectByUserID, whose server
 * reply either flips the item's collect flag or, when the adapter was built for a collection view
 * (isCollect), removes the item. updateList and upDateListView both swap the backing list and
 * redraw.
 */
package com.bradatro.eforp.views.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradatro.eforp.models.KnowledgeModel;
import com.bradatro.eforp.service.Config;
import com.bradatro.eforp.service.http.HttpUtil;
import com.bradatro.eforp.service.http.HttpUtil.ResponseListener;
import com.bradatro.eforp.utils.PublicMethod;
import com.bradatro.eforp.utils.Utils;
import com.dranolio.blessing.message.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MessageAdapter extends BaseAdapter {
	/**
	 * Backing list read by getCount, getItem and the click handlers, and edited in place by
	 * requestCollectByUserID.
	 */
	private ArrayList<KnowledgeModel>  lists=null;
	private Context context;
	private LayoutInflater layoutInflater;
	private static final int TYPE_LEFT_TEXT = 0;
	private static final int TYPE_RIGHT_TEXT = 1;
	/**
	 * Operation bar currently shown. It is shared by all rows, so only the last tapped row's bar
	 * stays visible.
	 */
	private LinearLayout selectLayout;
	/**
	 * Fixed at construction. When true, an item whose collect state is turned off is removed from
	 * the list rather than flagged "0".
	 */
	private boolean isCollect=false;
 
	public MessageAdapter(Context context, ArrayList<KnowledgeModel> list,boolean isCollect) {
		this.lists = list;
		this.isCollect=isCollect;
		this.context=context;
		layoutInflater = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * Replaces the list reference without copying it and redraws the rows.
	 */
	public void updateList(ArrayList<KnowledgeModel> newlists) {  
		  lists = newlists;  
	        notifyDataSetChanged();  
	    } 
	@Override
	public int getCount() {
		return lists.size() ;
	}

	@Override
	public KnowledgeModel getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ArrayList<KnowledgeModel> getListBean() {
		return lists;
	}

	/**
	 * Does the same as updateList.
	 */
	public void upDateListView(ArrayList<KnowledgeModel> listbean) {
		this.lists = listbean;
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
			// ListView keeps a separate pool of recycled views for each type, so the value must
			// stay within 0 to getViewTypeCount() - 1. For example, "1" gives TYPE_RIGHT_TEXT and
			// "0" gives TYPE_LEFT_TEXT.
			KnowledgeModel  msg = getItem(position);
			System.out.println(msg.getIsMy());
			return msg.getIsMy().equals("1")?TYPE_RIGHT_TEXT : TYPE_LEFT_TEXT;
	
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		System.out.println(position);
		final KnowledgeModel  model = getItem(position);
		int type = getItemViewType(position);
		final ViewHolder holder;
		// A recycled convertView always comes from this row's type pool, so its holder has the
		// left or right fields this type needs already filled.
		if (convertView == null) {
			holder = new ViewHolder();
			switch (type) {
			case TYPE_LEFT_TEXT:
				// 加载布局文件
				convertView = layoutInflater.inflate(R.layout.laborparty_comment_lef, null);
				holder.leftMessageContent = (TextView) convertView
						.findViewById(R.id.leftMessageContent);
				holder.leftOperation = (LinearLayout) convertView
						.findViewById(R.id.leftOperation);
				holder.leftSend = (ImageView) convertView
						.findViewById(R.id.leftsend);
				holder.leftCollect=(ImageView) convertView
						.findViewById(R.id.leftcollect);
				
				break;
			case TYPE_RIGHT_TEXT:

				// 加载布局文件
				 convertView = layoutInflater.inflate(
						R.layout.laborparty_comment_right, null);
				holder.rightMessageContent = (TextView) convertView
						.findViewById(R.id.rightMessageContent);
				holder.rightOperation=(LinearLayout) convertView
						.findViewById(R.id.rightOperation);
				holder.rightSend=(ImageView) convertView
						.findViewById(R.id.rightsend);
				holder.rightCollect=(ImageView) convertView
						.findViewById(R.id.rightcollect);
				
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
 
			// Binding runs on every call because a recycled row still shows the previous item's
			// data.
			switch (type) {
				case TYPE_LEFT_TEXT:
					
				    // Html.fromHtml also parses the title as HTML. For a 4-character title "新年快乐",
				    // the row shows "新年快乐(4字)" with the count in grey.
				    holder.leftMessageContent.setText(Html.fromHtml(model.getTitle()+"<font color=#797979>("+model.getTitle().length()+"字)</font>"));
				    // Hides the bar on every bind so that a recycled row does not keep a bar
				    // opened for another item.
				    holder.leftOperation.setVisibility(View.INVISIBLE);
				    holder.leftSend.setOnClickListener(new OnClickListener(
							) {
						@Override
						public void onClick(View v) {
							Utils.print("左边"+lists.get(position).getTitle());
							Utils.goShare((Activity)context, model.getTitle());
						}
					});
				    
				    holder.leftCollect.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Posting defers the request to the view's message queue, so it runs
							// after the click handler has returned.
							holder.leftCollect.post(new Runnable() {
								@Override
								public void run() {
									requestCollectByUserID(position);
								}
							});
						}
					});
					// The star icon mirrors the item's collect flag. Only "1" shows the filled
					// star.
					if (model.getIsCollect().equals("1")){
						holder.leftCollect.setImageResource(R.drawable.btn_already_star);
					}else{
						holder.leftCollect.setImageResource(R.drawable.btn_star);
					}
				    break;
				case TYPE_RIGHT_TEXT:
					holder.rightMessageContent.setText(Html.fromHtml(model.getTitle()+"<font color=#797979>("+model.getTitle().length()+"字)</font>"));
					 holder.rightOperation.setVisibility(View.INVISIBLE);
					 holder.rightSend.setOnClickListener(new OnClickListener(
							) {
							@Override
							public void onClick(View v) {
								Utils.print("左边"+lists.get(position).getTitle());
								Utils.goShare((Activity)context, model.getTitle());
							}
						});
					 
					 holder.rightCollect.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								holder.rightCollect.post(new Runnable() {
									@Override
									public void run() {
										requestCollectByUserID(position);
									}
								});
							}
						});
						if (model.getIsCollect().equals("1")){
							holder.rightCollect.setImageResource(R.drawable.btn_already_star);
						}else{
							holder.rightCollect.setImageResource(R.drawable.btn_star);
						}
					break;
			}

		// Returning true consumes the long press, so the tap listener below does not fire as well.
		convertView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Utils.copy(model.getTitle(), context);
				PublicMethod.showToastMessage(context, "已经复制到剪贴板上");
				return true;
			}
		});
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selectLayout!=null){
						selectLayout.setVisibility(View.INVISIBLE);
					}
					// Chooses the right or left bar by the same test that getItemViewType uses, so
					// it picks the holder field that was filled for this row.
					if (model.getIsMy().equals("1")){
						selectLayout=holder.rightOperation;
						
					}else{
						selectLayout=holder.leftOperation;
					}
					selectLayout.setVisibility(View.VISIBLE);
				}
			});
		return convertView;
	}
	
	  /**
	   * Toggles the collect state on the server, then updates the item and redraws its star. The
	   * request sends the current state, and on success the item takes the other state from the one
	   * sent.
	   */
	  private void requestCollectByUserID(final int position){
			HashMap<String, String> params=new HashMap<String, String>();
			JSONObject obj=new JSONObject();
			final KnowledgeModel model = lists.get(position);
			// The state is captured before the request so the reply is judged against the value
			// that was sent, even if the model changes in the meantime.
			final String state = model.getIsCollect();
			try {
				obj.put("State", state);
				obj.put("MsgID",model.getID());
				obj.put("SourceID", 1);
				String UserID=Utils.getIME();
				// When Utils.isEmpty reports the ID as empty, an empty string is sent as UserID.
				if (Utils.isEmpty(UserID)){
					UserID="";
				}
				obj.putOpt("UserID", UserID);
				obj.put("BookWord", "bm");
			} catch (Exception e) {
				e.printStackTrace();
			}
		 	// The whole JSON body travels as the single "Params" field, and "r" names the server
		 	// route.
		 	params.put("Params", obj.toString());
		 	params.put("r", "collectMessage/collectMessage");
			// Without a network connection, no request is made and only a toast is shown.
			if (!Utils.haveInternet(context)){
				PublicMethod.showToastMessage(context, context.getString(R.string.networ_anomalies));
			}else{
		       try {
		    		HttpUtil.postZhoushou((Activity)context,Config.URL_API_SERVER,params,new ResponseListener() {
						 @Override
						public void responseListener(String result) {
							 Utils.print("收藏==="+result);
							 // An empty reply is treated as a network failure and the item is left
							 // unchanged.
							 if(result.isEmpty()){
								 PublicMethod.showToastMessage(context, context.getString(R.string.networ_anomalies));
				    		 }else{
				    			try {
	    							JSONObject obj=new JSONObject(result);
	    							// optInt gives 0 when "Result" is missing, so a reply without
	    							// it counts as a failure unless HTTP_REQUEST_OK is 0.
	    							if (obj.optInt("Result")==Config.HTTP_REQUEST_OK){
	    								// The item was collected. In the collection view it is
	    								// removed and the list redrawn; elsewhere the flag flips to
	    								// not collected and the list is redrawn.
	    								if (state.equals("1")){
	    									if (isCollect){
	    										// The item is removed by object rather than by
	    										// position, so the right item goes even if positions
	    										// have shifted since the tap.
	    										lists.remove(model);
		    									updateList(lists);
	    									}else{
	    										model.setIsCollect("0");
			    								notifyDataSetChanged();
		    									PublicMethod.showToastMessage(context, "已取消收藏");
	    									}
	    								}else{
	    									model.setIsCollect("1");
		    								notifyDataSetChanged();
	    									PublicMethod.showToastMessage(context, "已收藏");
	    								}
	    							}else{
	    								PublicMethod.showToastMessage(context, "操作失败");
	    							}
	    						 } catch (Exception e) {
									e.printStackTrace();
									PublicMethod.showToastMessage(context, context.getString(R.string.networ_anomalies));
								 }
				    		 }
						}
					}, false);
				} catch (Exception e) {
					PublicMethod.showToastMessage(context, context.getString(R.string.networ_anomalies));
				}
			 
			}
		}
	  
	/**
	 * Each holder fills only the left or the right fields, depending on the row type it was built
	 * for, and the rest stay null.
	 */
	@SuppressWarnings("unused")
	class ViewHolder {
		private TextView eAddress;
		private TextView eCommentTime;
		private TextView eCommentContent;
		private TextView rightMessageContent;
		private TextView leftMessageContent;
		/** 回复内容 */
		private TextView wReplyContent;
		/** 回复时间 */
		private TextView wReplyTime;
		private  LinearLayout rightOperation;
		private  LinearLayout leftOperation;
		ImageView leftCollect;
		ImageView rightCollect; 
		ImageView leftSend;
		ImageView rightSend;
		/** 回复图片的容器 */
		private LinearLayout wReplyGridView;
		/** 评论图片的容器 */
		private LinearLayout eCommentGridView;
	}
}
