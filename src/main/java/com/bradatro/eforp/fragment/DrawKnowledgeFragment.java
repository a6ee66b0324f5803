/*
 * Shows one category's content as a pull-to-refresh list. If the category passed in the arguments
 * has children, it lists subcategories; otherwise it lists knowledge entries page by page.
 * Pull-down refresh, load-more, becoming visible and the First argument each lead into one of two
 * HTTP requests, each posting a JSON Params string and a route to the API server. Their callbacks
 * parse the Datas array with Gson into the shared lists models or modelcs and hand that list to
 * the adapter. From PageNum and the server's Total they then decide whether the footer and auto
 * fetch stay on.
 */
package com.bradatro.eforp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradatro.eforp.models.ChannelItem;
import com.bradatro.eforp.models.KnowledgeModel;
import com.bradatro.eforp.service.Config;
import com.bradatro.eforp.service.http.HttpUtil;
import com.bradatro.eforp.utils.PublicMethod;
import com.bradatro.eforp.utils.Utils;
import com.bradatro.eforp.view.PullDownView;
import com.bradatro.eforp.view.ScrollOverListView;
import com.bradatro.eforp.views.adapter.MessageAdapter;
import com.bradatro.eforp.views.adapter.TypeAdapter;
import com.bradatro.eforp.views.base.activity.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.dranolio.blessing.message.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class DrawKnowledgeFragment extends Fragment implements PullDownView.OnPullDownListener{

	private static final String TAG = "DrawKnowledgeFragment";
	/**
	 * When the handler gets this message, the data is already loaded and nothing is requested
	 * again.
	 */
	public static final int SET_NEWSLIST = 0;
	ImageView detail_loading;
	ArrayList<KnowledgeModel> models=new ArrayList<KnowledgeModel>();
	ArrayList<ChannelItem> modelcs=new ArrayList<ChannelItem>();
	private ScrollOverListView listview;
	private TypeAdapter tadapter;
	private MessageAdapter kadapter;
	private PullDownView mPullDownView;
	/**
	 * Sent as the KeyWord filter. In the code shown it stays an empty string.
	 */
	private String KeyWord="";
	/**
	 * A 1-based page index, shared by onRefresh, onMore and the knowledge callback. PageCount
	 * holds the server's Total, which is compared with PageNum as a page count.
	 */
	private int PageNum=1;
	private int PageCount=0;
	private ChannelItem modelc;
	Activity myActivity;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// The category passed in as "model" decides everything that follows. Every later path
		// checks its HaveChild flag to choose between the subcategory and knowledge modes.
		modelc=(ChannelItem)getArguments().getSerializable("model");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		// The stored activity serves as the context for adapters, network checks and toasts,
		// including inside the HTTP callbacks.
		myActivity = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_homedetail, null);
		mPullDownView = (PullDownView) view.findViewById(R.id.homedetail_listview);
		listview = mPullDownView.getListView();
		listview.setDivider(new ColorDrawable(getResources().getColor(
				R.color.gray)));
		listview.setDividerHeight(1);
		listview.setCacheColorHint(getResources().getColor(
				R.color.transparent));
		// A HaveChild value of "1" binds a TypeAdapter over modelcs. Any other value binds a
		// MessageAdapter over models and switches to spaced rows with no divider.
		if(modelc.getHaveChild().equals("1")){
			tadapter=new TypeAdapter(myActivity, modelcs, 1);
			listview.setAdapter(tadapter);
		}else{
			listview.setDivider(null);
			listview.setCacheColorHint(getResources().getColor(R.color.transparent));
			listview.setDividerHeight(20);
			listview.setPadding(10, 0, 10, 10);
			listview.setVerticalScrollBarEnabled(true);
			kadapter=new MessageAdapter(myActivity,models, false);
			listview.setAdapter(kadapter);
			listview.setVerticalScrollBarEnabled(true);
		}
		mPullDownView.setOnPullDownListener(this);
		// When the argument First is 1, the first load starts as soon as the view is built. If it
		// is missing, the default of 0 leaves loading to setUserVisibleHint or a pull.
		if(getArguments().getInt("First",0)==1){
			// show the header in its refreshing state
			listview.setState(ScrollOverListView.REFRESHING);
			listview.changeHeaderViewByState();	
			PageNum=1;
			if(modelc.getHaveChild().equals("1")){
				requestTypeModelsHttp();
				}else{
					requestModelsHttp(true);
				}
		}
		return view;
	}
	
	/**
	 * When isRefresh is true, the first page replaces the list; otherwise the page in PageNum is
	 * appended. When there is no network, the pull states are closed at once. On a load-more the
	 * page number is stepped back so the next onMore asks for the same page again.
	 */
	private void requestModelsHttp(final boolean isRefresh) {
		if (!Utils.haveInternet(myActivity)) {
			mPullDownView.RefreshComplete();
			mPullDownView.notifyDidMore();
			PublicMethod.showToastMessage(myActivity,
	        		getString(R.string.networ_anomalies));
			if (!isRefresh) PageNum--;
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.putOpt("PageNum", PageNum);
				jsonObject.putOpt("CategoryID", modelc.getID());
				jsonObject.putOpt("KeyWord", KeyWord);
				jsonObject.putOpt("BookWord", "bm");
				// When Utils.getIME returns an empty value, an empty string is sent as UserID.
				String UserID = Utils.getIME();
				UserID = Utils.isEmpty(UserID) ? "" : UserID;
				jsonObject.putOpt("UserID", UserID);
				params.put("Params", jsonObject.toString());
				params.put("r", "knowledge/requestKnowledge");
				HttpUtil.postZhoushou(myActivity,
						Config.URL_API_SERVER, params,
						new HttpUtil.ResponseListener() {
							@Override
							public void responseListener(String result) {
								Utils.print("result==" + result);
								// The pull header, the footer and the loading dialog are reset
								// before the response is inspected, so they end on every reply,
								// good or bad.
								mPullDownView.RefreshComplete();
								mPullDownView.notifyDidMore();
								PublicMethod.hideLoadingDialog();
								if (result.isEmpty()) {
									PublicMethod.showToastMessage(
											myActivity,
											getString(R.string.networ_anomalies));
									if (!isRefresh) PageNum--;
								} else {
									try {
										JSONObject js = new JSONObject(result);
										if (js.optInt("Result") == Config.HTTP_REQUEST_OK) {
											PageCount = js.optInt("Total");
											Gson gson = new GsonBuilder()
													.serializeNulls().create();
											ArrayList<KnowledgeModel> tempList = gson.fromJson(
													js.getString("Datas"),
													new TypeToken<ArrayList<KnowledgeModel>>() {
													}.getType());
											// A refresh clears the old entries before the new page
											// is added. A load-more keeps them and appends.
											if (isRefresh) {
												models
														.clear();
											}
											if (tempList != null
													&& tempList.size() > 0)
												models.addAll(tempList);
										kadapter.updateList(models);
											// Example: with PageNum 1 and Total 3, 2 <= 3 keeps
											// the footer and auto fetch on. With PageNum 3, 4 > 3
											// removes them.
											if ((PageNum + 1) <= PageCount) {
												mPullDownView.addFootView();
												mPullDownView
														.enableAutoFetchMore(
																true, 1);
											} else {
												mPullDownView.removeFootView();
												mPullDownView
														.enableAutoFetchMore(
																false, 1);
											}
											// An empty result list turns the footer off even if
											// Total says more pages exist.
											if (models
													.size() == 0) {
												mPullDownView.removeFootView();
												mPullDownView
														.enableAutoFetchMore(
																false, 1);
											}
										} else {
											// Any Result other than OK leaves the list and PageNum
											// unchanged.
											PublicMethod.showToastMessage(
													myActivity, "没有更多数据");
										}
									} catch (Exception e) {
										// Malformed JSON or a missing Datas key ends up here. On a
										// load-more, PageNum is then stepped back.
										e.printStackTrace();
										PublicMethod.showToastMessage(
												myActivity, "服务器连接失败,请稍候访问");
										if (!isRefresh) PageNum--;
									}

								}
							}

						}, false);

			} catch (Exception e1) {
				PublicMethod
						.showToastMessage(myActivity, "无法连接服务器，请检查网络");
				PublicMethod.hideLoadingDialog();
			}

		}
	}
	
	/**
	 * Created with no Looper argument, this handler runs on the thread that builds the fragment.
	 * That lets the background thread in setUserVisibleHint start a load through it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			getArguments();
			switch (msg.what) {
			case SET_NEWSLIST:
				break;
			// Message 1 shows the refreshing header and reloads from page 1 in whichever mode the
			// category uses.
			case 1:
				listview.setState(ScrollOverListView.REFRESHING);
				listview.changeHeaderViewByState();
				PageNum=1;
				if(modelc.getHaveChild().equals("1")){
					requestTypeModelsHttp();
				}else{
					requestModelsHttp(true);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// A first load starts only when the list for the current mode is empty. Lists that already
		// hold data are left as they are.
		if (isVisibleToUser) {
			boolean isHaveDatas=false;
			if(modelc.getHaveChild().equals("1")){
				if(modelcs!=null&&modelcs.size()>0) isHaveDatas=true;
				}else{
					if(models!=null&&models.size()>0) isHaveDatas=true;
				}
			if (isHaveDatas) {
				handler.obtainMessage(SET_NEWSLIST).sendToTarget();
			}else{
				// Message 1 is sent from a short-lived background thread after a 2 ms sleep
				// instead of being handled directly.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(2);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						handler.obtainMessage(1).sendToTarget();
					}
				}).start();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onDestroyView() {
	super.onDestroyView();
	// The adapters are dropped with the view, while models and modelcs stay on the fragment.
	// onCreateView then builds new adapters over the same lists.
	kadapter = null;
	tadapter=null;
	
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so the analytics page time covers the span the
		// fragment is resumed.
		MobclickAgent.onPageStart("DrawKnowledgeFragment"); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DrawKnowledgeFragment"); //统计页面
	}
	@Override
	public void onRefresh() {
		// A pull-down always starts again from the first page.
		PageNum=1;
		if(modelc.getHaveChild().equals("1")){
			requestTypeModelsHttp();
			}else{
				requestModelsHttp(true);
			}
		
	}
	@Override
	public void onMore() {
		// PageNum is advanced before the request is made, so the request asks for the next page; a
		// load that fails steps it back.
		PageNum++;
		// Example: with PageCount 2, a third onMore raises PageNum to 3, which is past the end, so
		// fetching more stops. PageNum stays at that value until a refresh sets it back to 1.
		if(PageNum>PageCount){
			mPullDownView.removeFootView();
			mPullDownView.enableAutoFetchMore(false, 1);
		}else{
			// Subcategories are not paged, so in that mode a load-more only turns the footer off.
			if(modelc.getHaveChild().equals("1")){
				mPullDownView.removeFootView();
				mPullDownView.enableAutoFetchMore(false, 1);
			}else{
				requestModelsHttp(false);
			}
			
		}
		
	}
	
	/**
	 * Fetches the children of the current category by ParentID. It sends no page number, and it
	 * never changes PageNum on failure.
	 */
	private void requestTypeModelsHttp() {
		if (!Utils.haveInternet(myActivity)) {
			mPullDownView.RefreshComplete();
			mPullDownView.notifyDidMore();
			PublicMethod.showToastMessage(myActivity,
	        		getString(R.string.networ_anomalies));
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.putOpt("ParentID", modelc.getID());
				jsonObject.putOpt("BookWord", "bm");
				params.put("Params", jsonObject.toString());
				params.put("r", "category/requestCategory");
				HttpUtil.postZhoushou(myActivity,
						Config.URL_API_SERVER, params,
						new HttpUtil.ResponseListener() {
							@Override
							public void responseListener(String result) {
								Utils.print("result==" + result);
								mPullDownView.RefreshComplete();
								mPullDownView.notifyDidMore();
								PublicMethod.hideLoadingDialog();
								if (result.isEmpty()) {
									BaseActivity.showToastMessage(myActivity,
											getString(R.string.networ_anomalies));
								} else {
									try {
										JSONObject js = new JSONObject(result);
										// On failure the category list is kept and the failure is
										// shown.
										if (js.optInt("Result") == Config.HTTP_REQUEST_OK) {
											PageCount = js.optInt("Total");
											Gson gson = new GsonBuilder()
													.serializeNulls().create();
											ArrayList<ChannelItem> tempList = gson.fromJson(
													js.getString("Datas"),
													new TypeToken<ArrayList<ChannelItem>>() {
													}.getType());
										// The subcategory list is fully replaced on each
										// successful reply, never appended.
										modelcs
													.clear();
											if (tempList != null
													&& tempList.size() > 0)
												modelcs.addAll(tempList);
											tadapter.updateList(modelcs);
											// This uses the same footer rule as the knowledge
											// list, comparing PageNum + 1 with the Total just
											// received.
											if ((PageNum + 1) <= PageCount) {
												mPullDownView.addFootView();
												mPullDownView
														.enableAutoFetchMore(
																true, 1);
											} else {
												mPullDownView.removeFootView();
												mPullDownView
														.enableAutoFetchMore(
																false, 1);
											}
											if (models
													.size() == 0) {
												mPullDownView.removeFootView();
												mPullDownView
														.enableAutoFetchMore(
																false, 1);
											}
										} else {
											PublicMethod.showToastMessage(
													myActivity, "没有更多数据");
										}
									} catch (Exception e) {
										// A parse failure leaves modelcs as it was and only shows
										// a toast.
										e.printStackTrace();
										PublicMethod.showToastMessage(
												myActivity, "服务器连接失败,请稍候访问");
									}
								}
							}
						}, false);

			} catch (Exception e1) {
				// An exception while building the request parameters or sending the post request
				// shows a connection toast and hides the loading dialog. The pull states are left
				// unchanged.
				PublicMethod
						.showToastMessage(myActivity, "无法连接服务器，请检查网络");
				PublicMethod.hideLoadingDialog();
			}

		}
	}
}
