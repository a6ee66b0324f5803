/*
 * A TextView offering badge calls of which only hide has an effect: the target is not kept and the
 * position and margin setters do nothing.
 */
package com.bradatro.eforp.views.custom;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * 菜单项上的数字角标；目前一直隐藏，所以位置和边距不起作用
 */
public class BadgeView extends TextView {

    public BadgeView(Context context, View target) {
        super(context);
    }

    public void setBadgePosition(int layoutPosition) {
    }

    public void setBadgeMargin(int badgeMargin) {
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
