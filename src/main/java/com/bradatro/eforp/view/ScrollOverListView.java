/*
 * A ListView with a text header that a negative top padding keeps hidden until a downward drag
 * that starts at the first row pulls it into view. onTouchEvent moves the state through
 * PULL_TO_REFRESH and RELEASE_TO_REFRESH as the finger moves. On release it either enters
 * REFRESHING and calls mOnPullDownListener.onRefresh or falls back to DONE. setState only stores a
 * state, so callers follow it with changeHeaderViewByState to update the header.
 */
package com.bradatro.eforp.view;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带下拉刷新头部的ListView：在顶部往下拉过头部高度后松开，头部显示刷新中并回调onRefresh
 */
public class ScrollOverListView extends ListView {
    public static final int RELEASE_TO_REFRESH = 0;
    public static final int PULL_TO_REFRESH = 1;
    public static final int REFRESHING = 2;
    public static final int DONE = 3;
    /**
     * Indexed by the state constants 0 to 3, so the order here must match them.
     */
    private static final String[] STATE_TEXTS = {"松开刷新", "下拉刷新", "正在刷新...", "下拉刷新"};
    /** 手指移动距离与头部露出距离之比 */
    private static final int RATIO = 3;

    private final TextView mHeadView;
    private final int mHeadContentHeight;
    private int mState = DONE;
    /**
     * Y where the pull began, or -1 while no pull is tracked.
     */
    private float mStartY = -1;
    PullDownView.OnPullDownListener mOnPullDownListener;

    public ScrollOverListView(Context context) {
        super(context);
        mHeadView = new TextView(context);
        mHeadView.setGravity(Gravity.CENTER);
        mHeadView.setPadding(0, 0, 0, 20);
        mHeadView.setText(STATE_TEXTS[DONE]);
        mHeadView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mHeadView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Measured once with no size limits; this height is both how far the header hides in DONE
        // and how far the pull must go to reach RELEASE_TO_REFRESH.
        mHeadContentHeight = mHeadView.getMeasuredHeight();
        addHeaderView(mHeadView, null, false);
        changeHeaderViewByState();
    }

    public void setState(int state) {
        mState = state;
    }

    public void changeHeaderViewByState() {
        mHeadView.setText(STATE_TEXTS[mState]);
        if (mState == REFRESHING) {
            mHeadView.setPadding(0, 20, 0, 20);
        } else if (mState == DONE) {
            mHeadView.setPadding(0, -mHeadContentHeight, 0, 20);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Tracking starts on the down only if the first row is visible.
                mStartY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag that begins lower down starts tracking from the point where the list
                // first reaches its top.
                if (mStartY < 0 && getFirstVisiblePosition() == 0) {
                    mStartY = event.getY();
                }
                // Finger travel is divided by RATIO; with a 40 px header, a 150 px drag gives 50,
                // RELEASE_TO_REFRESH and top padding 10, while 60 px gives 20, PULL_TO_REFRESH and
                // padding -20.
                int pull = (int) (event.getY() - mStartY) / RATIO;
                if (mStartY >= 0 && mState != REFRESHING && pull > 0) {
                    mState = pull >= mHeadContentHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
                    changeHeaderViewByState();
                    mHeadView.setPadding(0, pull - mHeadContentHeight, 0, 20);
                    // Consuming the move stops the list from scrolling while the header is pulled;
                    // upward drags and drags during REFRESHING fall through to normal scrolling.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mStartY = -1;
                // Releasing past the threshold starts the refresh and keeps the header shown;
                // releasing short of it hides the header again.
                if (mState == RELEASE_TO_REFRESH) {
                    mState = REFRESHING;
                    changeHeaderViewByState();
                    if (mOnPullDownListener != null) {
                        mOnPullDownListener.onRefresh();
                    }
                } else if (mState == PULL_TO_REFRESH) {
                    mState = DONE;
                    changeHeaderViewByState();
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
