/*
 * Orders sizes by ascending pixel area. Among sizes of equal area, it prefers the one closest to a
 * target size whose longer side is taken as the width.
 */
package com.selvara.camera2;

import android.util.Size;

import com.selvara.util.RLog;

import java.util.Comparator;

/** Compares two <code>Size</code>s based on their areas. */
public class SizeComparator implements Comparator<Size>{

    private final int width;
    private final int height;

    /**
     * Arguments come height first; the swap makes (1080,1920) and (1920,1080) give the same
     * target, 1920 wide by 1080 high.
     */
    SizeComparator(int height, int width) {
        if(height<width){
            this.width=width;
            this.height=height;
        }else{
            this.width=height;
            this.height=width;
        }
    }
    @Override
    public int compare(Size size, Size t1) {
        int aw=size.getWidth();
        int ah=size.getHeight();
        int bw=t1.getWidth();
        int bh=t1.getHeight();
        int s2i_result = Long.compare(aw * ah, bw * bh);
        // Logs every single comparison, so sorting a long list produces many log lines.
        RLog.i("previewSizeList", "s2i_result=" + s2i_result);
        if (s2i_result != 0) return s2i_result;
        // equal areas: prefer the size closer to the target dimensions
        int aDist=Math.abs(width-aw)+Math.abs(height-ah);
        int bDist=Math.abs(width-bw)+Math.abs(height-bh);
        // With target 1920x1080, sizes 1920x1080 and 1440x1440 share an area of 2073600, but their
        // distances are 0 and 840, so 1920x1080 sorts first.
        return aDist-bDist;
    }
}
