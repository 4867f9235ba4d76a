/*
 * Layers the loupe frame over the standard box and mask: onDraw lets FocusView darken and stroke
 * the box, then adds the gray border, one of two corner sets and, optionally, the red circle.
 * updateDetectResult in FocusView sets the flag that picks the corner set, and setShowCircle
 * toggles the circle; both redraw through postInvalidate. The border and corners are placed from
 * the screen width and the view centre stored in onSizeChanged.
 */
package com.selvara.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.selvara.util.Constants;
import com.selvara.util.RLog;

/**
 * Focus view of the loupe mode, drawn on top of FocusView: a gray border, four corner bitmaps (green
 * set while m_bChangeColor is true, gray set otherwise) and, if enabled, a red circle with a
 * crosshair.
 */
public class LupeView extends FocusView {
    private boolean mShowRedCircle = false;

    public LupeView(Context context) {
        super(context);
        // The corner bitmaps must be loaded before the first draw, because onDraw draws one set
        // every time.
        loadCornerBitmaps();
    }

    public LupeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadCornerBitmaps();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The base view draws first, so everything below lands on top of it.
        super.onDraw(canvas);
        RLog.i("LJLCOLOR", "LupeView ");
        drawGrayBorder(canvas);
        if (m_bChangeColor) {
            drawOutsideGreenCorner(canvas);
        } else {
            drawOutGrayCorner(canvas);
        }
        // The circle goes last, so it sits above the border and the corners.
        if (mShowRedCircle)
            drawCircle(canvas);
    }

    /**
     * postInvalidate can be called from a non-UI thread. The redraw runs on the next frame.
     */
    public void setShowCircle(boolean bShowCircle) {
        mShowRedCircle = bShowCircle;
        postInvalidate();
        RLog.i("DW123", "mShowRedCircle" + mShowRedCircle);
    }

    private void drawCircle(Canvas canvas) {
        // This writes to the mRadius field itself, so the forced and clamped radius carries over
        // to later draws.
        if (Constants.getDeviceType().contains("GN5001")) {

            // A fixed radius for that device type, set before the clamp below so the clamp still
            // applies to it.
            mRadius = 300;
        }
        // Keeps the circle inside the screen width. On a 1080-wide screen the radius is capped at
        // 540.
        if (mRadius > m_fScreenWidth / 2) {
            mRadius = m_fScreenWidth / 2;
        }
        // The paint is reset on every call; the 8 px stroke is not scaled by density, unlike the
        // gray border.
        mRedPaint.setColor(Color.rgb(184, 43, 59));
        mRedPaint.setStrokeWidth(8);
        mRedPaint.setStyle(Paint.Style.STROKE);
        // Centred on the view centre, the same point the box is centred on, so the circle
        // surrounds the focus area.
        canvas.drawCircle(mCenterX, mCenterY, mRadius, mRedPaint);
        // The crosshair arms reach 20 px on each side of the centre, 40 px in total.
        canvas.drawLine(mCenterX - 20, mCenterY, mCenterX + 20, mCenterY, mRedPaint);
        canvas.drawLine(mCenterX, mCenterY - 20, mCenterX, mCenterY + 20, mRedPaint);
        RLog.i("DW123", "drawCircle=");
    }

    private void drawOutGrayCorner(Canvas canvas) {
        // Half-height of the frame. With width 1080, mOutBorderEdge*m_fScale 40 and mFInsideScale
        // 1, this is (540-40)/1 = 500, so the corners sit at centre Y ±500.
        int nInsideHeight = (int) (((m_fScreenWidth / 2) - mOutBorderEdge * m_fScale) / mFInsideScale);
        // Left corners start at the border's left edge; right corners are moved left by a bitmap
        // width so they end on the right edge, and bottom corners are moved up by their height so
        // they end on the bottom edge.
        canvas.drawBitmap(m_objCornerLUBmp, mCenterX - m_fScreenWidth / 2 + mOutBorderEdge * m_fScale, (mCenterY - nInsideHeight), m_objPaintRect);
        canvas.drawBitmap(m_objCornerRUBmp, (mCenterX + m_fScreenWidth / 2 - mOutBorderEdge * m_fScale) - m_objCornerRUBmp.getWidth(), (mCenterY - nInsideHeight), m_objPaintRect);
        canvas.drawBitmap(m_objCornerLDBmp, mCenterX - m_fScreenWidth / 2 + mOutBorderEdge * m_fScale, (mCenterY + nInsideHeight) - m_objCornerLDBmp.getHeight(), m_objPaintRect);
        canvas.drawBitmap(m_objCornerRDBmp, (mCenterX + m_fScreenWidth / 2 - mOutBorderEdge * m_fScale - m_objCornerRUBmp.getWidth()), (mCenterY + nInsideHeight) - m_objCornerRDBmp.getHeight(), m_objPaintRect);
    }

    private void drawOutsideGreenCorner(Canvas canvas) {
        // The same half-height as the gray corners, so both sets take the same positions.
        int nInsideHeight = (int) (((m_fScreenWidth / 2) - mOutBorderEdge * m_fScale) / mFInsideScale);

        canvas.drawBitmap(m_objBigCornerBitmap1, mCenterX - m_fScreenWidth / 2 + mOutBorderEdge * m_fScale, (mCenterY - nInsideHeight), m_objPaintRect);
        // Offsets use the gray corner bitmaps' sizes, so the green set lines up only if both sets
        // have the same dimensions.
        canvas.drawBitmap(m_objBigCornerBitmap2, (mCenterX + m_fScreenWidth / 2 - mOutBorderEdge * m_fScale) - m_objCornerRUBmp.getWidth(), (mCenterY - nInsideHeight), m_objPaintRect);
        canvas.drawBitmap(m_objBigCornerBitmap3, mCenterX - m_fScreenWidth / 2 + mOutBorderEdge * m_fScale, (mCenterY + nInsideHeight) - m_objCornerLDBmp.getHeight(), m_objPaintRect);
        canvas.drawBitmap(m_objBigCornerBitmap4, (mCenterX + m_fScreenWidth / 2 - mOutBorderEdge * m_fScale - m_objCornerRUBmp.getWidth()), (mCenterY + nInsideHeight) - m_objCornerRDBmp.getHeight(), m_objPaintRect);
    }
}
