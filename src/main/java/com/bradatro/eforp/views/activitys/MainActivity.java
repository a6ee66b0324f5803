/*
 * Hosts the three-tab home screen, made of a MainViewPager with home, GIF and personal-center
 * fragments and a bottom menu row. menu_title, menu_normal_image, menu_select_image, menu_view and
 * fragmentsList all share the same index. onCreate sets up the window and ad SDK, builds the menu,
 * then the pager, then pulls online config values into preferences. Tapping a menu item only moves
 * the pager, and the pager's page-change callback restyles every menu item and sets each
 * fragment's user-visible hint. The back key opens an exit dialog through the static exitAPP,
 * which reaches this instance through the static myActivity.
 */
package com.bradatro.eforp.views.activitys;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobads.BaiduManager;
import com.baidu.mobads.production.BaiduXAdSDKContext;
import com.bradatro.eforp.fragment.GifFragment;
import com.bradatro.eforp.fragment.HomeFragment;
import com.bradatro.eforp.fragment.MyCenterFragment;
import com.bradatro.eforp.utils.PreferenceUtils;
import com.bradatro.eforp.utils.PublicMethod;
import com.bradatro.eforp.utils.Utils;
import com.bradatro.eforp.view.ClearEditText;
import com.bradatro.eforp.viewpager.MainViewPager;
import com.bradatro.eforp.views.adapter.MainPagerAdapter;
import com.bradatro.eforp.views.base.activity.BaseActivity;
import com.bradatro.eforp.views.custom.BadgeView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.update.UmengUpdateAgent;
import com.dranolio.blessing.message.R;

import java.util.ArrayList;

