/*
 * Binds each CollectedDecode to a row built from one layout, whatever the view type. Two fields
 * decide the row: isSuccess picks the status text and one colour (the theme colour from GlobInfo,
 * or the red resource) that tints the status text, both badges and the image border, and a
 * non-empty epic path decides whether the badges show quality and nano count or the no-epic text.
 * The check box follows isChecked on every bind; nothing here writes back to the item.
 */
package com.zenmerel.collection;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.s2i.epicmanagement.R;
import com.selvara.util.GlobInfo;
import com.selvara.util.NumberUtil;
import com.zenmerel.model.CollectedDecode;

/**
 * One collected decode per row (layout s2i_epic_collection_adapter): the code image, the unique
 * number, success or failure in the theme or the red colour, image quality and nano count when
 * the decode has an epic path (else the no-epic text), and the selection box.
 */
public class EpicItemAdapter extends BaseQuickAdapter<CollectedDecode, QuickViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull QuickViewHolder holder, int position, CollectedDecode item) {
        // A null item leaves the recycled row exactly as its previous bind left it.
        if (item == null) {
            return;
        }
        SimpleDraweeView image = holder.getView(R.id.s2i_epic_decode_img);
        image.setImageURI(item.getImagePath());
        // A null or empty serial sets an empty text, so a recycled row never keeps an earlier
        // item's serial.
        holder.setText(R.id.tv_s2i_epic_serial_num, TextUtils.isEmpty(item.getSerialNumber()) ? ""
                : getContext().getString(R.string.s2i_result_secured_unique_num) + item.getSerialNumber());
        int color;
        if (item.isSuccess()) {
            // Only a successful decode looks at the epic path; without one the quality badge still
            // shows, carrying the no-epic text.
            color = Color.parseColor(GlobInfo.getThemeColor(getContext()));
            boolean hasEpic = !TextUtils.isEmpty(item.getEpicPath());
            // Without an epic path the nano text is set to null as well as hidden, clearing a
            // count left by an earlier bind.
            holder.setText(R.id.s2i_epic_decode_code, R.string.s2i_epic_decode_success)
                    .setVisible(R.id.tv_s2i_epic_img_quality, true)
                    .setText(R.id.tv_s2i_epic_img_quality, hasEpic
                            ? NumberUtil.formatNumber(item.getImageQuality(), "#.00", true)
                            : getContext().getString(R.string.s2i_epic_no_epic_info))
                    .setVisible(R.id.tv_s2i_epic_nano_count, hasEpic)
                    .setText(R.id.tv_s2i_epic_nano_count, hasEpic ? String.valueOf(item.getNanoCount()) : null);
        } else {
            // Failure hides both badges; their earlier text stays but is not seen until a later
            // bind sets it again.
            color = ContextCompat.getColor(getContext(), R.color.color_epic_red);
            holder.setText(R.id.s2i_epic_decode_code, R.string.s2i_epic_decode_fail)
                    .setVisible(R.id.tv_s2i_epic_img_quality, false)
                    .setVisible(R.id.tv_s2i_epic_nano_count, false);
        }
        // Tinting runs after both branches, so every bind replaces the colours a recycled row
        // carried.
        holder.setTextColor(R.id.s2i_epic_decode_code, color)
                .setTextColor(R.id.tv_s2i_epic_img_quality, color)
                .setTextColor(R.id.tv_s2i_epic_nano_count, color);
        holder.getView(R.id.tv_s2i_epic_img_quality).setBackgroundTintList(ColorStateList.valueOf(color));
        holder.getView(R.id.tv_s2i_epic_nano_count).setBackgroundTintList(ColorStateList.valueOf(color));
        holder.getView(R.id.v_decode_img_border).setBackgroundTintList(ColorStateList.valueOf(color));
        ((CheckBox) holder.getView(R.id.s2i_epic_cb)).setChecked(item.isChecked());
    }

    @NonNull
    @Override
    protected QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        // viewType is not read: every row uses the same layout.
        return new QuickViewHolder(R.layout.s2i_epic_collection_adapter, parent);
    }
}
