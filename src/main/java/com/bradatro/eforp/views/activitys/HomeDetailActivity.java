/*
 * Shows one section: the Flag extra names a parent channel, and each child channel gets a
 * DrawKnowledgeFragment page in mPager and a name in channel_layout above it. Channels come from
 * the local store through ChannelManage; when none are stored, requestChannelsHttp fetches them,
 * saves them and then builds the pages. initPages links pages and names by index. Page changes
 * reported by MainPagerAdapter update the fragments' visibility hints and the highlighted name.
 */
package com.bradatro.eforp.views.activitys;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradatro.eforp.fragment.DrawKnowledgeFragment;
import com.bradatro.eforp.models.ChannelItem;
import com.bradatro.eforp.models.ChannelManage;
import com.bradatro.eforp.service.Config;
import com.bradatro.eforp.service.http.HttpUtil;
import com.bradatro.eforp.system.EforpApplication;
import com.bradatro.eforp.utils.PublicMethod;
import com.bradatro.eforp.utils.Utils;
import com.bradatro.eforp.view.ClearEditText;
import com.bradatro.eforp.viewpager.MainViewPager;
import com.bradatro.eforp.views.adapter.MainPagerAdapter;
import com.bradatro.eforp.views.base.activity.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranolio.blessing.message.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 首页各板块：Flag为父栏目ID，其下每个栏目一页，上方是栏目名称条
 */
public class HomeDetailActivity extends BaseActivity {
	private String flag;
	private LinearLayout channel_layout;
	private MainViewPager mPager;
	private ArrayList<ChannelItem> channels;
	private ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();

	@Override
	protected void onMainCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_homedetail);
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		layout_search = (LinearLayout) findViewById(R.id.layout_search);
		mClearEditText = (ClearEditText) findViewById(R.id.mClearEditText);
		mClearEditText.setVisibility(View.GONE);
		channel_layout = (LinearLayout) findViewById(R.id.channel_layout);
		mPager = (MainViewPager) findViewById(R.id.detail_pager);
		layout_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layout_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mActivity, SearchActivity.class));
			}
		});
		// A missing extra becomes 0 and is queried as the string "0".
		flag = String.valueOf(getIntent().getIntExtra("Flag", 0));
		channels = ChannelManage.getManage(EforpApplication.getSQLHelper()).getUserChannel(flag);
		// With no stored channels, pages appear only after the request succeeds; with no network
		// the page stays empty.
		if (channels.isEmpty()) {
			requestChannelsHttp();
		} else {
			initPages();
		}
	}

	/**
	 * 本地没有缓存时从服务器取该板块的栏目，并存到本地
	 */
	private void requestChannelsHttp() {
		if (!Utils.haveInternet(mActivity)) {
			PublicMethod.showToastMessage(mActivity, getString(R.string.networ_anomalies));
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.putOpt("ParentID", flag);
			jsonObject.putOpt("BookWord", "bm");
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("Params", jsonObject.toString());
		params.put("r", "category/requestCategory");
		HttpUtil.postZhoushou(mActivity, Config.URL_API_SERVER, params, new HttpUtil.ResponseListener() {
			@Override
			public void responseListener(String result) {
				// Hidden before any branch, so no outcome of the request leaves the loading dialog
				// up.
				PublicMethod.hideLoadingDialog();
				if (result.isEmpty()) {
					PublicMethod.showToastMessage(mActivity, getString(R.string.networ_anomalies));
					return;
				}
				try {
					JSONObject js = new JSONObject(result);
					if (js.optInt("Result") == Config.HTTP_REQUEST_OK) {
						ArrayList<ChannelItem> tempList = new Gson().fromJson(js.getString("Datas"),
								new TypeToken<ArrayList<ChannelItem>>() {}.getType());
						// An OK result with an empty list saves nothing, builds no pages and shows
						// no message.
						if (tempList != null && tempList.size() > 0) {
							ChannelManage.getManage(EforpApplication.getSQLHelper()).saveUserChannel(tempList);
							// The field must be replaced before initPages, which reads channels
							// rather than tempList.
							channels = tempList;
							initPages();
						}
					} else {
						PublicMethod.showToastMessage(mActivity, "没有更多数据");
					}
				} catch (Exception e) {
					e.printStackTrace();
					PublicMethod.showToastMessage(mActivity, "服务器连接失败,请稍候访问");
				}
			}
		}, true);
	}

	private void initPages() {
		for (int i = 0; i < channels.size(); i++) {
			DrawKnowledgeFragment fragment = new DrawKnowledgeFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("model", channels.get(i));
			// Only the first page is flagged as the one shown at start; the others get a false
			// visibility hint and wait for the page listener.
			bundle.putInt("First", i == 0 ? 1 : 0);
			fragment.setArguments(bundle);
			if (i > 0) {
				fragment.setUserVisibleHint(false);
			}
			fragmentsList.add(fragment);

			TextView name = (TextView) getLayoutInflater().inflate(R.layout.channel_name_item, channel_layout, false);
			name.setText(channels.get(i).getName());
			// Copied into a final local so each name's click handler keeps its own page index.
			final int index = i;
			name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(index);
				}
			});
			channel_layout.addView(name);
		}
		// Built only after the list is filled, because the constructor hands the adapter to
		// mPager, which takes its pages from fragmentsList.
		MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), mPager, fragmentsList);
		adapter.setOnExtraPageChangeListener(new MainPagerAdapter.OnExtraPageChangeListener() {
			@Override
			public void onExtraPageSelected(int i) {
				// On every page change exactly one fragment, the selected one, is marked visible.
				for (int k = 0; k < fragmentsList.size(); k++) {
					fragmentsList.get(k).setUserVisibleHint(k == i);
				}
				selectChannel(i);
			}
		});
		// The first name is highlighted directly; the listener above runs only when a page gets
		// selected.
		selectChannel(0);
	}

	/** 高亮当前页的栏目名称 */
	private void selectChannel(int index) {
		// Child k of channel_layout is the name for page k, since initPages adds both in the same
		// order.
		for (int k = 0; k < channel_layout.getChildCount(); k++) {
			((TextView) channel_layout.getChildAt(k)).setTextColor(getResources().getColor(
					k == index ? R.color.zhushou_buttonbg_hong : R.color.app_gray));
		}
	}

	/**
	 * Completed touches need no handling on this page.
	 */
	@Override
	public void onWaveTouchUp(View view, Point p1, Point p2) {
	}
}
