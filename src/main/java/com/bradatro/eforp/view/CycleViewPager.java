/*
 * Wraps any PagerAdapter in an inner adapter that puts a copy of the last page before the first
 * page and a copy of the first page after the last, mapping each wrapper position back through
 * toRealPosition. The constructor installs the only listener the real ViewPager sees. That
 * listener forwards events to the one stored by setOnPageChangeListener and, when scrolling
 * settles on an end copy, jumps to the matching real page.
 */
package com.bradatro.eforp.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 循环的ViewPager：N页的adapter显示为N+2个位置，位置0显示最后一页，位置N+1显示第一页；
 * 滑到两端停下后无动画地跳到对应的真实位置，所以可以一直往一个方向翻。
 * 页面监听收到的是这N+2个位置。
 */
public class CycleViewPager extends ViewPager {
    private PagerAdapter mAdapter;
    /**
     * Kept apart from ViewPager's own listener slot, which holds the constructor's forwarding
     * listener, so setting this never replaces the wrap-around logic.
     */
    private OnPageChangeListener mOnPageChangeListener;

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Example with 3 pages (5 positions): settling on 0 jumps to 3, the last real
                // page; settling on 4 jumps to 1, the first.
                if (state == SCROLL_STATE_IDLE && mAdapter != null) {
                    int count = mAdapter.getCount();
                    if (getCurrentItem() == 0) {
                        // No animation, and both positions show the same page, so the user does
                        // not see the jump.
                        setCurrentItem(count, false);
                    } else if (getCurrentItem() == count + 1) {
                        setCurrentItem(1, false);
                    }
                }
                // The jump happens before the state is forwarded, so the outer listener sees IDLE
                // only after the position is corrected.
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    @Override
    public void setAdapter(final PagerAdapter adapter) {
        // The original is kept for counting and position mapping; the base class only ever sees
        // the wrapper below.
        mAdapter = adapter;
        super.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // An empty adapter stays empty instead of becoming 2, which also keeps
                // toRealPosition from dividing by zero.
                return adapter.getCount() == 0 ? 0 : adapter.getCount() + 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return adapter.isViewFromObject(view, object);
            }

            @Override
            public void startUpdate(ViewGroup container) {
                adapter.startUpdate(container);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Page creation and removal use real indices, so the original adapter never sees
                // the extra positions.
                return adapter.instantiateItem(container, toRealPosition(position));
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                adapter.destroyItem(container, toRealPosition(position), object);
            }

            @Override
            public void finishUpdate(ViewGroup container) {
                adapter.finishUpdate(container);
            }
        });
        // Starts on position 1, the first real page, so the user can swipe either way at once.
        setCurrentItem(1, false);
    }

    /** 循环翻页，有页面时两个方向都能滑，外层的ViewPager据此把手指的横向拖动交给它 */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return mAdapter != null && mAdapter.getCount() > 0;
    }

    private int toRealPosition(int position) {
        int count = mAdapter.getCount();
        // Example with count 3: position 0 gives 2, 1 gives 0, and 4 gives 0; adding count keeps
        // position 0 from going negative.
        return (position - 1 + count) % count;
    }
}
