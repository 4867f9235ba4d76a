/*
 * Binds each collected decode result to a list row: the thumbnail decoded from base64 text, the
 * serial number, a status line, two badges for image quality and a count, a tinted border around
 * the image, and a check box. The result code picks the styling: success uses the app's theme
 * color, failure a fixed red, and a missing code clears the status and hides the badges. Rows are
 * recycled, so any view a branch does not set keeps what an earlier row bound to it.
 */
package com.selvara.zenmerel.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.s2i.epicmanagement.R;
import com.selvara.main.S2iClientManager;
import com.selvara.zenmerel.adapterdata.S2iEpicCollectionData;
import com.selvara.zenmerel.util.S2iEpicImageUtil;
import com.selvara.util.GlobInfo;
import com.selvara.util.NumberUtil;

import java.math.BigDecimal;
import java.util.List;

public class S2iEpicCollectionDataAdapter extends BaseQuickAdapter<S2iEpicCollectionData, BaseViewHolder>
{
    public S2iEpicCollectionDataAdapter(List<S2iEpicCollectionData> list)
    {
        super(R.layout.s2i_epic_collection_adapter, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, S2iEpicCollectionData data)
    {
        // A null row binds nothing, so the recycled view keeps the previous row's content.
        if(data != null)
        {
            // The base64 text is turned into a bitmap on every bind, on the thread that binds the
            // row.
            helper.setImageBitmap(R.id.s2i_epic_decode_img, S2iEpicImageUtil.stringToBitmap(data.getBase64String()));
            boolean serialEmpty = TextUtils.isEmpty(data.getDecoder().serialNumber);
            // The serial text is written only when present; an empty serial leaves the view with
            // its earlier text.
            if(!serialEmpty)
            {
                helper.setText(R.id.tv_s2i_epic_serial_num, String.format("全球唯一序列号：%s", data.getDecoder().serialNumber));
            }
            // A row without a result code shows no result: the status and badges are cleared and
            // the border untinted before the early return, and the check state is its own.
            if(data.getDecoder().resultCode == null)
            {
                helper.setText(R.id.s2i_epic_decode_code, null)
                      .setVisible(R.id.tv_s2i_epic_img_quality, false)
                      .setVisible(R.id.tv_s2i_epic_nano_count, false);
                helper.getView(R.id.v_decode_img_border).setBackgroundTintList(null);
                ((CheckBox)helper.getView(R.id.s2i_epic_cb)).setChecked(data.isCheck());
                return;
            }
            // A success is shown as a successful decode, a failure as a failed one; a suspicion changes nothing
            switch (data.getDecoder().resultCode)
            {
                case ENUM_RESULT_SUCCESS:
                    // Color.parseColor throws IllegalArgumentException if the theme color string
                    // is not a valid color, which aborts this bind.
                    int color = Color.parseColor(GlobInfo.getThemeColor(S2iClientManager.ThisApplication));
                    // An epic path marks a result that carries quality and count data; without
                    // one, the quality badge shows a fixed no-info message and the count badge is
                    // hidden.
                    boolean hasEpic = !TextUtils.isEmpty(data.getDecoder().epicPath);

                    // When there is no epic, the count badge gets text color 0, which is fully
                    // transparent, on top of being hidden.
                    helper.setText(R.id.s2i_epic_decode_code, R.string.s2i_epic_decode_success)
                          .setTextColor(R.id.s2i_epic_decode_code, color)
                          .setVisible(R.id.tv_s2i_epic_img_quality, true)
                          .setText(R.id.tv_s2i_epic_img_quality,
                                  hasEpic
                                  ? NumberUtil.formatNumber(new BigDecimal(data.getDecoder().imgQlt).doubleValue(), "#.00", true)
                                  : getContext().getString(R.string.s2i_epic_no_epic_info))
                          .setTextColor(R.id.tv_s2i_epic_img_quality, color)
                          .setVisible(R.id.tv_s2i_epic_nano_count, hasEpic)
                          .setText(R.id.tv_s2i_epic_nano_count, hasEpic ? String.valueOf(data.getDecoder().nanoCount) : null)
                          .setTextColor(R.id.tv_s2i_epic_nano_count, hasEpic ? color : 0);

                    // The quality badge is tinted whether or not it shows a number, because it
                    // stays visible in both cases.
                    helper.getView(R.id.tv_s2i_epic_img_quality).setBackgroundTintList(ColorStateList.valueOf(color));
                    // The count badge is tinted only when visible; a hidden badge keeps the tint
                    // it had before.
                    if(hasEpic)
                    {
                        helper.getView(R.id.tv_s2i_epic_nano_count).setBackgroundTintList(ColorStateList.valueOf(color));
                    }
                    helper.getView(R.id.v_decode_img_border).setBackgroundTintList(ColorStateList.valueOf(color));
                    break;
                case ENUM_RESULT_FAILURE:
                    int failColor = getContext().getResources().getColor(R.color.color_epic_red);
                    helper.setText(R.id.s2i_epic_decode_code, R.string.s2i_epic_decode_fail)
                          .setTextColor(R.id.s2i_epic_decode_code, failColor)
                          .setVisible(R.id.tv_s2i_epic_img_quality, false)
                          .setVisible(R.id.tv_s2i_epic_nano_count, false);
                    // Both badges are hidden yet still tinted red; a later success bind retints
                    // the quality badge, but it retints the count badge only when that result has
                    // an epic.
                    helper.getView(R.id.tv_s2i_epic_img_quality).setBackgroundTintList(ColorStateList.valueOf(failColor));
                    helper.getView(R.id.tv_s2i_epic_nano_count).setBackgroundTintList(ColorStateList.valueOf(failColor));
                    helper.getView(R.id.v_decode_img_border).setBackgroundTintList(ColorStateList.valueOf(failColor));
                    break;
            }
            ((CheckBox)helper.getView(R.id.s2i_epic_cb)).setChecked(data.isCheck());
        }
    }
}
