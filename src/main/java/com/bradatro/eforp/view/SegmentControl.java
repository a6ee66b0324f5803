/*
 * A View that only passes its context and XML attributes to View and adds no drawing or behaviour
 * of its own.
 */
package com.bradatro.eforp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 分段选择控件；界面上还没有用到
 */
public class SegmentControl extends View {
    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
