/*
 * Base for the app's FragmentActivities: onCreate adds the activity to a static list and then
 * calls the subclass's onMainCreate, and onDestroy removes it, so exitApp can finish every live
 * page. dispatchTouchEvent sees each touch before any view does and reports each down-up pair
 * through onWaveTouchUp. When setNeedBackGesture(true) has been called, it also turns a long
 * rightward swipe into a back press. Static helpers pass toasts and the loading dialog on to
 * shared utilities.
 */
package com.bradatro.eforp.views.base.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradatro.eforp.system.EforpApplication;
import com.bradatro.eforp.utils.PublicMethod;
import com.bradatro.eforp.view.ClearEditText;
import com.bradatro.eforp.view.LoadingDialog;

import java.util.ArrayList;

/**
 * 除主页面外所有页面的基类：记录打开的页面以便一起退出，转发每次触摸的起止点，可选右滑返回
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Shared by all subclasses; an entry lives from onCreate to onDestroy.
     */
    private static final ArrayList<Activity> activities = new ArrayList<Activity>();

    protected LinearLayout layout_back;
    protected LinearLayout layout_search;
    protected ClearEditText mClearEditText;
    protected TextView topBar_title;
    protected Context mContext;
    protected Activity mActivity;
    private boolean mNeedBackGesture = false;
    private Point mDownPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before onMainCreate so subclasses can use mContext and mActivity while building
        // their views.
        mContext = this;
        mActivity = this;
        activities.add(this);
        onMainCreate(savedInstanceState);
    }

    protected abstract void onMainCreate(Bundle savedInstanceState);

    /**
     * 一次触摸结束时调用，p1为按下的点，p2为抬起的点
     */
    public abstract void onWaveTouchUp(View view, Point p1, Point p2);

    @Override
    protected void onDestroy() {
        activities.remove(this);
        super.onDestroy();
    }

    public void setNeedBackGesture(boolean needBackGesture) {
        mNeedBackGesture = needBackGesture;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Raw screen coordinates, so the swipe is measured the same way whatever view is under
            // the finger.
            mDownPoint = new Point((int) ev.getRawX(), (int) ev.getRawY());
        } else if (ev.getAction() == MotionEvent.ACTION_UP && mDownPoint != null) {
            Point upPoint = new Point((int) ev.getRawX(), (int) ev.getRawY());
            int dx = upPoint.x - mDownPoint.x;
            int dy = Math.abs(upPoint.y - mDownPoint.y);
            // Called on every up that follows a recorded down, whether or not the back gesture is
            // on.
            onWaveTouchUp(getWindow().getDecorView(), mDownPoint, upPoint);
            // 向右滑过屏幕宽度的三分之一，且以水平方向为主
            if (mNeedBackGesture && dx > getWindow().getDecorView().getWidth() / 3 && dy < dx / 2) {
                // With a 480 px wide window the threshold is 160 px: a swipe from x 10 to 300 with
                // no vertical change (dx 290, dy 0, under 145) goes back.
                onBackPressed();
                // The up is consumed, so no view receives it once the page has gone back.
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public static void getScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Results go to static fields on EforpApplication, which hold them only after this has
        // run.
        EforpApplication.screenWidth = dm.widthPixels;
        EforpApplication.screenHeight = dm.heightPixels;
    }

    /**
     * 关闭所有打开的页面
     */
    public static void exitApp() {
        // Loops over a copy so activities leaving the list in onDestroy cannot disturb the
        // iteration.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
    }

    public static void showToastMessage(Context context, String message) {
        PublicMethod.showToastMessage(context, message);
    }

    public static void showProgressDialog(Activity activity, String message) {
        LoadingDialog.showLoadingDialog(activity, message);
    }

    public static void hideProgressDialog() {
        LoadingDialog.hideLoadingDialog();
    }
}
