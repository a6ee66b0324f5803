/*
 * Decorates another BaseAdapter: every data, view-type and observer call goes straight to the
 * wrapped adapter, and getView adds a scale-in animation to a row the first time its position
 * appears. Because observers register on the wrapped adapter, its notifyDataSetChanged reaches the
 * list directly.
 */
package com.bradatro.eforp.views.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * 包装一个adapter，每一行第一次显示时从scaleFrom放大到原大小
 */
public class ScaleInAnimationAdapter extends BaseAdapter {
    private static final int DURATION = 300;
    private final BaseAdapter mDecoratedBaseAdapter;
    private final float mScaleFrom;
    private ListView mListView;
    /**
     * Highest position animated so far; it only grows, so a position already reached is not
     * animated again, even after a data change.
     */
    private int mLastAnimatedPosition = -1;

    public ScaleInAnimationAdapter(BaseAdapter baseAdapter, float scaleFrom) {
        mDecoratedBaseAdapter = baseAdapter;
        mScaleFrom = scaleFrom;
    }

    /** 设置后才有动画 */
    public void setListView(ListView listView) {
        mListView = listView;
    }

    @Override
    public int getCount() {
        return mDecoratedBaseAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mDecoratedBaseAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mDecoratedBaseAdapter.getItemId(position);
    }

    @Override
    public int getViewTypeCount() {
        return mDecoratedBaseAdapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mDecoratedBaseAdapter.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = mDecoratedBaseAdapter.getView(position, convertView, parent);
        // Scrolling down animates each new position once; scrolling back up animates nothing.
        if (mListView != null && position > mLastAnimatedPosition) {
            mLastAnimatedPosition = position;
            // Scales both axes from mScaleFrom to full size around the row's centre; with 0.8 a
            // row grows from 80% to 100% over 300 ms.
            Animation animation = new ScaleAnimation(mScaleFrom, 1f, mScaleFrom, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(DURATION);
            view.startAnimation(animation);
        }
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mDecoratedBaseAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDecoratedBaseAdapter.unregisterDataSetObserver(observer);
    }
}
