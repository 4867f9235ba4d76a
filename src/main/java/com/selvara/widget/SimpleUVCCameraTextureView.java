/*
 * A TextureView that, once given a positive width-to-height ratio, measures itself to the largest
 * box of that ratio inside the space its parent offers, with padding kept outside the ratio.
 * setAspectRatio stores the ratio and asks for a new layout only when the ratio changes, and
 * onMeasure reads it on the next measure pass. The onPause and onResume of
 * AspectRatioViewInterface do nothing here.
 */
package com.selvara.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * UVC 摄像头预览用的 TextureView：按设置的宽高比（宽/高）测量自身。
 */
public class SimpleUVCCameraTextureView extends TextureView implements AspectRatioViewInterface {
    /**
     * Negative by default, so until a positive ratio is set the view measures as a plain
     * TextureView.
     */
    private double mRequestedAspect = -1.0;

    public SimpleUVCCameraTextureView(Context context) {
        this(context, null, 0);
    }

    public SimpleUVCCameraTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleUVCCameraTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A ratio of 0 or less keeps the size the layout gives.
     */
    @Override
    public void setAspectRatio(double aspectRatio) {
        // The comparison is exact, so setting the same ratio again skips requestLayout and costs
        // no layout pass.
        if (mRequestedAspect != aspectRatio) {
            mRequestedAspect = aspectRatio;
            requestLayout();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    /**
     * Shrinks the width or the height (padding aside) so that the view has the requested ratio.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRequestedAspect > 0) {
            int horizontalPadding = getPaddingLeft() + getPaddingRight();
            int verticalPadding = getPaddingTop() + getPaddingBottom();
            int width = MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
            int height = MeasureSpec.getSize(heightMeasureSpec) - verticalPadding;
            // A spec of size zero, or padding as large as the space, leaves both specs as the
            // parent gave them.
            if (width > 0 && height > 0) {
                // Example at ratio 4/3: a 1000x600 content area gives 1000 > 800, so the width
                // drops to 800; a 600x1000 area keeps the width and the height becomes 600 / (4/3)
                // = 450.
                if (width > height * mRequestedAspect) {
                    width = (int) (height * mRequestedAspect);
                } else {
                    height = (int) (width / mRequestedAspect);
                }
                // Padding is added back and both specs become EXACTLY, so super.onMeasure takes
                // these sizes without change.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width + horizontalPadding, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + verticalPadding, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
