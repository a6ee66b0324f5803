package com.bradatro.eforp.views.custom;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * 菜单项上的数字角标
 */
public class BadgeView extends TextView {
    private View target;
    private int badgePosition;
    private int badgeMargin;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
    }

    public void setBadgePosition(int layoutPosition) {
        badgePosition = layoutPosition;
    }

    public void setBadgeMargin(int badgeMargin) {
        this.badgeMargin = badgeMargin;
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
