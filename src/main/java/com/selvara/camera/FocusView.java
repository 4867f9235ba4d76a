package com.selvara.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.selvara.s2idetect.SlaviDetectResult;
import com.selvara.s2iopencv.OpenCVDetectParam;
import com.selvara.util.Constants;

/**
 * The focus box over the camera preview: a square of Constants.getFocusBoxWidth() (times the box
 * scale) in the middle of the view, drawn in the colour of the last detection, with the area
 * around it darkened when the mask is on.
 */
public class FocusView extends View {
    public int focusBoxWidth;
    protected String buttonName;
    protected OpenCVDetectParam detectParam;
    protected float focusBoxScale = 1f;
    protected boolean showDetect = true;
    protected boolean touchDown;
    protected SlaviDetectResult detectResult;
    protected boolean isMask = true;
    protected final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint maskPaint = new Paint();

    public FocusView(Context context) {
        super(context);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(4);
        rectPaint.setColor(Color.WHITE);
        maskPaint.setColor(0x88000000);
    }

    public void setButtonName(String name) {
        buttonName = name;
        setContentDescription(name);
    }

    public void setDetectParam(OpenCVDetectParam param) {
        detectParam = param;
    }

    public void setFocusBoxScale(float scale) {
        focusBoxScale = scale;
        invalidate();
    }

    public void setShowDetect(boolean show) {
        showDetect = show;
    }

    public void setTouchDown(boolean down) {
        touchDown = down;
    }

    public void updateDetectResult(SlaviDetectResult result) {
        detectResult = result;
        postInvalidate();
    }

    /**
     * Colour and opacity of the box; flash true redraws at once.
     */
    public void setRectColor(int color, float alpha, boolean flash) {
        rectPaint.setColor(color);
        rectPaint.setAlpha((int) (alpha * 255));
        if (flash) {
            postInvalidate();
        }
    }

    public int getRectColor() {
        return rectPaint.getColor();
    }

    public void drawMask(boolean mask) {
        isMask = mask;
        postInvalidate();
    }

    public int getPreviewHeight() {
        return getHeight();
    }

    /** The box in view coordinates. */
    public Rect getFocusRect() {
        focusBoxWidth = (int) (Constants.getFocusBoxWidth() * focusBoxScale);
        int left = (getWidth() - focusBoxWidth) / 2;
        int top = (getHeight() - focusBoxWidth) / 2;
        return new Rect(left, top, left + focusBoxWidth, top + focusBoxWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect box = getFocusRect();
        if (isMask) {
            canvas.drawRect(0, 0, getWidth(), box.top, maskPaint);
            canvas.drawRect(0, box.bottom, getWidth(), getHeight(), maskPaint);
            canvas.drawRect(0, box.top, box.left, box.bottom, maskPaint);
            canvas.drawRect(box.right, box.top, getWidth(), box.bottom, maskPaint);
        }
        drawBox(canvas, box);
    }

    protected void drawBox(Canvas canvas, Rect box) {
        canvas.drawRect(box, rectPaint);
    }
}
