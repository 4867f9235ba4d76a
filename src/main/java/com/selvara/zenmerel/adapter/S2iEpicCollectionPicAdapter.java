/*
 * Shows picked photos from a list of URIs, where a null entry is an empty slot that shows a fixed
 * photo icon and hides the delete label. A real URI is loaded through Fresco's SimpleDraweeView
 * and shows its delete label.
 */
package com.selvara.zenmerel.adapter;

import android.net.Uri;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.s2i.epicmanagement.R;

import java.util.List;

public class S2iEpicCollectionPicAdapter extends BaseQuickAdapter<Uri, BaseViewHolder>
{
    public S2iEpicCollectionPicAdapter(List<Uri> data)
    {
        super(R.layout.s2i_item_epic_collection_pic, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Uri item)
    {
        SimpleDraweeView imageView = helper.getView(R.id.iv_epic_collection_pic);
        if(item == null)
        {
            // setGone(true) removes the label from the layout rather than only hiding it.
            helper.setGone(R.id.tv_epic_pic_delete, true);
            imageView.setActualImageResource(R.drawable.s2i_ic_epic_photo);
        }
        else
        {
            helper.setGone(R.id.tv_epic_pic_delete, false);
            imageView.setImageURI(item);
        }
    }
}
