/*
 * Binds EpicSampleRule items into sample cards that show a shared title, a creation day, a group
 * label, an optional delete button and a remote image. One Date and one SimpleDateFormat are
 * reused for every bind, and the image host is chosen once when the adapter is built. setTitle and
 * setDeleteVisible change state that every row reads on its next bind, but only setDeleteVisible
 * forces that rebind itself.
 */
package com.zenmerel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.s2i.epicmanagement.R;
import com.selvara.okhttp.nanogrid.epic.model.EpicSampleRule;
import com.selvara.util.NetUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SampleRuleAdapter extends BaseQuickAdapter<EpicSampleRule, QuickViewHolder> {
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Reused for every row: each bind resets it from the item's create time and formats it at
     * once, so no row keeps a reference to it.
     */
    private final Date date = new Date();
    private String title;
    /**
     * Evaluated once at construction, so a later change of server type does not reach an adapter
     * that already exists.
     */
    private final String baseUrl = getServerUrl();
    private boolean deleteVisible = false;

    public SampleRuleAdapter() {
    }

    /**
     * Does not notify the adapter, so rows already on screen keep the old title until they are
     * rebound.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected void onBindViewHolder(@NonNull QuickViewHolder holder, int position, EpicSampleRule bean) {
        date.setTime(bean.getCreateTime());
        holder.setText(R.id.tv_samples_title, title)
                .setText(R.id.tv_samples_time, dateFormat.format(date))
                .setText(R.id.tv_samples_group, getContext().getString(R.string.s2i_epic_group_name) + bean.getNanogridEpicSampleGroup().getName());
        ImageButton deleteButton = holder.itemView.findViewById(R.id.ib_samples_delete);
        if (deleteButton != null) {
            deleteButton.setVisibility(deleteVisible ? View.VISIBLE : View.GONE);
        }
        SimpleDraweeView imageView = holder.itemView.findViewById(R.id.iv_samples_image);
        if (imageView != null) {
            // The path is appended with no separator inserted, so it must carry its own leading
            // slash.
            String url = baseUrl + bean.getPath();
            imageView.setImageURI(url);
        }
    }

    @NonNull
    @Override
    protected QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.s2i_item_epic_samples, parent);
    }

    public void setDeleteVisible(boolean visible) {
        this.deleteVisible = visible;
        // Rebinds every row so the delete buttons follow the new flag at once.
        notifyItemRangeChanged(0, getItemCount());
    }

    // Image host for the current server environment.
    private String getServerUrl() {
        NetUtil.SERVER_TYPE serverType = NetUtil.getServerType();
        String serverUrl;
        switch (serverType) {
            case LIVE_SERVER:
                serverUrl = "http://crm.vendor.example";
                break;
            case DEV_SERVER:
                serverUrl = "http://dev.crm5.vendor.example";
                break;
            default:
                serverUrl = "http://crm5.vendor.example";
        }
        return serverUrl;
    }
}
