package com.selvara.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyWaveViewTest {

    @Test
    public void waveViewFromLayoutAttributesLaysOutAndDraws() {
        MyWaveView wave = new MyWaveView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        wave.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        wave.layout(0, 0, 320, 480);
        wave.draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
        assertEquals(320, wave.getWidth());
    }
}
