/*
 * Runs a keyword search screen: the search button or the keyboard's search action starts page 1 of
 * a new query, pull-to-refresh reloads page 1, and pulling past the end asks for the next page
 * through onMore. Every path ends in requestModelsHttp, which posts the page number and keyword to
 * the API server. Its response callback replaces or extends the shared models list, updates the
 * adapter and turns the footer and auto-fetch on or off. pageNum, pageCount and keyWord are shared
 * by these handlers and must stay in step: pageNum is advanced before a load-more request and
 * stepped back when that request fails.
 */
package com.bradatro.eforp.views.activitys;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.AdView;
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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.dranolio.blessing.message.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Searches the knowledge list by the keyword in the edit box and shows results page by page,
 * fetching the next page of the same keyword when the list is pulled past its end. Each instance of
 * this screen has its own results list.
 */
public class SearchActivity extends BaseActivity implements PullDownView.OnPullDownListener {
	private PullDownView mPullDownView;
	private ScrollOverListView listView;
	/**
	 * The 1-based page being requested; every new search and every refresh resets it to 1.
	 */
	private int pageNum = 1;
	/**
	 * Holds Total from the last successful response and is compared with pageNum as a number of
	 * pages. It is 0 until a response arrives and after the edit box is emptied, so onMore then
	 * stops at once without a request.
	 */
	private int pageCount = 0;
	private AdView adView;

	/**
	 * The same list instance is held by the adapter; requestModelsHttp clears or appends to it,
	 * and the text watcher clears it.
	 */
	public ArrayList<KnowledgeModel> models = new ArrayList<KnowledgeModel>();
	private MessageAdapter adapter;
	public Activity myActivity;
	/**
	 * Captured only when a refresh runs, so later pages use the original keyword even if the edit
	 * box text has changed since.
	 */
	private String keyWord = "";
	private String TAG = "SearchActivity";

