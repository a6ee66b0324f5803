/*
 * A ViewPager with only the layout-inflation constructor and unchanged paging behaviour.
 */
package com.bradatro.eforp.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 主页面和栏目页面的ViewPager
 */
public class MainViewPager extends ViewPager {
    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
