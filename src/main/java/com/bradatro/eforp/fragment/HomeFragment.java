/*
 * Builds the home screen from a top bar, six RippleView tiles sized from the screen width, a
 * four-slide image pager with a title and indicator dots, and an ad banner. Tiles are routed
 * through onComplete, and slides through listeners made in instantiateItem. Each target is either
 * MessageActivity, given a ChannelItem under "model", or HomeDetailActivity, given an int "Flag".
 * Auto-scroll passes between threads: onStart schedules ScrollTask every four seconds, ScrollTask
 * messages handler, and handler advances the pager on the main thread. MyPageChangeListener maps
 * the pager position back to a slide index for the title and dots.
 */
package com.bradatro.eforp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.bradatro.eforp.models.ChannelItem;
import com.bradatro.eforp.system.EforpApplication;
import com.bradatro.eforp.utils.Utils;
import com.bradatro.eforp.view.CycleViewPager;
import com.bradatro.eforp.view.RippleView;
import com.bradatro.eforp.views.activitys.HomeDetailActivity;
import com.bradatro.eforp.views.activitys.MessageActivity;
import com.umeng.analytics.MobclickAgent;
import com.dranolio.blessing.message.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * homeFragment的规划
 * 
 *
 */
public class HomeFragment extends Fragment implements View.OnClickListener,RippleView.OnRippleCompleteListener{
	/**
	 * Set in onAttach and used as the Context for every view, intent and the ad, so it must be set
	 * before onCreateView runs.
	 */
	private Activity myActivity;
	
