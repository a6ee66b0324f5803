/*
 * Shows a paged list of messages for one category, taken from the ChannelItem passed in the intent
 * extra "model". onMainCreate runs initView first, because initEvent and initData use the
 * mPullDownView and listView it looks up. initData then sets the title and adapter and requests
 * page 1. A pull-down calls onRefresh, which resets to page 1 and replaces the list. Reaching the
 * bottom calls onMore, which advances pageNum and appends the next page. pageNum, pageCount and
 * models are shared by these callbacks and the response handler, which decides from the Total
 * field whether more pages remain.
 */
package com.bradatro.eforp.views.activitys;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.bradatro.eforp.models.ChannelItem;
import com.bradatro.eforp.models.KnowledgeModel;
import com.bradatro.eforp.service.Config;
import com.bradatro.eforp.service.http.HttpUtil;
import com.bradatro.eforp.utils.PublicMethod;
import com.bradatro.eforp.utils.Utils;
import com.bradatro.eforp.view.ClearEditText;
import com.bradatro.eforp.view.PullDownView;
import com.bradatro.eforp.view.ScrollOverListView;
import com.bradatro.eforp.views.adapter.MessageAdapter;
import com.bradatro.eforp.views.base.activity.BaseActivity;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.dranolio.blessing.message.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MessageActivity extends BaseActivity implements PullDownView.OnPullDownListener
{
	/**
	 * Holds the most recently created MessageActivity. It is set in onMainCreate and passed as the
	 * context for the adapter, network checks, toasts and requests.
	 */
	public static Activity myActivity;
	private PullDownView mPullDownView;
	private ScrollOverListView listView;
	private MessageAdapter adapter;
	private int pageNum = 1;// 1起始页
	/**
	 * Set from the response's Total field and compared with pageNum to decide whether another page
	 * can be fetched. It stays 0 until the first successful response.
	 */
	private int pageCount = 0;// 默认不分页，数据为0
	/**
	 * This screen's own messages; each refresh clears it before refilling.
	 */
	public ArrayList<KnowledgeModel> models = new ArrayList<KnowledgeModel>();
	/**
	 * The category read from the intent: its name titles the screen and its ID is sent as
	 * CategoryID.
	 */
	private ChannelItem model;
	private AdView adView;

	@Override
	protected void onMainCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_message);
		// Assigned before initView and initData, which pass it on as the context.
		myActivity = this;
		initView();
		initEvent();
		initData();
	}

	/**
	 * initView:初始化本类的所有控件引用
	 * */
	private void initView()
	{
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		layout_search = (LinearLayout) findViewById(R.id.layout_search);
		mClearEditText = (ClearEditText) findViewById(R.id.mClearEditText);
		mClearEditText.setVisibility(View.GONE);
		layout_search.setVisibility(View.INVISIBLE);
		topBar_title = (TextView) findViewById(R.id.topBar_title);
		topBar_title.setVisibility(View.VISIBLE);
		mPullDownView = (PullDownView) findViewById(R.id.message_listview);
		listView = mPullDownView.getListView();
		listView.setDivider(null);
		listView.setCacheColorHint(getResources().getColor(R.color.transparent));
		listView.setDividerHeight(20);
		listView.setPadding(10, 0, 10, 10);
		listView.setVerticalScrollBarEnabled(true);
		layout_back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		// Kept so that onDestroy can destroy the ad view.
		adView = Utils.addAdv((RelativeLayout) findViewById(R.id.baidu_adv), MessageActivity.this, "2");
	}

	/**
	 * initData 初始化数据适配器和数据
	 */
	private void initData()
	{
		model = (ChannelItem) getIntent().getSerializableExtra("model");
		topBar_title.setText(model.getName());
		adapter = new MessageAdapter(myActivity, models, false);
		listView.setAdapter(adapter);
		// REFRESHING paired with changeHeaderViewByState shows the header in its loading state before
		// the first request returns.
		listView.setState(ScrollOverListView.REFRESHING);
		listView.changeHeaderViewByState();
		requestModelsHttp(true);
	}

	/**
	 * requestModelsHttp:请求当前分类下的消息列表
	 */
	private void requestModelsHttp(final boolean isRefresh)
	{
		// When offline, both pull indicators are stopped. For a load-more, onMore's increment is
		// undone so the next attempt asks for the same page: pageNum 2 falls back to 1, and the
		// next onMore asks for 2 again.
		if (!Utils.haveInternet(myActivity))
		{
			mPullDownView.RefreshComplete();
			mPullDownView.notifyDidMore();
			PublicMethod.showToastMessage(myActivity, getString(R.string.networ_anomalies));
			if (!isRefresh) pageNum--;
			return;
		}
		else
		{
			// 请求的数据
			HashMap<String, String> params = new HashMap<String, String>();
			JSONObject jsonObject = new JSONObject();
			try
			{
				jsonObject.putOpt("PageNum", pageNum);
				jsonObject.putOpt("CategoryID", model.getID());
				jsonObject.putOpt("KeyWord", "");
				jsonObject.putOpt("BookWord", "bm");
				// The device identifier from Utils.getIME() is sent as an empty string when
				// missing.
				String UserID = Utils.getIME();
				if (Utils.isEmpty(UserID))
				{
					UserID = "";
				}
				jsonObject.putOpt("UserID", UserID);
				params.put("Params", jsonObject.toString());
				// Params carries the JSON query as a string; r names the server route.
				params.put("r", "knowledge/requestKnowledge");
				HttpUtil.postZhoushou(myActivity, Config.URL_API_SERVER, params, new HttpUtil.ResponseListener()
				{
					@Override
					public void responseListener(String result)
					{
						Utils.print("result==" + result);
						// The indicators and loading dialog are cleared first, so they end
						// whatever the outcome below.
						mPullDownView.RefreshComplete();
						mPullDownView.notifyDidMore();
						PublicMethod.hideLoadingDialog();
						if (result.isEmpty())
						{
							PublicMethod.showToastMessage(myActivity, getString(R.string.networ_anomalies));
							// An empty reply undoes a load-more's page increment, just as the
							// offline branch does.
							if (!isRefresh) pageNum--;
						}
						else
						{
							try
							{
								JSONObject js = new JSONObject(result);
								if (js.optInt("Result") == Config.HTTP_REQUEST_OK){
									pageCount = js.optInt("Total"); // 分页数
									ArrayList<KnowledgeModel> tempList = new GsonBuilder()
											.serializeNulls().create()
											.fromJson(js.getString("Datas"),
													new TypeToken<ArrayList<KnowledgeModel>>(){}.getType());
									// A refresh replaces the list, while a load-more appends to
									// it.
									if (isRefresh){
										models.clear();
									}
									if (tempList != null && tempList.size() > 0){
										models.addAll(tempList);
									}
									adapter.updateList(models);
									// More pages remain while the next page number is within
									// Total. With Total 3, pages 1 and 2 keep the footer and
									// auto-fetch on, and page 3 removes them.
									if(pageNum + 1 <= pageCount){
										mPullDownView.addFootView();
										mPullDownView.enableAutoFetchMore(true, 1);
									}else{
										mPullDownView.removeFootView();
										mPullDownView.enableAutoFetchMore(false, 1);
									}
									// An empty list also drops the footer, even if Total reports
									// more pages.
									if (models.size() == 0){
										mPullDownView.removeFootView();
										mPullDownView.enableAutoFetchMore(false, 1);
									}
								}else{
									PublicMethod.showToastMessage(myActivity, "没有更多数据");
								}
								
							}
							catch (Exception e)
							{
								e.printStackTrace();
								PublicMethod.showToastMessage(myActivity, "服务器连接失败,请稍候访问");
								// A reply that cannot be parsed is treated like a failed load and
								// steps pageNum back.
								if (!isRefresh) pageNum--;
							}
						}
					}
				}, false);
			}
			catch (Exception e)
			{
				// Reached when building the JSON or issuing the request throws; the list is left
				// unchanged.
				PublicMethod.showToastMessage(myActivity, "无法连接服务器，请检查网络");
				PublicMethod.hideLoadingDialog();
			}
		}
	}

	private void initEvent()
	{
		mPullDownView.setOnPullDownListener(this);
	}

	@Override
	public void onWaveTouchUp(View v, Point p1, Point p2)
	{

	}

	@Override
	public void onRefresh()
	{
		// A pull-down always restarts from page 1 and replaces the list.
		pageNum = 1;
		requestModelsHttp(true);
	}

	@Override
	public void onMore()
	{
		// pageNum is incremented before the check, so it stays one past pageCount once the last
		// page is reached; a load that fails steps it back.
		pageNum++;
		if(pageNum > pageCount){
			mPullDownView.removeFootView();
			mPullDownView.enableAutoFetchMore(false, 1);
		}else{
			requestModelsHttp(false);
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Reports this page to MobclickAgent; onPause ends it under the same name.
		MobclickAgent.onPageStart("MessageActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("MessageActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy()
	{
		if (adView != null)
		{
			adView.destroy();
		}
		super.onDestroy();
	}
}
