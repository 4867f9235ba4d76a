/*
 * Draws the scan target over the camera preview and tells callers where it lies: getFocusRect
 * centres a square of getBoxWidth() times focusBoxScale in the view, and onDraw darkens the four
 * bands around it before drawBox strokes it. Subclasses change only the box width, the rect or
 * drawBox, so the mask always follows whatever rect they return. updateDetectResult, drawMask and
 * setRectColor redraw through postInvalidate, so they can be called off the UI thread. The loupe
 * fields and corner bitmaps are prepared here, but nothing in this class draws them; LupeView
 * does.
 */
package com.selvara.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.S2i.s2i.R;
import com.selvara.s2idetect.SlaviDetectResult;
import com.selvara.s2idetect.SlaviDetectState;
import com.selvara.s2iopencv.OpenCVDetectParam;
import com.selvara.util.Constants;

/**
 * The focus box over the camera preview: a square of Constants.getFocusBoxWidth() (times the box
 * scale) in the middle of the view, drawn in the colour of the last detection, with the area
 * around it darkened when the mask is on.
 */
public class FocusView extends View {
    /**
     * Public and rewritten by every getFocusRect call, so it holds the box side as last computed,
     * in pixels.
     */
    public int focusBoxWidth;
    protected String buttonName;
    protected OpenCVDetectParam detectParam;
    /**
     * Multiplies the box side; 1 keeps the width given by getBoxWidth().
     */
    protected float focusBoxScale = 1f;
    protected boolean showDetect = true;
    protected boolean touchDown;
    protected SlaviDetectResult detectResult;
    /**
     * On by default, so the area around the box starts darkened.
     */
    protected boolean isMask = true;
    protected final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint maskPaint = new Paint();

    // The loupe frame (LupeView): a grey border a little inside the screen width around the centre
    // of the view, corner images (green while the last detection found the code) and a red circle.
    protected boolean m_bChangeColor;
    protected float mRadius;
    protected float m_fScreenWidth;
    protected float mCenterX;
    protected float mCenterY;
    /**
     * In dp: every use multiplies it by m_fScale, the display density, so 20 means 20 dp inside
     * each screen edge.
     */
    protected float mOutBorderEdge = 20;
    protected float m_fScale;
    /**
     * Divides the frame's half-height; 1 makes the frame square.
     */
    protected float mFInsideScale = 1;
    protected final Paint mRedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint m_objPaintRect = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Bitmap m_objCornerLUBmp;
    protected Bitmap m_objCornerRUBmp;
    protected Bitmap m_objCornerLDBmp;
    protected Bitmap m_objCornerRDBmp;
    protected Bitmap m_objBigCornerBitmap1;
    protected Bitmap m_objBigCornerBitmap2;
    protected Bitmap m_objBigCornerBitmap3;
    protected Bitmap m_objBigCornerBitmap4;

    public FocusView(Context context) {
        this(context, null);
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(4);
        rectPaint.setColor(Color.WHITE);
        // ARGB value of roughly half-opaque black, so the preview stays visible under the mask.
        maskPaint.setColor(0x88000000);
        // Density and screen width are read once here; the loupe frame is sized from the screen
        // width, not from the view's own width.
        m_fScale = getResources().getDisplayMetrics().density;
        m_fScreenWidth = getResources().getDisplayMetrics().widthPixels;
        m_objPaintRect.setStyle(Paint.Style.STROKE);
        // A 2 dp stroke, scaled by density.
        m_objPaintRect.setStrokeWidth(2 * m_fScale);
        m_objPaintRect.setColor(Color.GRAY);
    }

