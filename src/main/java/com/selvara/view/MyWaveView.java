/*
 * Draws an endlessly scrolling two-layer wave over a background colour, with a logo bitmap centred
 * on top. initView loads fixed wave settings, a translucent theme colour and the bitmap.
 * onSizeChanged derives the wave geometry and must run before the first onDraw. Each onDraw
 * rebuilds both paths from the offsets, moves the offsets left, paints through draws (which wraps
 * them) and then requests the next frame.
 */
package com.selvara.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.S2i.Camera.R;
import com.selvara.main.S2iClientManager;
import com.selvara.util.Global;
import com.selvara.util.RLog;

/**
 * 波浪动画View
 */
public class MyWaveView extends View {
    private Paint mPaint;
    private Paint mBgPaint;
    private Bitmap mBitmap;
    private float mDensity;
    /**
     * Horizontal shift of the first wave in pixels; it counts down each frame and wraps to
     * cycleWidth once negative.
     */
    private int offset = 0;
    private int offset1 = 0;
    private int width;
    private int height;
    private int viewWidth;
    private int viewHeight;
    Path mPath1, mPath;

    private int bitmapWidth, bitmapHeight;
    private float xmlWaveHeightIndex;
    private float xmlWave2Range;
    private float xmlSwingHeight;
    private int xmlWave1Color;
    private int xmlWave2Color;
    private float xmlWaveSpeed;
    /**
     * Baseline y of each wave layer; the wave swings swingHeight pixels above and below it.
     */
    private int layerRange1;
    private int layerRange2;

    private int cyclerCount;
    int cycleWidth;
    int swingHeight;
    int besselWidth;

    public MyWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public MyWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mDensity = outMetrics.density;

        xmlWaveHeightIndex = 400f;//波动高度
        xmlSwingHeight = 30f;//波动幅度
        // Drops the theme colour's first character and prefixes #af, so a #RRGGBB colour becomes
        // ARGB with alpha 0xaf; Color.parseColor throws IllegalArgumentException on any unparsable
        // result.
        String s = "#af" + Global.getThemeColor(S2iClientManager.ThisApplication).substring(1);
        RLog.i(s);
        xmlWave1Color = Color.parseColor(s);//波的第一层颜色
        xmlWave2Color = Color.parseColor(s);//波的第二层颜色
        xmlWave2Range = 0f;//第二层波起始点
        xmlWaveSpeed = 1.1f;//波动速度
        cyclerCount = 1;//波浪个数

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(xmlWave1Color);
        mPaint.setStyle(Paint.Style.FILL);
        mBgPaint = new Paint();
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(getResources().getColor(R.color.write));
        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.login_logo);
        bitmapWidth = mBitmap.getWidth();
        bitmapHeight = mBitmap.getHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        this.width = viewWidth;
        // A height of 0 makes each wave path close along the top edge, so the fill lies between
        // the wave and the top of the view.
        this.height = 0;
        // Integer division happens first: for h=1920 this gives 1536, and adding the unscaled
        // xmlSwingHeight makes layerRange1 1566, while swingHeight at density 3 is 90.
        float averageheight = viewHeight * 4 / 5;
        swingHeight = (int) (xmlSwingHeight * mDensity);
        layerRange1 = (int) (averageheight + xmlSwingHeight);
        layerRange2 = (int) (layerRange1 + xmlWave2Range * mDensity);
        cycleWidth = width / cyclerCount;
        besselWidth = cycleWidth / 2;
        // With cyclerCount 1, width equals cycleWidth, the value the wrap in draws resets to.
        offset = width;
        offset1 = width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPath = new Path();
        // Starting one full cycle left of offset keeps the wave reaching x=0 after offset moves
        // left; the loop then adds cyclerCount cycles to the right.
        mPath.moveTo(-cycleWidth + offset, layerRange1);
        mPath.quadTo(-cycleWidth + besselWidth / 2 + offset,
                layerRange1 + swingHeight, -cycleWidth / 2 + offset, layerRange1);
        mPath.quadTo(-cycleWidth / 2 + besselWidth / 2 + offset,
                layerRange1 - swingHeight, offset, layerRange1);
        for (int index = 0; index < cyclerCount; index++) {
            mPath.quadTo(cycleWidth * index + besselWidth / 2 + offset,
                    layerRange1 + swingHeight, cycleWidth * index + besselWidth + offset,
                    layerRange1);
            mPath.quadTo(cycleWidth * index + besselWidth / 2 + besselWidth + offset,
                    layerRange1 - swingHeight, cycleWidth * index + besselWidth + besselWidth
                            + offset, layerRange1);
            if (index == cyclerCount - 1) {
                // Closing through (width, 0) and (-cycleWidth, 0) fills the area above the wave.
                mPath.lineTo(width, height);
                mPath.lineTo(-cycleWidth, height);
                mPath.close();
            }
        }
        mPath1 = new Path();
        mPath1.moveTo(-cycleWidth + offset1, layerRange2);
        mPath1.quadTo(-cycleWidth + besselWidth / 2 + offset1,
                layerRange2 + swingHeight, -cycleWidth / 2 + offset1, layerRange2);
        mPath1.quadTo(-cycleWidth / 2 + besselWidth / 2 + offset1,
                layerRange2 - swingHeight, offset1, layerRange2);
        for (int index = 0; index < cyclerCount; index++) {
            mPath1.quadTo(cycleWidth * index + besselWidth / 2 + offset1,
                    layerRange2 + swingHeight, cycleWidth * index + besselWidth + offset1,
                    layerRange2);
            mPath1.quadTo(cycleWidth * index + besselWidth / 2 + besselWidth + offset1,
                    layerRange2 - swingHeight, cycleWidth * index + besselWidth + besselWidth
                            + offset1, layerRange2);
            if (index == cyclerCount - 1) {
                mPath1.lineTo(width, height);
                mPath1.lineTo(-cycleWidth, height);
                mPath1.close();
            }
        }

        // Offsets move after the paths are built; at density 3 the first layer moves 6 px and the
        // second 3 px per frame.
        offset -= (int) (2 * xmlWaveSpeed * mDensity);
        offset1 -= (int) (1 * xmlWaveSpeed * mDensity);
        draws(canvas);
        // Requesting a redraw from inside onDraw keeps the animation running while the view is
        // drawn.
        postInvalidate();
    }

    private void draws(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        canvas.drawRect(0,0,viewWidth,viewHeight,mBgPaint);
        mPaint.setColor(xmlWave1Color);
        // Both layers share one translucent colour, so the colour is denser where they overlap.
        canvas.drawPath(mPath, mPaint);
        mPaint.setColor(xmlWave2Color);
        canvas.drawPath(mPath1, mPaint);
        // The wave repeats every cycleWidth, so jumping back to cycleWidth keeps the shape nearly
        // continuous.
        if (offset < 0) {
            offset = cycleWidth;
        }
        if (offset1 < 0) {
            offset1 = cycleWidth;
        }
        // Drawn last so the logo sits over the waves.
        canvas.drawBitmap(mBitmap, (width-bitmapWidth)/2, (viewHeight - bitmapHeight)/2, new Paint());
    }
}
