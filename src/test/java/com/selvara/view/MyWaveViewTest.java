/*
 * Draws MyWaveView at 320 x 480 into a bitmap and checks that the wave colour and the background
 * sit on the right sides of the wave's line.
 */
package com.selvara.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.S2i.Camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode is needed for draw to rasterize real pixels that getPixel can read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWaveViewTest {

    /** The theme-coloured wave fills the view above its line (four fifths down); the background shows below. */
    @Test
    public void waveFillsTheViewAboveItsLine() {
        MyWaveView wave = new MyWaveView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        wave.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        wave.layout(0, 0, 320, 480);
        Bitmap picture = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        wave.draw(new Canvas(picture));
        int background = RuntimeEnvironment.getApplication().getColor(R.color.write);
        // The line lies four fifths down, at 384 of 480. Pixel (5,475) lies below it and must
        // match R.color.write, while (5,5) near the top must not.
        assertEquals(background, picture.getPixel(5, 475));
        assertNotEquals(background, picture.getPixel(5, 5));
    }
}