    /** Loads the corner images of the loupe frame (grey, and green for a found code). */
    protected void loadCornerBitmaps() {
        // LupeView calls this from its constructors; it must run before any corners are drawn,
        // since the bitmaps stay null until then.
        m_objCornerLUBmp = BitmapFactory.decodeResource(getResources(), R.drawable.s2i_frame_01);
        m_objCornerRUBmp = BitmapFactory.decodeResource(getResources(), R.drawable.s2i_frame_02);
        m_objCornerLDBmp = BitmapFactory.decodeResource(getResources(), R.drawable.s2i_frame_03);
        m_objCornerRDBmp = BitmapFactory.decodeResource(getResources(), R.drawable.s2i_frame_04);
        m_objBigCornerBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.s2i_green_frame_01);
        m_objBigCornerBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.s2i_green_frame_02);
        m_objBigCornerBitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.s2i_green_frame_03);
        m_objBigCornerBitmap4 = BitmapFactory.decodeResource(getResources(), R.drawable.s2i_green_frame_04);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCenterX = w / 2f;
        mCenterY = h / 2f;
        // The circle radius is half the scaled box side, so the red circle matches the box: a 600
        // px box at scale 1 gives a radius of 300. It is recomputed only on a size change, so a
        // later setFocusBoxScale leaves it as it was.
        mRadius = getBoxWidth() * focusBoxScale / 2f;
    }

    /** The grey border of the loupe frame, as high as it is wide. */
    protected void drawGrayBorder(Canvas canvas) {
        // Half the frame side is half the screen width minus the edge margin: width 1080 with a 20
        // dp edge at density 2 gives 540 − 40 = 500.
        float half = m_fScreenWidth / 2 - mOutBorderEdge * m_fScale;
        canvas.drawRect(mCenterX - half, mCenterY - half / mFInsideScale, mCenterX + half, mCenterY + half / mFInsideScale, m_objPaintRect);
    }

    public void setButtonName(String name) {
        buttonName = name;
        // The name also becomes the content description that accessibility services read.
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
        // The colour flag is true only for a result whose detectState equals the ordinal of
        // ENUM_DETECT_S2I_SUCCESS; a null result clears it.
        m_bChangeColor = result != null && result.detectState == SlaviDetectState.DetectState.ENUM_DETECT_S2I_SUCCESS.ordinal();
        postInvalidate();
    }

    /**
     * Colour and opacity of the box; flash true redraws at once.
     */
    public void setRectColor(int color, float alpha, boolean flash) {
        rectPaint.setColor(color);
        // alpha is a fraction from 0 to 1 scaled to 0..255, so 0.5 gives 127; it is set after
        // setColor because setColor replaces the alpha as well.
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
        // The whole view height by default; QrFocusView returns the box side instead.
        return getHeight();
    }

    /** Side of the box (screen pixels, before the box scale) of the mode that shows this view. */
    protected int getBoxWidth() {
        return Constants.getFocusBoxWidth();
    }

    /** The box in view coordinates. */
    public Rect getFocusRect() {
        // The cast comes after scaling, so the side rounds down: 600 at scale 1.5 gives 900, and
        // 601 at 0.5 gives 300.
        focusBoxWidth = (int) (getBoxWidth() * focusBoxScale);
        // Integer division centres the box and puts any odd pixel on the right and bottom.
        // Example: a 1080×1920 view with side 648 gives left 216 and top 636.
        int left = (getWidth() - focusBoxWidth) / 2;
        int top = (getHeight() - focusBoxWidth) / 2;
        return new Rect(left, top, left + focusBoxWidth, top + focusBoxWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Recomputed on every draw, so scale and size changes apply at once.
        Rect box = getFocusRect();
        if (isMask) {
            // Full-width strips above and below the box plus side strips only between its top and
            // bottom, so no area is darkened twice.
            canvas.drawRect(0, 0, getWidth(), box.top, maskPaint);
            canvas.drawRect(0, box.bottom, getWidth(), getHeight(), maskPaint);
            canvas.drawRect(0, box.top, box.left, box.bottom, maskPaint);
            canvas.drawRect(box.right, box.top, getWidth(), box.bottom, maskPaint);
        }
        // Drawn after the mask so the mask does not dim the stroke.
        drawBox(canvas, box);
    }

    protected void drawBox(Canvas canvas, Rect box) {
        canvas.drawRect(box, rectPaint);
    }
}