	/**
	 * Hides the soft keyboard, then either starts page 1 of a new query or shows a toast when the
	 * box is empty; only the search action is consumed, other actions return false.
	 */
	private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId,
				KeyEvent event) {
			boolean handled = false;
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				InputMethodManager imm = (InputMethodManager) mClearEditText.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(myActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				if (!Utils.isEmpty(mClearEditText.getText().toString())) {
					pageNum = 1;
					// REFRESHING is set before changeHeaderViewByState so the header shows its
					// refreshing look while the request runs.
					listView.setState(ScrollOverListView.REFRESHING);
					listView.changeHeaderViewByState();
					requestModelsHttp(true);
				} else {  
					PublicMethod.showToastMessage(myActivity, "关键字不能为空");
				}
				handled = true;
			}
			return handled;
		}

	};
	/**
	 * Emptying the edit box empties the results and sets pageCount to 0, so a later pull past the
	 * end does not fetch more pages of the old keyword.
	 */
	private TextWatcher onTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.length() <= 0) {
				models.clear();
				pageCount = 0;
				adapter.updateList(models);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * initView must run first because initEvent and initData use the views it finds. initData
	 * binds the adapter to this screen's list.
	 */
	@Override
	protected void onMainCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_message);
		myActivity = this;
		initView();
		initEvent();
		initData();
	}

	private void initView() {
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		layout_search = (LinearLayout) findViewById(R.id.layout_search);
		mClearEditText = (ClearEditText) findViewById(R.id.mClearEditText);
		layout_search.setVisibility(View.VISIBLE);
		layout_back.setVisibility(View.VISIBLE);
		mPullDownView = (PullDownView) findViewById(R.id.message_listview);
		listView = mPullDownView.getListView();
		listView.setDivider(null);
		listView.setCacheColorHint(getResources().getColor(R.color.transparent));
		listView.setDividerHeight(20);
		listView.setPadding(10, 0, 10, 10);
		listView.setVerticalScrollBarEnabled(true);
		layout_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Unlike the keyboard action, this button first removes the footer and disables
		// auto-fetch, so no load-more starts while page 1 of the new keyword is loading.
		layout_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isEmpty(mClearEditText.getText().toString())) {
					mPullDownView.removeFootView();
					mPullDownView.enableAutoFetchMore(false, 1);
					pageNum = 1;
					listView.setState(ScrollOverListView.REFRESHING);
					listView.changeHeaderViewByState();
					requestModelsHttp(true);
				} else { 
					PublicMethod.showToastMessage(myActivity, "关键字不能为空");
				}
			}
		});
		
		// The ad view is kept in a field so onDestroy can release it.
		adView = Utils.addAdv((RelativeLayout) this.findViewById(R.id.baidu_adv), this, "2");
		
	}

	private void initData() {
		// The adapter receives the same models list, so the rows shown change whenever that list
		// is changed and updateList is called.
		adapter = new MessageAdapter(myActivity, models,false);
		listView.setAdapter(adapter);
	
	}

	/**
	 * 按关键字搜索知识列表
	 */
	private void requestModelsHttp(final boolean isRefresh) {
		// Without a connection the header and footer are still told the load finished, so the list
		// does not stay in its loading state; a failed load-more undoes the increment that onMore
		// made.
		if (!Utils.haveInternet(myActivity)) {
			mPullDownView.RefreshComplete();
			mPullDownView.notifyDidMore();
			PublicMethod.showToastMessage(myActivity, getString(R.string.networ_anomalies));
			if (!isRefresh) pageNum--;
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.putOpt("PageNum", pageNum);
				jsonObject.putOpt("CategoryID", "bm");
				// A new search takes the edit box's keyword; its later pages keep it.
				if (isRefresh) keyWord = mClearEditText.getText().toString();
				jsonObject.putOpt("KeyWord",  keyWord);
				jsonObject.putOpt("BookWord", "bm");
				String UserID = Utils.getIME();
				// When Utils.isEmpty reports the ID as empty, an empty string is sent in its
				// place.
				if (Utils.isEmpty(UserID)) {
					UserID = "";
				}
				jsonObject.putOpt("UserID", UserID);

				params.put("Params", jsonObject.toString());
				params.put("r", "knowledge/requestKnowledge");
				HttpUtil.postZhoushou(myActivity, Config.URL_API_SERVER, params, new HttpUtil.ResponseListener() {
					@Override
					public void responseListener(String result) {
						Utils.print("result==" + result);
						// Completion is signalled before the result is checked, so the header and
						// footer reset on success and on failure alike.
						mPullDownView.RefreshComplete();
						mPullDownView.notifyDidMore();
						PublicMethod.hideLoadingDialog();
						// An empty response body is handled like a network failure.
						if (result.isEmpty()) {
							PublicMethod.showToastMessage(myActivity, getString(R.string.networ_anomalies));
							if (!isRefresh) pageNum--;
						} else {
							try {
								JSONObject js = new JSONObject(result);
								// Any other Result only shows a toast, leaving the list and
								// pageCount unchanged.
								if (js.optInt("Result") == Config.HTTP_REQUEST_OK) {
									pageCount = js.optInt("Total");
									Gson gson = new GsonBuilder().serializeNulls().create();
									Type dataType = new TypeToken<ArrayList<KnowledgeModel>>() {}.getType();
									ArrayList<KnowledgeModel> tempList = gson.fromJson(js.getString("Datas"), dataType);
									// A refresh replaces the list, while a load-more
									// appends the new page to it. Clearing happens only after a
									// successful response, so a failed refresh leaves the previous
									// results visible.
									if (isRefresh) {
										models.clear();
									}
									if (tempList != null && tempList.size() > 0) {
										models.addAll(tempList);
									}
									adapter.updateList(models);
									// Footer and auto-fetch stay on while another page exists:
									// with Total 3, pageNum 2 gives 3 <= 3 and enables them, while
									// pageNum 3 gives 4 > 3 and removes them.
									if (pageNum + 1 <= pageCount) {
										mPullDownView.addFootView();
										mPullDownView.enableAutoFetchMore(true, 1);
									} else {
										mPullDownView.removeFootView();
										mPullDownView.enableAutoFetchMore(false, 1);
									}
									// An empty result turns load-more off whatever Total says.
									if (models.size() == 0) {
										mPullDownView.removeFootView();
										mPullDownView.enableAutoFetchMore(false, 1);
									}
								} else {
									PublicMethod.showToastMessage(myActivity, "没有更多数据");
								}
							} catch (Exception e) {
								// Malformed JSON or a missing Datas field ends here; a failed
								// load-more steps pageNum back so the same page is asked for again
								// next time.
								e.printStackTrace();
								PublicMethod.showToastMessage(myActivity, "服务器连接失败,请稍候访问");
								if (!isRefresh) pageNum--;
							}
						}
					}

				}, false);
			} catch (Exception e) {
				// Errors raised while building or sending the request end here with a toast and
				// the loading dialog hidden.
				PublicMethod.showToastMessage(myActivity, "无法连接服务器，请检查网络");
				PublicMethod.hideLoadingDialog();
			}
		}
	}

	private void initEvent() {
		mPullDownView.setOnPullDownListener(this);
		mClearEditText.addTextChangedListener(onTextWatcher);
		mClearEditText.setOnEditorActionListener(mOnEditorActionListener);

	}

	@Override
	public void onRefresh() {
		// The refresh path re-reads the edit box, so an edited keyword starts a new query instead
		// of reloading the old one.
		pageNum = 1;
		requestModelsHttp(true);
	}

	@Override
	public void onMore() {
		pageNum++;
		// pageNum has already been advanced here, so reaching beyond Total disables auto-fetch
		// without a request. pageNum stays one past the last page until a refresh or a new search
		// resets it to 1; a load that fails steps it back.
		if (pageNum > pageCount) {
			mPullDownView.removeFootView();
			mPullDownView.enableAutoFetchMore(false, 1);
		} else {
			requestModelsHttp(false);// 更多
		}

	}

	@Override
	public void onWaveTouchUp(View v, Point point, Point point1) {

	}
	
	@Override
	protected void onDestroy() {  
	    //在释放其他资源前，销毁百度广告条  
	    if (adView != null) adView.destroy();  
	    super.onDestroy();  
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here pairs with onPageEnd in onPause under the same TAG, so the time spent
		// on this screen is tracked.
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}
}
