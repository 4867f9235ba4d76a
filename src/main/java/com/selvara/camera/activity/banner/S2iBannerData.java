/*
 * An immutable banner page holding a data string and a view type that tells the banner whether the
 * page is an image or a video.
 */
package com.selvara.camera.activity.banner;

/**
 * @Description: One page of the main screen's banner: data is a resource id in decimal, viewType
 * 1 for an image and 2 for a video.
 */
public class S2iBannerData {
    private final String data;
    private final int viewType;

    public S2iBannerData(String data, int viewType) {
        this.data = data;
        this.viewType = viewType;
    }

    public String getData() {
        return data;
    }

    public int getViewType() {
        return viewType;
    }
}
