/*
 * When the scroll is already at the top or the bottom, a further pull moves the child by half the
 * finger's distance through translationY, and on release the child animates back to 0. Normal
 * scrolling is left to ScrollView, which gets every event after the offset is applied.
 */
package com.selvara.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 回弹 ScrollView：拉过顶端或底端时内容随手指移动（一半距离），松手后弹回原位。
 */
public class ReboundScrollView extends ScrollView {
    /**
     * -1 means no previous finger position, so the first move of a gesture only records its y.
     */
    private float mLastY = -1;

    public ReboundScrollView(Context context) {
        super(context);
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (mLastY >= 0) {
                        float dy = ev.getY() - mLastY;
                        boolean atTop = getScrollY() == 0;
                        // At the bottom when the visible bottom edge reaches the child's height; a
                        // child shorter than the view is at the top and at the bottom at once.
                        boolean atBottom = getScrollY() + getHeight() >= content.getHeight();
                        // The offset keeps following while the child is already displaced, even
                        // when the finger reverses, so the pull can shrink smoothly back toward 0.
                        if ((atTop && (dy > 0 || content.getTranslationY() > 0))
                                || (atBottom && (dy < 0 || content.getTranslationY() < 0))) {
                            // Halving dy makes the content move at half the finger's speed: a 100
                            // px pull moves it 50 px.
                            content.setTranslationY(content.getTranslationY() + dy / 2);
                        }
                    }
                    mLastY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mLastY = -1;
                    // Lifting the finger or cancelling resets tracking and eases the child back to
                    // its resting place over 200 ms.
                    content.animate().translationY(0).setDuration(200).start();
                    break;
                default:
                    // Down and any other action only record y, so the next move measures from
                    // there.
                    mLastY = ev.getY();
                    break;
            }
        }
        // ScrollView still handles every event, so the pull offset and normal scrolling happen
        // together.
        return super.onTouchEvent(ev);
    }
}
