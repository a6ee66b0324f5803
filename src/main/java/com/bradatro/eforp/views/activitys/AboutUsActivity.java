/*
 * Shows a fixed "about" screen that hides the shared top bar's search parts, shows a title, the
 * app version with a "V" prefix and a feedback message, and returns when the back area is tapped.
 */
package com.bradatro.eforp.views.activitys;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradatro.eforp.utils.Utils;
import com.bradatro.eforp.view.SegmentControl;
import com.bradatro.eforp.views.base.activity.BaseActivity;
import com.dranolio.blessing.message.R;

public class AboutUsActivity extends BaseActivity {
	private SegmentControl mSegmentControl;
	private LinearLayout layout_back;
	private LinearLayout layout_search;
	private TextView topBar_title;
	private TextView title_content;
	private LinearLayout topbar_LinearLayout;
	private TextView aboutInfo;
	private TextView Versiontxt;
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onMainCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_about_us);
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		layout_search = (LinearLayout) findViewById(R.id.layout_search);
		// The shared top-bar layout carries a search box and search area; this screen hides both,
		// and only the title stays visible.
		findViewById(R.id.mClearEditText).setVisibility(View.GONE);
		layout_search.setVisibility(View.INVISIBLE);
		topBar_title = (TextView) findViewById(R.id.topBar_title);
		aboutInfo = (TextView) findViewById(R.id.aboutInfo);
		Versiontxt = (TextView) findViewById(R.id.Versiontxt);
		Versiontxt.setText("V"+Utils.getVersionCodeStr(mActivity));
		topBar_title.setText("关于我们");
		topBar_title.setVisibility(View.VISIBLE);
		String content="如果您对我们的产品有不同意见，请及时反馈给我们或者去相应的下载市场评论，我们会根据您的反馈，在下一版本做出相应的调整和更新。\n"+
					"在此“微祝福”祝您幸福安康，春节愉快！";
		// Html.fromHtml parses content as HTML, so the "\n" in it is treated as plain whitespace
		// rather than a line break.
		aboutInfo.setText(Html.fromHtml(content));
		layout_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * The onWaveTouchUp override is left empty, so this screen does nothing on that event.
	 */
	@Override
	public void onWaveTouchUp(View view, Point arg1, Point arg2) {
		
	}
}