	//幻灯片
	private CycleViewPager viewPager;
	/**
	 * Pager position of the slideshow, written by ScrollTask on the executor thread and by handler
	 * and onPageSelected on the main thread.
	 */
	private int currentItem = 0;
	private MyAdapter mAdapter;
	private MyPageChangeListener myPageChangeListener;
	/**
	 * Drawable ids of the slides, also handed to MyAdapter, whose page count is this list's size.
	 */
	private List<Integer> list = new ArrayList<Integer>();
	private TextView tv_title;
	private List<String> titles = new ArrayList<String>();
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private FrameLayout home_frameLayout_viewPage;
	private LinearLayout home_viewPager_bottom_dotLinearLayout;
	/**
	 * One indicator dot per slide, indexed by slide index rather than by pager position.
	 */
	private List<View> dots;
	/**
	 * Created anew in each onStart and shut down in onStop, so each start gets its own executor.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	//homepage
	private RippleView home_tophot_layout,home_dictionnary_layout,home_online_layout,
	home_surname_layout,home_fiveline_layout,home_nametest_layout;
	
	public View onCreateView(android.view.LayoutInflater inflater,ViewGroup container,android.os.Bundle savedInstanceState) {
		// Inflating with a null parent means the root layout params of fragment_home are not
		// applied.
		View view=LayoutInflater.from(myActivity).inflate(R.layout.fragment_home, null);
		view.findViewById(R.id.layout_back).setVisibility(View.INVISIBLE);
		view.findViewById(R.id.layout_search).setVisibility(View.INVISIBLE);
		view.findViewById(R.id.mClearEditText).setVisibility(View.GONE);
		view.findViewById(R.id.topBar_title).setVisibility(View.VISIBLE);
		((TextView)view.findViewById(R.id.topBar_title)).setText("首页");
		//top recommend
		home_tophot_layout=(RippleView) view.findViewById(R.id.home_tophot_layout);
		View v_top_hot=home_tophot_layout.getChildAt(0);//实现主页的无论多大屏幕 最外层的view都是占一半
		// The square tile is half the screen width on each side, e.g. 360 x 360 px when
		// screenWidth is 720.
		v_top_hot.getLayoutParams().height=EforpApplication.screenWidth/2;
		v_top_hot.getLayoutParams().width=EforpApplication.screenWidth/2;
		
		//词典
		home_dictionnary_layout=(RippleView) view.findViewById(R.id.home_dictionnary_layout);
		View v_dictionnary_hot=home_dictionnary_layout.getChildAt(0);//实现主页的无论多大屏幕 最外层的view都是占一半
		v_dictionnary_hot.getLayoutParams().height=EforpApplication.screenWidth/2;
		v_dictionnary_hot.getLayoutParams().width=EforpApplication.screenWidth/2;
		
		//在线短信
		home_online_layout=(RippleView) view.findViewById(R.id.home_online_layout);
		View v_online_hot=home_online_layout.getChildAt(0);//宽度占一半 高度占四分之一
		// This tile is half the width but a quarter of the width high, e.g. 360 x 180 px on a 720
		// px screen.
		v_online_hot.getLayoutParams().height=EforpApplication.screenWidth/4;
		v_online_hot.getLayoutParams().width=EforpApplication.screenWidth/2;
		
		//起名
		home_surname_layout=(RippleView) view.findViewById(R.id.home_surname_layout);
		View v_surname_hot=home_surname_layout.getChildAt(0);//宽度占一半 高度占四分之一
		v_surname_hot.getLayoutParams().height=EforpApplication.screenWidth/4;
		v_surname_hot.getLayoutParams().width=EforpApplication.screenWidth/2;
		
		//五行
		home_fiveline_layout=(RippleView) view.findViewById(R.id.home_fiveline_layout);
		View v_fiveline_hot=home_fiveline_layout.getChildAt(0);//实现主页的无论多大屏幕 最外层的view都是占一半
		v_fiveline_hot.getLayoutParams().height=EforpApplication.screenWidth/2;
		v_fiveline_hot.getLayoutParams().width=EforpApplication.screenWidth/2;
		
		//名字测试
		home_nametest_layout=(RippleView) view.findViewById(R.id.home_nametest_layout);
		View v_nametest_hot=home_nametest_layout.getChildAt(0);//实现主页的无论多大屏幕 最外层的view都是占一半
		v_nametest_hot.getLayoutParams().height=EforpApplication.screenWidth/2;
		v_nametest_hot.getLayoutParams().width=EforpApplication.screenWidth/2;
		
		// All six tiles report to onComplete, which picks the target by view id.
		home_tophot_layout.setOnRippleCompleteListener(this);
		home_dictionnary_layout.setOnRippleCompleteListener(this);
		home_surname_layout.setOnRippleCompleteListener(this);
		home_fiveline_layout.setOnRippleCompleteListener(this);
		home_nametest_layout.setOnRippleCompleteListener(this);
		home_online_layout.setOnRippleCompleteListener(this);
		//top viewpage
		viewPager=(CycleViewPager) view.findViewById(R.id.homeViewPager);
		home_frameLayout_viewPage=(FrameLayout) view.findViewById(R.id.home_frameLayout_viewPager);
		home_viewPager_bottom_dotLinearLayout=(LinearLayout) view.findViewById(R.id.home_viewPager_bottom_dotLinearLayout);
		tv_title=(TextView) view.findViewById(R.id.tv_title);
		baidu_adv=(RelativeLayout)view.findViewById(R.id.baidu_adv);
		// Keeps the returned ad view so that onDestroy can destroy it; the one made for an earlier
		// view is destroyed first.
		if(adView!=null)
			adView.destroy();
		adView=Utils.addAdv(baidu_adv,myActivity,"1");
		// Must follow the lookups above, because initViewPager sizes home_frameLayout_viewPage and
		// initImage writes into tv_title and the dot layout.
		initViewPager();
		return view;
	};
	
	private void initViewPager(){
		mAdapter = new MyAdapter(myActivity);
		myPageChangeListener = new MyPageChangeListener();
		DisplayMetrics dm = new DisplayMetrics();
		myActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int home_width = dm.widthPixels;
		android.view.ViewGroup.LayoutParams lp=home_frameLayout_viewPage.getLayoutParams();
		lp.width=home_width;
		// Keeps an 800:350 ratio to the display width, e.g. 1080 px wide gives 1080*350/800 = 472
		// px, since integer division drops the .5.
		lp.height=home_width*350/800;
		home_frameLayout_viewPage.setLayoutParams(lp);
		initImage();
	}
	
	/**
	 * Builds the four slides. list, titles, dots and imageViews are filled in the same order, so
	 * one index picks the same slide in all four lists. Each new view starts them afresh.
	 */
	private void initImage(){
		list.clear();
		titles.clear();
		imageViews.clear();
		list.add(R.drawable.xinchunkuaile);
		titles.add("春节快乐");
		list.add(R.drawable.shengriwenhou);
		titles.add("生日问候");
		list.add(R.drawable.aiqingmiyu);
		titles.add("爱情密语");
		list.add(R.drawable.zhenggugaoxiao);
		titles.add("搞笑整蛊");
		dots = new ArrayList<View>();
		// Builds one dot and one ImageView per slide. Only dot 0 starts highlighted and sets the
		// first title, which matches oldPosition starting at 0 in MyPageChangeListener.
		for (int i = 0; i < list.size(); i++) {
			View view = new View(myActivity);
			// The dot's id is its slide index.
			view.setId(i);
			if(i==0){
            	tv_title.setText(titles.get(i));
            	view.setBackgroundResource(R.drawable.viewpage_bottom_current_dot);
            }else{
            	view.setBackgroundResource(R.drawable.viewpage_bottom_dot);
            }
			// Dots are a fixed 20 x 20 pixels, not scaled by density.
			view.setLayoutParams(new Gallery.LayoutParams(20, 20));
			home_viewPager_bottom_dotLinearLayout.addView(view);
			dots.add(view);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			
			ImageView imageView = new ImageView(myActivity);
			// instantiateItem replaces this listener with one that opens the slide's target.
			imageView.setOnClickListener(this);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageResource(list.get(i));
			imageViews.add(i, imageView);
		}
		// change must come before setAdapter, because getCount reads mPaths, which is null until
		// then.
		mAdapter.change(list);
		viewPager.setAdapter(mAdapter);
		viewPager.setOnPageChangeListener(myPageChangeListener);
	}
	
