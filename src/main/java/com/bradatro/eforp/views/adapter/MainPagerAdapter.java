/*
 * Feeds a fixed list of fragments to a ViewPager. The first time a page is needed, its fragment is
 * added to the FragmentManager; after that only the fragment's view moves in and out of the pager.
 * The constructor installs this object as the pager's adapter and page listener. onPageSelected
 * forwards each selection to the optional OnExtraPageChangeListener.
 */
package com.bradatro.eforp.views.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 把fragment的界面放进ViewPager：自己设置为pager的adapter并报告每次翻页；
 * fragment一直保留，翻走时只移除它的界面。是否可见(setUserVisibleHint)由翻页监听决定。
 */
public class MainPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    public interface OnExtraPageChangeListener {
        void onExtraPageSelected(int i);
    }

    private final FragmentManager fragmentManager;
    private final ArrayList<Fragment> fragments;
    private OnExtraPageChangeListener onExtraPageChangeListener;

    public MainPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager, ArrayList<Fragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
        // The list must already hold every fragment, because from here on the pager takes its page
        // count from it.
        viewPager.setAdapter(this);
        viewPager.setOnPageChangeListener(this);
    }

    public void setOnExtraPageChangeListener(OnExtraPageChangeListener listener) {
        onExtraPageChangeListener = listener;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the fragment itself, so a view matches only if it is that fragment's
        // root view.
        return view == ((Fragment) object).getView();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        if (!fragment.isAdded()) {
            // Added without a container under a tag such as DrawKnowledgeFragment2 for position 2,
            // then run at once so that getView below already returns the fragment's view.
            fragmentManager.beginTransaction().add(fragment, fragment.getClass().getSimpleName() + position).commit();
            fragmentManager.executePendingTransactions();
        }
        // A view still attached to a parent is not added again; destroyItem detaches it, so a
        // returning page is re-attached here.
        if (fragment.getView().getParent() == null) {
            container.addView(fragment.getView());
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view leaves the pager; the fragment stays added and keeps its view for the next
        // instantiateItem.
        container.removeView(((Fragment) object).getView());
    }

    @Override
    public void onPageSelected(int position) {
        if (onExtraPageChangeListener != null) {
            onExtraPageChangeListener.onExtraPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
