/*
 * Builds the "me" tab. The header shows the stored user name or a login prompt, and six rows route
 * clicks to QQ or Sina login, the collection, more-apps and about screens, or app sharing. Login
 * runs through AuthPublicMethod with this fragment's handler, and a message whose what is 1 makes
 * showUser reread the name from PreferenceUtils, so the header updates after login.
 */
package com.bradatro.eforp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradatro.eforp.oauth.AuthPublicMethod;
import com.bradatro.eforp.utils.PreferenceUtils;
import com.bradatro.eforp.utils.Utils;
import com.bradatro.eforp.views.activitys.AboutUsActivity;
import com.bradatro.eforp.views.activitys.CollectMsgActivity;
import com.bradatro.eforp.views.activitys.MoreAppActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dranolio.blessing.message.R;

import java.util.HashMap;

/**
 * 我的：登录、我的收藏、推荐给好友、更多应用、关于我们
 */
public class MyCenterFragment extends Fragment implements View.OnClickListener {
	private Activity myActivity;
	private TextView user_name;

	@Override
	public void onAttach(Activity activity) {
		// Kept for onCreateView and onClick, which inflate views and start activities with it.
		myActivity = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout_ attributes from the XML are not
		// applied.
		View view = LayoutInflater.from(myActivity).inflate(R.layout.fragment_mycenter, null);
		// The shared top bar is reused: back, search and the search box are hidden, and only the
		// title is shown.
		view.findViewById(R.id.layout_back).setVisibility(View.INVISIBLE);
		view.findViewById(R.id.layout_search).setVisibility(View.INVISIBLE);
		view.findViewById(R.id.mClearEditText).setVisibility(View.GONE);
		TextView topBar_title = (TextView) view.findViewById(R.id.topBar_title);
		topBar_title.setVisibility(View.VISIBLE);
		topBar_title.setText("我的");
		user_name = (TextView) view.findViewById(R.id.user_name);
		showUser();
		// Each id must exist in the layout, because findViewById would return null and the loop
		// would throw.
		int[] rows = {R.id.qq_login, R.id.sina_login, R.id.my_collect, R.id.share_app, R.id.more_app, R.id.about_us};
		for (int id : rows) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	private void showUser() {
		String name = PreferenceUtils.getUser().getName();
		user_name.setText(Utils.isEmpty(name) ? "点击下面登录" : name);
	}

	/** 登录后保存用户成功时收到消息1 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				showUser();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qq_login:
			// Both login rows follow the same order: construct AuthPublicMethod with the activity
			// and handler, then call the static OauthLogin with the platform.
			new AuthPublicMethod(myActivity, handler);
			AuthPublicMethod.OauthLogin(SHARE_MEDIA.QQ);
			break;
		case R.id.sina_login:
			new AuthPublicMethod(myActivity, handler);
			AuthPublicMethod.OauthLogin(SHARE_MEDIA.SINA);
			break;
		case R.id.my_collect:
			startActivity(new Intent(myActivity, CollectMsgActivity.class));
			break;
		case R.id.share_app:
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("title", "送祝福，送快乐");
			params.put("content", "最全最热的短信集合，任何地点，任何时间都为您准备好最精美的短信，让您的祝福准时准点送到他的身边。");
			// Sharing passes a null handler, so nothing here reacts to the share's outcome; the
			// map carries only the title and content text.
			new AuthPublicMethod(myActivity, null).setShareContent(params, true);
			break;
		case R.id.more_app:
			startActivity(new Intent(myActivity, MoreAppActivity.class));
			break;
		case R.id.about_us:
			startActivity(new Intent(myActivity, AboutUsActivity.class));
			break;
		default:
			break;
		}
	}
}
