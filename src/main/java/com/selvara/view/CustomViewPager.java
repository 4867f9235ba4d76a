/*
 * Makes the pager's height match its tallest child, so it can sit inside a scrolling parent that
 * gives it no fixed height.
 */
package com.selvara.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager as tall as its tallest page, so it can sit inside a scrolling result page.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each page is measured with an unspecified height so that it reports its full natural
            // height.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // With no pages measured, height stays 0 and the parent's spec is passed through
        // unchanged.
        super.onMeasure(widthMeasureSpec, height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) : heightMeasureSpec);
    }

    /**
     * Measures again once the page at position is shown.
     */
    public void resetHeight(int position) {
        // requestLayout runs onMeasure again, which re-measures all attached pages; the position
        // itself is not used.
        requestLayout();
    }
}
