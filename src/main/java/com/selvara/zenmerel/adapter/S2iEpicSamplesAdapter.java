/*
 * Lists the sample rules of one code: each row shows the shared code id as its title, the creation
 * date, the group name and an image loaded from the server. The image base address is chosen once
 * from the server type when the adapter is built. setDelete shows or hides the delete button of
 * every row and rebinds them all.
 */
package com.selvara.zenmerel.adapter;

import android.view.View;
import android.widget.ImageButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.s2i.epicmanagement.R;
import com.selvara.okhttp.nanogrid.epic.model.EpicSampleRule;
import com.selvara.util.NetUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class S2iEpicSamplesAdapter extends BaseQuickAdapter<EpicSampleRule, BaseViewHolder>
{
    /**
     * The formatter and the Date are reused for every row; SimpleDateFormat is not thread-safe, so
     * binding must stay on one thread.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private final Date date = new Date();

    /**
     * Read at construction, so switching the server type afterwards does not change where this
     * adapter loads images from.
     */
    private final String path = getAbsolutePath();

    private String codeId;
    private boolean delete;

    public S2iEpicSamplesAdapter(List<EpicSampleRule> data)
    {
        super(R.layout.s2i_item_epic_samples, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EpicSampleRule item)
    {
        // createTime is taken as milliseconds since the epoch, the unit Date.setTime expects.
        date.setTime(item.getCreateTime());
        // codeId is the same title for all rows, and setCodeId does not refresh, so set it before
        // rows bind.
        helper.setText(R.id.tv_samples_title, codeId)
                .setText(R.id.tv_samples_time, simpleDateFormat.format(date))
                .setText(R.id.tv_samples_group, getContext().getString(R.string.s2i_epic_group_name) + item.getNanogridEpicSampleGroup().getName());
        ImageButton deleteBtn = helper.itemView.findViewById(R.id.ib_samples_delete);
        if(deleteBtn != null)
        {
            deleteBtn.setVisibility(delete ? View.VISIBLE : View.GONE);
        }
        SimpleDraweeView imageView = helper.itemView.findViewById(R.id.iv_samples_image);
        if(imageView != null)
        {
            // The item path is appended to the base with no separator added, so it must start with
            // a slash.
            imageView.setImageURI(path + item.getPath());
        }
    }

    public void setCodeId(String codeId)
    {
        this.codeId = codeId;
    }

    public void setDelete(boolean delete)
    {
        this.delete = delete;
        notifyItemRangeChanged(0, getItemCount());
    }

    private String getAbsolutePath()
    {
        switch (NetUtil.getServerType())
        {
            case DEV_SERVER:
                return "http://dev.crm5.samplehost.example";
            case LIVE_SERVER:
                return "http://crm.samplehost.example";
            default:
                return "http://crm5.samplehost.example";
        }
    }
}
