/*
 * Shows a titled, pull-to-refresh list of items fetched page by page from the API server,
 * alongside a category list and either a banner or an interstitial ad. Categories load in
 * onCreateView. Items load when the fragment becomes visible, when a category is tapped, on
 * pull-down, and on reaching the list end. Every item request goes through requestModelsHttp,
 * which reads the shared PageNum and the category adapter's selection, fills models, and turns the
 * footer on or off from the returned total. A refresh resets PageNum to 1 and replaces models;
 * loading more increments PageNum first, appends, and steps PageNum back when that load fails.
 */
package com.bradatro.eforp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.bradatro.eforp.interfaces.GifAdpaterItemClickListener;
import com.bradatro.eforp.models.ChannelItem;
import com.bradatro.eforp.models.KnowledgeModel;
import com.bradatro.eforp.service.Config;
import com.bradatro.eforp.service.http.HttpUtil;
import com.bradatro.eforp.utils.PreferenceUtils;
import com.bradatro.eforp.utils.PublicMethod;
import com.bradatro.eforp.utils.Utils;
import com.bradatro.eforp.view.ClearEditText;
import com.bradatro.eforp.view.PullDownView;
import com.bradatro.eforp.view.ScrollOverListView;
import com.bradatro.eforp.views.adapter.GTypeAdapter;
import com.bradatro.eforp.views.adapter.GifAdapter;
import com.bradatro.eforp.views.adapter.TypeAdapter;
import com.bradatro.eforp.views.base.activity.BaseActivity;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.dranolio.blessing.message.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class GifFragment extends Fragment implements PullDownView.OnPullDownListener{
	@SuppressWarnings("unused")
	private static final String TAG="GifFragment";
	private ScrollOverListView listview;
	/**
	 * The one list GifAdapter is built on and handed again through updateList; a refresh clears it
	 * and loading more appends to it.
	 */
	ArrayList<KnowledgeModel>  models=new ArrayList<KnowledgeModel>();
	/**
	 * Sent as KeyWord with every item request; nothing in this class changes it from its initial
	 * value.
	 */
	private String KeyWord="";
	private PullDownView mPullDownView;
	private GifAdapter kadapter;
	private TypeAdapter tadapter;
	/**
	 * One-based number of the page being requested; onMore raises it before its request, so a
	 * failed load-more lowers it again.
	 */
	private int PageNum=1;
	/**
	 * Holds the response's Total. Compared with PageNum + 1 to decide whether more pages exist.
	 */
	private int PageCount=0;
	InterstitialAd interAd;
	public static final int SET_NEWSLIST=0;
	private ChannelItem modelc;
	ImageView detail_loading;
	Activity myActivity;
	private RelativeLayout baiduAdv;
	private AdView adView;
	private ListView gtype_list;
	private GTypeAdapter mGTypeAdapter;
	private GifAdpaterItemClickListener callBack;
	/**
	 * Category list shared with GTypeAdapter; each successful category response refills it in
	 * place.
	 */
	private ArrayList<ChannelItem> typeModels=new ArrayList<ChannelItem>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		myActivity=activity;
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	View view=LayoutInflater.from(getActivity()).inflate(R.layout.fragment_gif, null);
    	view.findViewById(R.id.search_title_bar).setVisibility(View.VISIBLE);
    	LinearLayout layout_back = (LinearLayout) view.findViewById(R.id.layout_back);
		LinearLayout layout_search = (LinearLayout) view.findViewById(R.id.layout_search);
		ClearEditText mClearEditText=(ClearEditText) view.findViewById(R.id.mClearEditText);
		mClearEditText.setVisibility(View.GONE);
		TextView topBar_title = (TextView) view.findViewById(R.id.topBar_title);
		layout_back.setVisibility(View.GONE);
		layout_search.setVisibility(View.GONE);
		mClearEditText.setVisibility(View.GONE);
		topBar_title.setVisibility(View.VISIBLE);
		topBar_title.setText("微动图");
        mPullDownView = (PullDownView) view.findViewById(R.id.homedetail_listview);
        listview=mPullDownView.getListView();
        listview.setDivider(new ColorDrawable(getResources().getColor(R.color.gray)));
		listview.setDividerHeight(1);
        listview.setCacheColorHint(getResources().getColor(R.color.transparent));
        
		// From here the earlier divider settings are overridden: the gray drawable is dropped and
		// the divider height becomes 20.
		listview.setDivider(null);
        listview.setCacheColorHint(getResources().getColor(R.color.transparent));
        listview.setDividerHeight(20);
        listview.setPadding(10,0,10,10);
        listview.setVerticalScrollBarEnabled(true);
        kadapter=new GifAdapter(myActivity,models,false);
        listview.setAdapter(kadapter);
        listview.setVerticalScrollBarEnabled(true);
        mPullDownView.setOnPullDownListener(this);
        // Puts the header into REFRESHING and redraws it, so the list opens showing the header for
        // that state.
        listview.setState(ScrollOverListView.REFRESHING);
        listview.changeHeaderViewByState();
        PageNum=1;
        baiduAdv=(RelativeLayout) view.findViewById(R.id.baidu_adv);
        gtype_list=(ListView) view.findViewById(R.id.gtype_list);
        // Must run before GTypeAdapter is built, otherwise the adapter would receive a null
        // callback.
        initCallBack();
        mGTypeAdapter=new GTypeAdapter(myActivity,typeModels,callBack);
        gtype_list.setAdapter(mGTypeAdapter);
        // Categories load as soon as the view exists; the item list loads later, when the fragment
        // becomes visible, or now if it was marked visible before it had a view.
        requestTypeModelsHttp();
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
        return view;
	}  

	/**
	 * A category tap restarts at page 1 and reloads as a refresh, so models is replaced rather
	 * than extended.
	 */
	private void initCallBack() {
		callBack=new GifAdpaterItemClickListener() {
			
			@Override
			public void getTypeID(String ID) {
				PageNum=1;
				requestModelsHttp(true);
			}
		};
		
	}

	/**
	 * Posts ParentID 0 to the category route. Offline, it only ends the pull-down states and shows
	 * a toast; a response whose Result is not OK leaves the categories unchanged.
	 */
	private void requestTypeModelsHttp() {
		if (!Utils.haveInternet(myActivity)) {
			mPullDownView.RefreshComplete();
			mPullDownView.notifyDidMore();
			PublicMethod.showToastMessage(myActivity, getString(R.string.networ_anomalies));
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			JSONObject jsonObject = new JSONObject();	
			try {
				jsonObject.putOpt("ParentID", 0);
				jsonObject.putOpt("BookWord", "bm");
				params.put("Params", jsonObject.toString());
				params.put("r", "category/requestGCategory");
				
				HttpUtil.postZhoushou(myActivity, Config.URL_API_SERVER, params, new HttpUtil.ResponseListener() {
					@Override
					public void responseListener(String result) {
						Utils.print("result=="+result);
						mPullDownView.RefreshComplete();
						mPullDownView.notifyDidMore();
						PublicMethod.hideLoadingDialog();
						// An empty body is treated like a network failure.
						if (result.isEmpty()) {
							BaseActivity.showToastMessage(myActivity,getString(R.string.networ_anomalies));
						} else {
							try {
								 JSONObject js = new JSONObject(result);
								 if (js.optInt("Result") == Config.HTTP_REQUEST_OK) {
										ArrayList<ChannelItem> tempList = new GsonBuilder().serializeNulls().create().fromJson(js.getString("Datas"),
												new TypeToken<ArrayList<ChannelItem>>() {}.getType());
										// Cleared before adding, so a repeated load does not
										// duplicate categories; position 0 is selected even when
										// the list stays empty.
										typeModels.clear();
										if (tempList != null && tempList.size() > 0) {
											typeModels.addAll(tempList);
										}
										mGTypeAdapter.setSelectedPosition(typeModels, 0);
									
								 }
							} catch (Exception e) {
								e.printStackTrace();
								PublicMethod.showToastMessage(myActivity,"服务器连接失败,请稍候访问");
							}	
						}
					}
				},true);
				
			} catch (Exception e1) {
				PublicMethod.showToastMessage(myActivity,"无法连接服务器，请检查网络");
				PublicMethod.hideLoadingDialog();
			}
		}
	}

	/**
	 * With isRefresh true the page replaces models; with false it is appended. Each failure path
	 * on a non-refresh call lowers PageNum by one.
	 */
	private void requestModelsHttp(final boolean isRefresh){
		if (!Utils.haveInternet(myActivity)) {
			mPullDownView.RefreshComplete();
			mPullDownView.notifyDidMore();
			PublicMethod.showToastMessage(myActivity, getString(R.string.networ_anomalies));
			// onMore already raised PageNum, so lowering it makes the next attempt ask for the
			// same page, for example 3 back to 2.
			if (!isRefresh) PageNum--;
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			JSONObject jsonObject = new JSONObject();	
			try {
				jsonObject.putOpt("PageNum", PageNum);
				// The category sent is the ID of the adapter's selected item, not the ID handed to
				// getTypeID, so the request follows whatever position the adapter holds.
				jsonObject.putOpt("CategoryID", mGTypeAdapter.getSelectedID());
				jsonObject.putOpt("KeyWord", KeyWord);
				jsonObject.putOpt("BookWord", "bm");
				String UserID = Utils.getIME();
				// Whenever Utils.isEmpty flags the ID, an empty string is sent in its place.
				if (Utils.isEmpty(UserID)) {
					UserID = "";
				}
				jsonObject.putOpt("UserID", UserID);
				params.put("Params", jsonObject.toString());
				params.put("r", "knowledge/requestGKnowledge");
				
				HttpUtil.postZhoushou(myActivity, Config.URL_API_SERVER, params, new HttpUtil.ResponseListener() {
					@Override
					public void responseListener(String result) {
						Utils.print("result=="+result);
						mPullDownView.RefreshComplete();
						mPullDownView.notifyDidMore();
						PublicMethod.hideLoadingDialog();
						if (result.isEmpty()) {
							PublicMethod.showToastMessage(myActivity,getString(R.string.networ_anomalies));
							if (!isRefresh) PageNum--;
						} else {
							try {
								 JSONObject js = new JSONObject(result);
								 if (js.optInt("Result") == Config.HTTP_REQUEST_OK) {
									 	PageCount = js.optInt("Total");
										ArrayList<KnowledgeModel> tempList = new GsonBuilder().serializeNulls().create().fromJson(js.getString("Datas"),
												new TypeToken<ArrayList<KnowledgeModel>>() {}.getType());
										// Clearing only on refresh is what makes load-more append:
										// page 2 is added after page 1's items.
										if (isRefresh) {
											models.clear();
										}
										if (tempList != null && tempList.size() > 0) {
											models.addAll(tempList);
										}
										kadapter.updateList(models);
										// Example: Total 3 with PageNum 2 gives 3 <= 3, so the
										// footer and auto-fetch stay; at PageNum 3, 4 > 3 removes
										// them.
										if (PageNum + 1 <= PageCount) {
											mPullDownView.addFootView();
											mPullDownView.enableAutoFetchMore(true, 1);
										} else {
											mPullDownView.removeFootView();
											mPullDownView.enableAutoFetchMore(false, 1);
										}
										// An empty result wins over Total: no footer and no
										// auto-fetch even if Total claims further pages.
										if (models.size() == 0) {
											mPullDownView.removeFootView();
											mPullDownView.enableAutoFetchMore(false, 1);
										}
								 }else{
									 PublicMethod.showToastMessage(myActivity,"没有更多数据");
								 }
							} catch (Exception e) {
								e.printStackTrace();
								PublicMethod.showToastMessage(myActivity,"服务器连接失败,请稍候访问");
								if (!isRefresh) PageNum--;
							}	
						}
					}
				},isRefresh);
			} catch (Exception e1) {
				PublicMethod.showToastMessage(myActivity,"无法连接服务器，请检查网络");
				PublicMethod.hideLoadingDialog();
			}
		}
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if(isVisibleToUser && baiduAdv != null){
			if (models != null && models.size() > 0) {
				handler.obtainMessage(SET_NEWSLIST).sendToTarget();
			}else{
				// A stored value of "true", in any letter case, selects the interstitial and hides
				// the banner; anything else shows the banner.
				if(PreferenceUtils.getIsinsert().equalsIgnoreCase("true")){
					baiduAdv.setVisibility(View.GONE);
					insetAdv();
				}else{
					baiduAdv.setVisibility(View.VISIBLE);
					// The banner is created once and reused on later visits.
					if (adView == null) {
						adView=Utils.addAdv(baiduAdv,myActivity, "3");
					}
				}
				
				// The background thread sleeps 2 ms and then posts message 1; the handler, built
				// with the no-argument constructor, belongs to the looper of the thread that
				// created the fragment, so the load runs there.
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
		// The visibility checks run before the superclass call; before the view exists they wait
		// for onCreateView.
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Both adapters are released with the view; onCreateView builds a new GifAdapter when the
		// view returns.
		kadapter=null;
		tadapter=null;
	}
	@Override
	public void onDestroy() {
		// The banner exists only on the non-interstitial path, so it may be null here; it is made
		// once, the first time the empty list becomes visible.
		if(adView!=null){
			adView.destroy();
		}
		super.onDestroy();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Page analytics start and end are paired with resume and pause under the same TAG.
		MobclickAgent.onPageStart(TAG);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
	android.os.Handler handler = new android.os.Handler() {

		@Override
		public void handleMessage(Message msg) {
			getArguments();
			switch (msg.what) {
				// Shows the refreshing header, resets to page 1 and reloads as a refresh.
				case 1:
					listview.setState(ScrollOverListView.REFRESHING);
					listview.changeHeaderViewByState();
					PageNum=1;
					requestModelsHttp(true);
					break;
			}
			super.handleMessage(msg);
		}
	};
	@Override
	public void onRefresh() {
		PageNum=1;
		requestModelsHttp(true);
	}
	@Override
	public void onMore() {
		PageNum++;
		// Paging stops after page 10 no matter what Total says; PageNum is still incremented past
		// 10 and only a refresh resets it to 1. A load that fails steps it back.
		if(PageNum>10){
			mPullDownView.removeFootView();
			mPullDownView.enableAutoFetchMore(false, 1);
		}else{
			requestModelsHttp(false);
		}
	}
	/**
	 * When no ad is ready this only starts a load; nothing is shown until showAdv is called again.
	 */
	private void  showAdv(){
		if (interAd.isAdReady()) {
			interAd.showAd(myActivity);
		} else {
			interAd.loadAd();
		}
	}
	
	/**
	 * Builds a new interstitial on every call, using the stored insert ID whenever Utils.isEmpty
	 * does not flag it.
	 */
	private void insetAdv(){
		String insertID="YOUR_AD_PLACE_ID";
		if(!Utils.isEmpty(PreferenceUtils.getInsertID())){
			insertID=PreferenceUtils.getInsertID();
		}
		interAd =new InterstitialAd(myActivity,insertID);
		interAd.setListener(new InterstitialAdListener() {
			@Override
			public void onAdReady() {
			Log.i("InterstitialAd", "onAdReady");
			}

			@Override
			public void onAdPresent() {
			Log.i("InterstitialAd", "onAdPresent");
			}

			@Override
			public void onAdFailed(String reason) {
			Log.i("InterstitialAd", "onAdFailed");
			}

			@Override
			public void onAdDismissed() {
			Log.i("InterstitialAd", "onAdDismissed");
			// Loading again after dismissal gives the next showAdv call an ad that may already be
			// ready.
			interAd.loadAd();
			}

			@Override
			public void onAdClick(InterstitialAd ad) {
			Log.i("InterstitialAd", "onAdClick");
			}
			});
		interAd.loadAd();
		// Posted to the list view, so showAdv runs on the UI thread about 10 seconds after the
		// first load begins.
		listview.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				showAdv();
			}
		}, 10000);
	}
}
