/*
 * Orders sizes by how close their height-to-width ratio is to the target's short-over-long ratio,
 * then by distance to the target dimensions.
 */
package com.selvara.camera2;

import android.util.Size;

import java.util.Comparator;

public class SizeRatioComparator implements Comparator<Size> {

    private final int width;
    private final int height;
    private final float ratio;

    SizeRatioComparator(int height, int width) {
        if(height<width){
            this.width=width;
            this.height=height;
        }else{
            this.width=height;
            this.height=width;
        }
        // Smaller side over larger side, so a 1080x1920 target gives 0.5625.
        ratio=(float) this.height/this.width;
    }
    @Override
    public int compare(Size size, Size t1) {
        int aw=size.getWidth();
        int ah=size.getHeight();
        int bw=t1.getWidth();
        int bh=t1.getHeight();
        // Each candidate's ratio is taken as height over width as given: 1280x720 scores 0 against
        // 0.5625, while 640x480 scores 0.1875 and sorts after it.
        int s2i_result = Float.compare(Math.abs((float) ah / aw - ratio), Math.abs((float) bh / bw - ratio));
        if (s2i_result != 0) return s2i_result;
        return Math.abs(width-aw)+Math.abs(height-ah)-(Math.abs(width-bw)+Math.abs(height-bh));
    }
}
