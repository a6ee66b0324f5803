/*
 * Lists the user's collected messages in a pull-to-refresh list that loads more pages as the user
 * scrolls. onMainCreate builds the views, then initData shows the refreshing header and loads page
 * 1. A pull-down resets PageNum to 1 and reloads, while onMore advances PageNum and loads the next
 * page. requestModelsHttp posts a JSON "Params" object to the API server, turns the "Datas" array
 * into KnowledgeModel items and replaces or appends to models. PageNum, PageCount and models are
 * the state shared by the pull listeners and the response callback, and "Total" from the server
 * decides whether paging continues.
 */
package com.bradatro.eforp.views.activitys;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradatro.eforp.models.KnowledgeModel;
import com.bradatro.eforp.oauth.AuthPublicMethod;
import com.bradatro.eforp.service.Config;
import com.bradatro.eforp.service.http.HttpUtil;
import com.bradatro.eforp.utils.PublicMethod;
import com.bradatro.eforp.utils.Utils;
import com.bradatro.eforp.view.ClearEditText;
import com.bradatro.eforp.view.PullDownView;
import com.bradatro.eforp.view.ScrollOverListView;
import com.bradatro.eforp.view.SegmentControl;
import com.bradatro.eforp.views.adapter.MessageAdapter;
import com.bradatro.eforp.views.base.activity.BaseActivity;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.dranolio.blessing.message.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CollectMsgActivity extends BaseActivity implements View.OnClickListener {
	
	private LinearLayout layout_back;
	private LinearLayout layout_search;
	private ImageView layout_right_icon;
	private TextView topBar_title;
	private PullDownView mPullDownView;
	private ScrollOverListView listView;
	private MessageAdapter adapter;
	private Activity myActivity;
	private ClearEditText mClearEditText;
	private SegmentControl mSegmentControl;
	private FloatingActionButton action_a, action_b, action_c;
	public AuthPublicMethod mPublicMethod;
	/**
	 * Backing list handed to every MessageAdapter; a refresh clears it in place before new items
	 * are added, and a load-more appends to it.
	 */
	private ArrayList<KnowledgeModel> models = new ArrayList<KnowledgeModel>();
	/**
	 * 1-based page sent as "PageNum"; a failed load-more steps it back so the next onMore asks for
	 * the same page again.
	 */
	private int PageNum = 1;
	/**
	 * Set from the response's "Total" and compared with PageNum as a page count to decide whether
	 * more pages exist.
	 */
	private int PageCount = 0;
	private int clickType = 0;
	private String SurnameID = "0";
	private String KeyWord = "";
	private int Tag = 0;
	
	@Override
	protected void onMainCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_surnamedetail);
		myActivity = this;
		setNeedBackGesture(true);
		initView();
		initData();
	}
	
	private void initView(){
		
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		layout_search = (LinearLayout) findViewById(R.id.layout_search);
		layout_right_icon=(ImageView) findViewById(R.id.btn_search);
		layout_right_icon.setImageResource(R.drawable.list_form);
		layout_right_icon.setVisibility(View.INVISIBLE);
		topBar_title = (TextView) findViewById(R.id.topBar_title);
		mPullDownView=(PullDownView) findViewById(R.id.surnameDetail_listview);
		findViewById(R.id.mClearEditText).setVisibility(View.GONE);
		listView = mPullDownView.getListView();
		listView.setDivider(new ColorDrawable(android.R.color.transparent));
		listView.setDividerHeight(20);
		listView.setCacheColorHint(getResources().getColor(R.color.transparent));
		topBar_title.setText("我的收藏");
		topBar_title.setVisibility(View.VISIBLE);
		layout_back.setOnClickListener(this);
		layout_search.setOnClickListener(this);
		initFloatingButton();
		initPullDownViewEvent();
	}
	
	private void initFloatingButton() 
	{
		action_a = (FloatingActionButton) findViewById(R.id.action_a);
		action_b = (FloatingActionButton) findViewById(R.id.action_b);
		action_c = (FloatingActionButton) findViewById(R.id.action_c);
		
		action_a.setOnClickListener(this);
		action_b.setOnClickListener(this);
		action_c.setOnClickListener(this);
	}
	
	/**
	 * The adapter is attached first so the list is ready, then the header is put into its
	 * refreshing state before the first page is requested.
	 */
	private void initData() {
		updateList();
		listView.setState(ScrollOverListView.REFRESHING);
		listView.changeHeaderViewByState();
		requestModelsHttp(true);
	}
	
	/**
	 * Builds a new adapter on the same models list each time; only the first load and refreshes
	 * use it, while a load-more updates the existing adapter.
	 */
	private void updateList() {
		adapter = new MessageAdapter(myActivity,models,true);
		listView.setAdapter(adapter);
	}

	/**
	 * isRefresh is true for the first load and for pull-to-refresh, and false for load-more; it
	 * decides whether models is replaced and whether PageNum is rolled back on failure.
	 */
	private void requestModelsHttp(final boolean isRefresh) {
		if(!Utils.haveInternet(myActivity)){
			mPullDownView.RefreshComplete();
			mPullDownView.notifyDidMore();
			PublicMethod.showToastMessage(myActivity, this.getString(R.string.networ_anomalies));
			// Example: PageNum 2, onMore makes it 3, no network, so it goes back to 2.
			if (!isRefresh) PageNum--;
		}else{
			HashMap<String, String> params = new HashMap<String, String>();
			JSONObject jsonObject=new JSONObject();
			try {
				jsonObject.putOpt("PageNum",PageNum);
				jsonObject.putOpt("BookWord","bm");
				// An empty id from Utils.getIME is sent as a blank UserID string.
				String UserID=Utils.getIME();
				if(Utils.isEmpty(UserID)){
					UserID="";
				}
				jsonObject.putOpt("UserID",UserID);
				params.put("Params",jsonObject.toString());
				params.put("r", "collectMessage/collectMessageFind");
				HttpUtil.postZhoushou(myActivity, Config.URL_API_SERVER, params, new HttpUtil.ResponseListener() {
					@Override
					public void responseListener(String result) {
						Utils.print("result==" + result);
						mPullDownView.RefreshComplete();
						mPullDownView.notifyDidMore();
						PublicMethod.hideLoadingDialog();
						// An empty response is handled like a network failure, with the same toast
						// and the same load-more rollback.
						if (result.isEmpty()){
							PublicMethod.showToastMessage(myActivity, getString(R.string.networ_anomalies));
							if (!isRefresh) PageNum--;
						} else {
							try {
								JSONObject js = new JSONObject(result);
								if (js.optInt("Result") == Config.HTTP_REQUEST_OK) {
									PageCount=js.optInt("Total");
									Gson gson = new GsonBuilder().serializeNulls().create();
									ArrayList<KnowledgeModel> tempList = gson.fromJson(js.getString("Datas"),new TypeToken<ArrayList<KnowledgeModel>>() {}.getType());
									// Only a non-empty page changes models, and on refresh the old
									// items are cleared just before the new ones are added.
									if(tempList!=null&&tempList.size()>0){
										if(isRefresh){
											models.clear();
										}
										models.addAll(tempList);
									}
									if(isRefresh){
										updateList();
									} else {
										adapter.updateList(models);
									}
									// Example: PageCount 3 and PageNum 1 gives 2 <= 3, so the
									// footer and auto-fetch stay on; on page 3, 4 <= 3 fails and
									// both are turned off.
									if(PageNum+1<=PageCount){
										mPullDownView.addFootView();
										mPullDownView.enableAutoFetchMore(true,1);
									}else{
										mPullDownView.removeFootView();
										mPullDownView.enableAutoFetchMore(false,1);
									}
									// With no items at all, the footer and auto-fetch are turned
									// off whatever PageCount says.
									if(models.size() == 0){
										mPullDownView.removeFootView();
										mPullDownView.enableAutoFetchMore(false,1);
									}
								}else{
									// A Result other than HTTP_REQUEST_OK shows a no-data toast
									// and leaves models and PageNum unchanged.
									PublicMethod.showToastMessage(mContext, "没有数据啦");
								}
							} catch (Exception e) {
								e.printStackTrace();
								PublicMethod.showToastMessage(mContext, "服务器连接失败,请稍候访问");
								if (!isRefresh) PageNum--;
							}
						}
					}
				}, false);
			} catch (Exception e) {
				PublicMethod.showToastMessage(mContext,"无法连接服务器，请检查网络");
				PublicMethod.hideLoadingDialog();
			}
		}
	}
	
	private void initPullDownViewEvent() {
		mPullDownView.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			
			@Override
			public void onRefresh() {
				// A refresh always restarts at page 1, so models is rebuilt from the first page.
				PageNum = 1;
				listView.setState(ScrollOverListView.REFRESHING);
				listView.changeHeaderViewByState();
				requestModelsHttp(true);
			}
			
			@Override
			public void onMore() {
				// The page number is advanced before the check, so a request is only sent for
				// pages up to PageCount; a load that fails steps it back.
				PageNum++;
				if(PageNum>PageCount){
					mPullDownView.removeFootView();
					mPullDownView.enableAutoFetchMore(false, 1);
				}else{
					requestModelsHttp(false);
				}
				
				
			}
		});
		
	}
	
	@Override
	public void onClick(View v) {
		// The search area and the three floating buttons also route here, but only the back area
		// has an action; the others fall into the default branch.
		switch (v.getId()) {
		case R.id.layout_back:
			onBackPressed();
			break;
		default:
			break;
		}
		
	}
	
	

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onWaveTouchUp(View arg0, Point arg1, Point arg2) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking is done by name here, paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("CollectMsgActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CollectMsgActivity");
		MobclickAgent.onPause(this);
	}

}