public class MainActivity extends FragmentActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout is taken from another package's R class, while the views inside it are looked
		// up with this app's R ids.
		setContentView(com.example.gif.R.layout.activity_main);
		BaiduManager.init(this);//加这个初始化类
		Utils.changTitleColor(this, R.color.titlebarhint);
		// Must be set before createMenu, which inflates items with it; exitAPP also uses it later.
		myActivity = this;
		BaseActivity.getScreenSize(myActivity);
		createMenu();
		InitViewPager();
		initUm();
	}
	/**
	 * Besides the update check and crash capture, each online config value is saved only when
	 * non-empty, so a missing or blank key keeps whatever value is already stored in preferences.
	 */
	private void initUm() {
		//自动更新
		UmengUpdateAgent.update(this);
		MobclickAgent.setCatchUncaughtExceptions(true);
		// Automatic activity duration tracking is turned off; this activity reports only onResume
		// and onPause.
		MobclickAgent.openActivityDurationTrack(false);

		// 在线参数，开启获取在线参数
		MobclickAgent.updateOnlineConfig(this);
		// 保存在线参数值
		OnlineConfigAgent.getInstance().updateOnlineConfig(this);
		//apk下载地址

		String DownUrl = OnlineConfigAgent.getInstance().getConfigParams(this,
				"DownUrl");

		String bannerIDHome = OnlineConfigAgent.getInstance().getConfigParams(this,
				"bannerIDHome");

		String bannerIGif = OnlineConfigAgent.getInstance().getConfigParams(this,
				"bannerIGif");
		String bannerIDetail = OnlineConfigAgent.getInstance().getConfigParams(this,
				"bannerIDetail");
		String insertID = OnlineConfigAgent.getInstance().getConfigParams(this,
				"insertID");
		String isInsert = OnlineConfigAgent.getInstance().getConfigParams(this,
				"isInsert");
		String isSame = OnlineConfigAgent.getInstance().getConfigParams(this,
				"isSame");
		String isCloseAdv = OnlineConfigAgent.getInstance().getConfigParams(this,
				"isCloseAdv");
		
		
		if (!Utils.isEmpty(isCloseAdv)) {
			PreferenceUtils.setIsColseAdv(isCloseAdv);
		}
		if (!Utils.isEmpty(isInsert)) {
			PreferenceUtils.setIsinsert(isInsert);
		}
		if (!Utils.isEmpty(isSame)) {
			PreferenceUtils.setIsSame(isSame);
		}
		if (!Utils.isEmpty(bannerIDHome)) {
			PreferenceUtils.setBannerIDHome(bannerIDHome);
		}
		if (!Utils.isEmpty(bannerIGif)) {
			PreferenceUtils.setBannerGif(bannerIGif);
		}
		if (!Utils.isEmpty(bannerIDetail)) {
			PreferenceUtils.setBannerIDetail(bannerIDetail);
		}
		if (!Utils.isEmpty(insertID)) {
			PreferenceUtils.setInsertID(insertID);
		}
		if (!Utils.isEmpty(DownUrl)) {
			PreferenceUtils.setDownUrl(DownUrl);
		}
		
		
	}

	/**
	 * Builds one menu item per title. Item 0 starts with its selected icon and highlight color,
	 * which matches fragment 0 starting as the visible page. Each icon, title and number view gets
	 * a tag of its role plus its index, such as "image1".
	 */
	private void createMenu() {
		menu_layout = (LinearLayout) findViewById(R.id.menu_layout);
		for (int i = 0; i < menu_title.length; i++) {
			View view = LayoutInflater.from(myActivity).inflate(R.layout.main_menu_item, null);

			ImageView menu_icon = (ImageView) view.findViewById(R.id.menu_icon);
			menu_icon.setTag("image" + i);
			menu_icon.setImageResource(i == 0 ? menu_select_image[i] : menu_normal_image[i]);

			TextView menu_title = (TextView) view.findViewById(R.id.menu_title);
			menu_title.setText(this.menu_title[i]);
			menu_title.setTag("title" + i);
			if (i == 0) {
				menu_title.setTextColor(getApplicationContext().getResources().getColor(R.color.zhushou_buttonbg_hong));
			} else {
				menu_title.setTextColor(getResources().getColor(R.color.app_gray));
			}

			TextView menu_number = (TextView) view.findViewById(R.id.menu_number);

			menu_number.setTag("number" + i);
			// Each badge is attached to the item's number view, stored in the static badgeView
			// array at the same index, and hidden until used elsewhere.
			BadgeView mBadgeView = new BadgeView(this, menu_number);
			mBadgeView.setBadgePosition(10086);
			mBadgeView.setBadgeMargin(50);
			badgeView[i] = mBadgeView;
			badgeView[i].hide();

			// Weight 1.0 on every item splits the row equally among the three items.
			view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1.0f));
			menu_layout.addView(view);
			menu_view[i] = view;
			// Each listener keeps its own index, so item i moves the pager to page i.
			menu_view[i].setOnClickListener(new MyOnClickListener(i));

		} 

	}

	/**
	 * Fragments are added in menu order, so index k on the pager, in fragmentsList and in the menu
	 * arrays always means the same tab. The initial hints mirror item 0 being selected.
	 */
	private void InitViewPager() {
		mPager = ((MainViewPager) findViewById(R.id.clm_Pager));
		fragmentsList = new ArrayList<Fragment>();

		fragmentsList.add(new HomeFragment());
		fragmentsList.add(new GifFragment());
		fragmentsList.add(new MyCenterFragment());
		MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), mPager,fragmentsList);
		fragmentsList.get(0).setUserVisibleHint(true);
		fragmentsList.get(1).setUserVisibleHint(false);
		fragmentsList.get(2).setUserVisibleHint(false);
		mainPagerAdapter.setOnExtraPageChangeListener(new MainPagerAdapter.OnExtraPageChangeListener() {
			@Override
			public void onExtraPageSelected(final int i) {
				for (int k = 0; k < menu_view.length; k++) {
					if (i != k) {
						View view = menu_view[k];
						ImageView menu_icon = (ImageView) view.findViewById(R.id.menu_icon);

						menu_icon.setImageResource(menu_normal_image[k]);
						TextView menu_title = (TextView) view.findViewById(R.id.menu_title);
						menu_title.setTextColor(getResources().getColor(R.color.app_gray));
						fragmentsList.get(k).setUserVisibleHint(false);
					} else {
						fragmentsList.get(k).setUserVisibleHint(true);
						View view = menu_view[i];
						ImageView menu_icon = (ImageView) view.findViewById(R.id.menu_icon);

						menu_icon.setImageResource(menu_select_image[i]);
						TextView menu_title = (TextView) view.findViewById(R.id.menu_title);
						menu_title.setTextColor(getApplicationContext().getResources().getColor(R.color.zhushou_buttonbg_hong));
					}
				}
			};
		});
	}

	/**
	 * Field initializers run in order, so menu_view takes its length from menu_title declared just
	 * before it.
	 */
	public String[] menu_title = { "首頁", "动图", "我的" };
	// 主页面底部
	public View[] menu_view = new View[menu_title.length];
	// 图片板块
	public int[] menu_normal_image = { R.drawable.menu_home_n, R.drawable.menu_knowledge_n, R.drawable.menu_mycenter_n };
	public int[] menu_select_image = { R.drawable.menu_home_y, R.drawable.menu_knowledge_y, R.drawable.menu_mycenter_y };
	public static LinearLayout menu_layout;
	public ArrayList<Fragment> fragmentsList;
	public static MainViewPager mPager;
	private LinearLayout layout_back;
	private LinearLayout layout_search;
	private TextView topBar_title;
	private ClearEditText mClearEditText;
	public static EditText dongtai_inputEdit;
	public static Button dongtai_sendComment;
	public static LinearLayout dongtai_comment_layout;
	/**
	 * Four slots are made, and createMenu fills one slot per menu title.
	 */
	public static BadgeView[] badgeView = new BadgeView[4];
	//本地Activity
	public static Activity myActivity;
	

	/**
	 * Changes only the pager page; all restyling happens in the page-change callback set in
	 * InitViewPager.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		// 页卡点击
		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitAPP();
			// the dialog decides whether to quit
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The cancel listener does nothing. The exit listener finishes myActivity, shuts down the ad
	 * SDK context, and then calls BaseActivity.exitApp.
	 */
	public static void exitAPP() {

		PublicMethod.showAlertDialog(myActivity, "提示", "退出应用？", "取消", "退出",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {


					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						myActivity.finish();
						BaiduXAdSDKContext.exit();
						BaseActivity.exitApp();
					}
				}
				);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Paired with onPause so the analytics session covers only the time this activity is in the
	 * foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public static void requestMessageInfo() {
	}

	private void checkAppUpdate() {
	}

	private void downloadAndInstallApk() {
	}
}
