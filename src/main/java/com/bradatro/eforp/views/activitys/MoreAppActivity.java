/*
 * Lists other apps fetched in a single request to Config.URL_API_MOREAPP and shows them through a
 * scale-in animation wrapper around MoreAppListAdapter. The list loads once on create and again on
 * every pull-down. Each request asks for page 1, and onMore does nothing, so there is no paging.
 * Both the back key and the top-bar back button leave with the same slide transition. Page timing
 * is reported to MobclickAgent in onResume and onPause.
 */
package com.bradatro.eforp.views.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradatro.eforp.models.MoreAppModel;
import com.bradatro.eforp.service.Config;
import com.bradatro.eforp.service.http.HttpUtil;
import com.bradatro.eforp.utils.PreferenceUtils;
import com.bradatro.eforp.utils.PublicMethod;
import com.bradatro.eforp.utils.Utils;
import com.bradatro.eforp.view.ClearEditText;
import com.bradatro.eforp.view.PullDownView;
import com.bradatro.eforp.view.ScrollOverListView;
import com.bradatro.eforp.views.adapter.MoreAppListAdapter;
import com.bradatro.eforp.views.adapter.ScaleInAnimationAdapter;
import com.bradatro.eforp.views.base.activity.BaseActivity;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.dranolio.blessing.message.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class MoreAppActivity extends BaseActivity implements View.OnClickListener
{
	private LinearLayout layout_back, layout_search;
	private TextView topBar_title;
	private ClearEditText mClearEditText;
	/**
	 * Set at the start of initView and used as the context for requests, toasts and transitions.
	 */
	private Activity myActivity;
	private PullDownView mPullDownView;
	private ScrollOverListView listView;
	private MoreAppListAdapter adapter;
	/**
	 * The backing list handed to MoreAppListAdapter; updateList is called after each change to it.
	 */
	private ArrayList<MoreAppModel> models = new ArrayList<MoreAppModel>();

	@Override
	protected void onMainCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_moreapp);
		setNeedBackGesture(true);
		initView();
		initData();
	}

	private void initView()
	{
		myActivity = this;
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		layout_search = (LinearLayout) findViewById(R.id.layout_search);
		mClearEditText = (ClearEditText) findViewById(R.id.mClearEditText);
		layout_search.setVisibility(View.INVISIBLE);
		mClearEditText.setVisibility(View.GONE);
		topBar_title = (TextView) findViewById(R.id.topBar_title);
		topBar_title.setVisibility(View.VISIBLE);
		topBar_title.setText("更多应用");
		layout_back.setOnClickListener(this);
		// 初始化拉动listview控件
		mPullDownView = (PullDownView) findViewById(R.id.moreapp_listview);
		mPullDownView.setHideFooter(); // 初始化时隐藏掉脚步
		listView = mPullDownView.getListView();
		listView.setDivider(null);
		adapter = new MoreAppListAdapter(this, models);
		listView.setState(ScrollOverListView.REFRESHING);
		listView.changeHeaderViewByState();
		// The scale-in wrapper, not MoreAppListAdapter itself, is set on the list view, while data
		// changes still go through adapter.updateList.
		ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(adapter,
				0.0f);
		scaleInAnimationAdapter.setListView(listView);
		listView.setAdapter(scaleInAnimationAdapter);
		mPullDownView.setOnPullDownListener(new PullDownView.OnPullDownListener()
		{
			@Override
			public void onRefresh()
			{
				requestModelsHttp(true);
			}

			// Left empty because every request asks for page 1, so there is never a further page
			// to load.
			@Override
			public void onMore()
			{
			}
		});
	}

	/**
	 * initData 初始化数据适配器和数据
	 */
	private void initData()
	{
		requestModelsHttp(true);
	}

	/**
	 * requestModelsHttp:请求更多应用信息
	 */
	private void requestModelsHttp(final boolean isRefresh)
	{
		// When offline, only the pull indicators are stopped and a toast is shown; the list keeps
		// its items.
		if (!Utils.haveInternet(myActivity))
		{
			mPullDownView.RefreshComplete();
			mPullDownView.notifyDidMore();
			PublicMethod.showToastMessage(myActivity, getString(R.string.networ_anomalies));
			return;
		}
		else
		{
			// 请求的数据
			HashMap<String, String> params = new HashMap<String, String>();
			JSONObject jsonObject = new JSONObject();
			try
			{
				// PageNum is always the string "1".
				jsonObject.putOpt("PageNum", "1");
				jsonObject.putOpt("BookWord", "qmb");
				// An empty user ID from PreferenceUtils is sent as an empty string.
				if(Utils.isEmpty(PreferenceUtils.getUser().getID())){
					jsonObject.putOpt("UserID", "");
				}else{
					jsonObject.putOpt("UserID", PreferenceUtils.getUser().getID());
				}
				params.put("Params", jsonObject.toString());
				params.put("r", "main/RequestApp");
				HttpUtil.postZhoushou(myActivity, Config.URL_API_MOREAPP, params, new HttpUtil.ResponseListener()
				{
					@Override
					public void responseListener(String result)
					{
						Utils.print("result==" + result);
						// The indicators and loading dialog are cleared before the result is
						// checked, so they end on every path.
						mPullDownView.RefreshComplete();
						mPullDownView.notifyDidMore();
						PublicMethod.hideLoadingDialog();
						if (result.isEmpty())
						{
							BaseActivity.showToastMessage(myActivity,
									getString(R.string.networ_anomalies));
						}
						else
						{
							try
							{
								JSONObject js = new JSONObject(result);
								if (js.optInt("Result") == Config.HTTP_REQUEST_OK)
								{
									ArrayList<MoreAppModel> tempList = new GsonBuilder()
											.serializeNulls().create()
											.fromJson(js.getString("Datas"),
													new TypeToken<ArrayList<MoreAppModel>>()
													{
													}.getType());
									// A refresh that returns no items empties the list on screen
									// too.
									if (isRefresh)
									{
										models.clear();
									}
									if (tempList != null && tempList.size() > 0)
									{
										models.addAll(tempList);
									}
									adapter.updateList(models);

									// With no items, the footer is removed and auto-fetch is
									// turned off.
									if (models.size() == 0)
									{
										mPullDownView.removeFootView();
										mPullDownView.enableAutoFetchMore(false, 1);
									}
								}
								else
								{
									// A non-OK Result shows the server's Info text and leaves the
									// list unchanged.
									PublicMethod.showToastMessage(myActivity,
											js.optString("Info"));
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
								PublicMethod.showToastMessage(myActivity, "服务器连接失败,请稍候访问");
							}
						}
					}
				}, isRefresh);
			}
			catch (Exception e)
			{
				// Reached if building the JSON or starting the request throws; it shows a plain
				// Toast and hides the loading dialog.
				Toast.makeText(myActivity, "无法连接服务器，请检查网络", Toast.LENGTH_SHORT).show();
				PublicMethod.hideLoadingDialog();
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Called right after the back navigation, so the closing slides with push_right_in and
		// push_left_out.
		myActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Reports this page to MobclickAgent; onPause ends it under the same name.
		MobclickAgent.onPageStart("MoreAppActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("MoreAppActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onWaveTouchUp(View v, Point p1, Point p2)
	{
	}

	@Override
	public void onClick(View v)
	{
		// Only layout_back registers this listener, so every click here navigates back with the
		// same transition as onBackPressed.
		super.onBackPressed();
		myActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
}
