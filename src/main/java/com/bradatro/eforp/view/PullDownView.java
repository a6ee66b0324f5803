/*
 * Hosts a ScrollOverListView that fills the layout, plus a text footer, and turns scrolling near
 * the end into onMore calls. The same OnPullDownListener is given to the list view for
 * pull-to-refresh. The owner calls RefreshComplete and notifyDidMore when each request finishes.
 * Auto-loading needs enableAutoFetchMore(true, ...) and addFootView, and fires once until
 * notifyDidMore clears the in-progress flag.
 */
package com.bradatro.eforp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、滑到底部自动加载更多的列表
 */
public class PullDownView extends LinearLayout implements AbsListView.OnScrollListener {

    public interface OnPullDownListener {
        /** 下拉刷新 */
        void onRefresh();

        /** 加载更多 */
        void onMore();
    }

    private static final String FOOTER_MORE = "更多";
    private static final String FOOTER_LOADING = "加载中...";

    private final ScrollOverListView mListView;
    private final TextView mFooterView;
    private OnPullDownListener mOnPullDownListener;
    private boolean mIsAutoFetchMore;
    /**
     * Default 1: loading starts once the last row, the footer, comes into view.
     */
    private int mAutoFetchIndex = 1;
    /**
     * Set when onMore fires and cleared only by notifyDidMore, so only one load runs at a time.
     */
    private boolean mIsFetchMoreing;
    /**
     * Makes repeated add and remove calls do nothing, and gates auto-loading.
     */
    private boolean mIsFooterAdded;

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mListView = new ScrollOverListView(context);
        mListView.setOnScrollListener(this);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setPadding(0, 20, 0, 20);
        mFooterView.setText(FOOTER_MORE);
    }

    public ScrollOverListView getListView() {
        return mListView;
    }

    public void setOnPullDownListener(OnPullDownListener listener) {
        mOnPullDownListener = listener;
        // Also written to the list view's field, so both share one listener.
        mListView.mOnPullDownListener = listener;
    }

    /** 刷新结束，头部复原 */
    public void RefreshComplete() {
        // Puts the list view into its DONE state, then has it redraw its header for that state.
        mListView.setState(ScrollOverListView.DONE);
        mListView.changeHeaderViewByState();
    }

    /** 加载更多结束，底部复原 */
    public void notifyDidMore() {
        mIsFetchMoreing = false;
        mFooterView.setText(FOOTER_MORE);
    }

    public void addFootView() {
        if (!mIsFooterAdded) {
            // Added as not selectable, so tapping the footer does not count as choosing an item.
            mListView.addFooterView(mFooterView, null, false);
            mIsFooterAdded = true;
        }
    }

    public void removeFootView() {
        if (mIsFooterAdded) {
            mListView.removeFooterView(mFooterView);
            mIsFooterAdded = false;
        }
    }

    /**
     * @param index 离最后一行还有几行时开始加载
     */
    public void enableAutoFetchMore(boolean enable, int index) {
        mIsAutoFetchMore = enable;
        mAutoFetchIndex = index;
    }

    public void setHideFooter() {
        // Only hides the text; the footer stays added, so auto-loading can still fire.
        mFooterView.setVisibility(View.GONE);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mIsAutoFetchMore && mIsFooterAdded && !mIsFetchMoreing && mOnPullDownListener != null
                && firstVisibleItem + visibleItemCount + mAutoFetchIndex > totalItemCount) {
            mIsFetchMoreing = true;
            mFooterView.setText(FOOTER_LOADING);
            mOnPullDownListener.onMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
