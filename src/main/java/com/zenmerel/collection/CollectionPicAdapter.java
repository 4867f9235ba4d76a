/*
 * Shows picture slots from local file paths. An empty or null entry shows a placeholder image and
 * hides the delete label.
 */
package com.zenmerel.collection;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.s2i.epicmanagement.R;

public class CollectionPicAdapter extends BaseQuickAdapter<String, QuickViewHolder> {
    @Override
    protected void onBindViewHolder(@NonNull QuickViewHolder holder, int position, String url) {
        SimpleDraweeView imageView = holder.getView(R.id.iv_epic_collection_pic);
        // Both branches set the delete label's visibility, so a recycled holder does not keep the
        // other branch's state.
        if (TextUtils.isEmpty(url)) {
            holder.setGone(R.id.tv_epic_pic_delete, true);
            imageView.setActualImageResource(R.drawable.s2i_ic_epic_photo);
        } else {
            holder.setGone(R.id.tv_epic_pic_delete, false);
            imageView.setImageURI("file://" + url);
        }

    }

    @NonNull
    @Override
    protected QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.s2i_item_epic_collection_pic, parent);
    }
}
