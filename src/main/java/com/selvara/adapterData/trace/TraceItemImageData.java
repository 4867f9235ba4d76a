/*
 * Picture row of the trace list, view type 0 of the multi-type adapter, holding a list of image
 * URLs, a flag for showing the goods picture, and a bitmap to use when there are no URLs; all
 * three are kept exactly as passed in.
 */
package com.selvara.adapterData.trace;

import android.graphics.Bitmap;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Row 0 of the trace list: the result pictures (a banner of URLs) or, without URLs, a bitmap.
 */
public class TraceItemImageData implements MultiItemEntity {
    private final List<String> images;
    private final boolean showGoodsPic;
    private final Bitmap bitmap;

    public TraceItemImageData(List<String> images, boolean showGoodsPic, Bitmap bitmap) {
        this.images = images;
        this.showGoodsPic = showGoodsPic;
        this.bitmap = bitmap;
    }

    public List<String> getImages() {
        return images;
    }

    public boolean isShowGoodsPic() {
        return showGoodsPic;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
