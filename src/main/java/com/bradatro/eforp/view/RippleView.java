/*
 * Draws a growing circle over its children from the touch point after each click, then after
 * DURATION ms clears it and calls the completion listener. onTouchEvent records where the finger
 * went down, performClick starts the timer and the draw loop, and dispatchDraw repaints frame by
 * frame until the posted reset runs.
 */
package com.bradatro.eforp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 点击时显示水波纹，波纹结束后回调onComplete
 */
public class RippleView extends RelativeLayout {
    private static final int DURATION = 200;

    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRippleCompleteListener onCompletionListener;
    private long mRippleStart = -1;
    private float mX = -1, mY = -1;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0x44FFFFFF);
        setWillNotDraw(false);
        // Clickable so that a tap reaches performClick even when no click listener is set.
        setClickable(true);
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mX = event.getX();
            mY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // Normal click listeners run here first; the completion listener follows DURATION ms
        // later.
        boolean handled = super.performClick();
        // With no recorded touch, as for a click from code or a key, the ripple starts at the
        // centre.
        if (mX < 0) {
            mX = getWidth() / 2f;
            mY = getHeight() / 2f;
        }
        mRippleStart = SystemClock.uptimeMillis();
        invalidate();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mRippleStart = -1;
                // Resetting mX lets the next non-touch click fall back to the centre.
                mX = -1;
                invalidate();
                if (onCompletionListener != null) {
                    onCompletionListener.onComplete(RippleView.this);
                }
            }
        }, DURATION);
        return handled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mRippleStart >= 0) {
            // The radius grows linearly to the longer side: 100 ms into a 300x100 view gives 150.
            float fraction = Math.min(1f, (SystemClock.uptimeMillis() - mRippleStart) / (float) DURATION);
            canvas.drawCircle(mX, mY, fraction * Math.max(getWidth(), getHeight()), mPaint);
            // Invalidating from draw schedules the next frame, until the reset sets mRippleStart
            // back to -1.
            invalidate();
        }
    }
}
