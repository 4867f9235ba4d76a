/*
 * Holds one image banner page; the page's root view is itself the ImageView, so the item view is
 * cast directly instead of searched.
 */
package com.selvara.camera.activity.banner;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @Description:图片的viewHolder
 */
public class S2iImageHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public S2iImageHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView;
    }
}