	@Override
	public void onAttach(Activity activity) {
		// Stored before the super call and before any view is built, since onCreateView and
		// initViewPager use it as their Context.
		myActivity=activity;
		super.onAttach(activity);
	}

	/**
	 * Pager adapter that hands out the ImageViews prebuilt in imageViews instead of creating a
	 * view per position.
	 */
	public class MyAdapter extends PagerAdapter {
		private List<Integer> mPaths;
		private static final int POST_DELAYED_TIME = 2000;
		private boolean touching;
		ViewHolder holder = null;

		public MyAdapter(Activity mActivity) {
		}

		/**
		 * Keeps a reference to the given list, so later changes to it show in getCount.
		 */
		public void change(List<Integer> paths) {
			mPaths = paths;
		}

		public int getCount() {
			return mPaths.size();
		}

		/**
		 * The identity test works because instantiateItem returns the page view itself as its key.
		 */
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		public Object instantiateItem(ViewGroup container, final int position) {
				View imv = imageViews.get(position);
				// A view may have only one parent, and addView throws for a child that already has
				// one. So a slide still attached to this container is removed before it is added
				// again.
				ViewGroup vp = (ViewGroup) imv.getParent();
				if (vp == container) {
					container.removeView(imv);
				}
				container.addView(imageViews.get(position));
				// position is final and captured, so each slide's listener keeps the index it was
				// built for.
				imageViews.get(position).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Slides 0 to 2 open MessageActivity with a ChannelItem whose ID and name
						// select the channel. Slide 3 opens HomeDetailActivity with Flag -6, the
						// same target as the fiveline tile in onComplete.
						switch (position) {
						case 0://春节快乐
							Intent intentSpringActivity=new Intent(myActivity,MessageActivity.class);
							ChannelItem spring_model=new ChannelItem();
							spring_model.setIcon("");
							spring_model.setCount("438");
							spring_model.setDatas(new ArrayList<ChannelItem>());
							spring_model.setHaveChild("0");
							spring_model.setID("42");
							spring_model.setName("春节祝福语");
							intentSpringActivity.putExtra("model", spring_model);
							startActivity(intentSpringActivity);
							myActivity.overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
							break;
						case 1://生日问候
							Intent intent=new Intent(myActivity,MessageActivity.class);
							ChannelItem model=new ChannelItem();
							model.setIcon("");
							model.setCount("438");
							model.setDatas(new ArrayList<ChannelItem>());
							model.setHaveChild("0");
							model.setID("4");
							model.setName("生日祝福语");
							intent.putExtra("model", model);
							startActivity(intent);
							myActivity.overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
							break;
						case 2://思念短信
							Intent intentLoveActivity=new Intent(myActivity,MessageActivity.class);
							ChannelItem love_model=new ChannelItem();
							love_model.setIcon("");
							love_model.setCount("438");
							love_model.setDatas(new ArrayList<ChannelItem>());
							love_model.setHaveChild("0");
							love_model.setID("34");
							love_model.setName("思念短信");
							intentLoveActivity.putExtra("model", love_model);
							startActivity(intentLoveActivity);
							myActivity.overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
							break;
						case 3://搞笑
							Intent intent4=new Intent(myActivity,HomeDetailActivity.class);
							intent4.putExtra("Flag", -6);
							startActivity(intent4);
							myActivity.overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
							break;
						default:
							break;
						}
					}
				});
			return imageViews.get(position);
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
		
		}

		/**
		 * Returns null because the adapter keeps no state; the slides are rebuilt in onCreateView
		 * instead.
		 */
		public Parcelable saveState() {
			return null;
		}

		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		public class ViewHolder {
			ImageView img;
		}

	}
	
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		
		/**
		 * Slide index of the dot now highlighted. It starts at 0 because initImage highlights dot
		 * 0.
		 */
		private int oldPosition = 0;
		
		public void onPageSelected(int position) {
			// Maps a pager position to a slide index assuming one extra page at each end. With 4
			// slides, position 0 gives 3, position 5 gives 0, and position 2 gives 1.
			int realPosition = position;
            if (realPosition == 0) {
                realPosition = mAdapter.getCount() - 1;
            } else if (realPosition == mAdapter.getCount() + 1) {
                realPosition = 0;
            } else {
                realPosition = position - 1;
            }
            currentItem = position;
            // The modulo keeps the index within the number of slides.
            tv_title.setText(titles.get(realPosition%imageViews.size()));
			// The old dot is cleared before the new one is lit, so when both are the same dot it
			// ends up lit.
			dots.get(oldPosition).setBackgroundResource(R.drawable.viewpage_bottom_dot);
			dots.get(realPosition % imageViews.size()).setBackgroundResource(R.drawable.viewpage_bottom_current_dot);
			oldPosition = realPosition % imageViews.size();
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int arg0) {
		}

	}
	
	/**
     * 定时切换幻灯片
     * 
     */
    private class ScrollTask implements Runnable {

        public void run() {
            // Runs on the executor thread. It only reads the current item and posts a message,
            // because the pager must be changed on the main thread by handler.
            synchronized (viewPager) {
                // Reading the pager here means a manual swipe is counted before handler adds one.
                currentItem = viewPager.getCurrentItem();
                Message message = new Message();
                // 1 is the only value of what that handler acts on.
                message.what = 1;
                handler.sendMessage(message);
            }
        }
    }
    
    /**
     * 接受子线程传递过来的数据
     * 
     */
    public Handler handler = new Handler() {
    	
        @Override
        public void handleMessage(Message msg) {
        	 if (Thread.currentThread().isInterrupted()) {
                 return;
             }
             if (msg.getData() == null)
                 return;  //没有数据进行返回
          
            switch (msg.what) {
            case 1:
                // There is nothing to scroll until initImage has built the dots.
                if (dots == null || dots.size() == 0) 
                    return;
               
                // Counts over the slides plus two pages and wraps to 0. With 4 dots the modulus is
                // 6, so 4 goes to 5 and 5 goes to 0.
                currentItem = (currentItem + 1) % (dots.size()+2); //选择是分页的哪个视图
                //改变当前的滑动的页面(视图)
                viewPager.setCurrentItem(currentItem);
                
                break;
        
            }

        }
    };
    
	@Override
	public void onStart() {
		// Delay and period are both four seconds, so the first slide change comes four seconds
		// after the fragment starts.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(
                new ScrollTask(), 4, 4, TimeUnit.SECONDS);
		super.onStart();
	}
	
	@Override
	public void onStop() {
		// 当Activity不可见的时候停止切换
        scheduledExecutorService.shutdown();
		// shutdown stops further ScrollTask runs, but a message already sent can still reach
		// handler.
		super.onStop();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	private AdView adView;
	private RelativeLayout baidu_adv;
	@Override
	public void onDestroy() {
		// Releases the banner returned by Utils.addAdv in onCreateView.
		if(adView!=null)
			adView.destroy();
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume, so Umeng analytics times the span in which the
		// fragment is resumed, under the name HomeFragment.
		MobclickAgent.onPageEnd("HomeFragment");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HomeFragment");
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Called by each tile as its OnRippleCompleteListener, and the tile's view id picks the
	 * target. The online tile sends MessageActivity a ChannelItem with ID 22 and parent ID -5. The
	 * other five tiles send HomeDetailActivity an int Flag.
	 */
	@Override
	public void onComplete(RippleView v) {
		Intent homeintent=null;
		switch (v.getId()) {
		case R.id.home_tophot_layout://今日焦点
			homeintent=new Intent(myActivity,HomeDetailActivity.class);
			homeintent.putExtra("Flag", -3);
			startActivity(homeintent);
			break;
		case R.id.home_dictionnary_layout://短信词典
			homeintent=new Intent(myActivity,HomeDetailActivity.class);
			homeintent.putExtra("Flag", -2);
			startActivity(homeintent);
			break;
		case R.id.home_online_layout://在线短信
			Intent hotintent=new Intent(myActivity,MessageActivity.class);
			ChannelItem modle=new ChannelItem();
			modle.setHaveChild("0");
			modle.setID("22");
			modle.setName("热点短信");
			modle.setParentID("-5");
			hotintent.putExtra("model", modle);
			startActivity(hotintent);
			break;
		case R.id.home_surname_layout://起名
			homeintent=new Intent(myActivity,HomeDetailActivity.class);
			homeintent.putExtra("Flag", -1);
			startActivity(homeintent);
			break;
		case R.id.home_fiveline_layout://搞笑图片
			homeintent=new Intent(myActivity,HomeDetailActivity.class);
			homeintent.putExtra("Flag", -6);
			startActivity(homeintent);
			break;
		case R.id.home_nametest_layout://名字测试
			homeintent=new Intent(myActivity,HomeDetailActivity.class);
			homeintent.putExtra("Flag", -4);
			startActivity(homeintent);
			break;
		default:
			break;
		}
	}
	
	
}
