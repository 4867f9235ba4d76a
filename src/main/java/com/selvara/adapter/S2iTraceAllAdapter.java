/*
 * Binds trace and decode results to RecyclerView rows. Each item's type number picks a layout
 * registered in addItem and a branch in convert, which casts the item to its data class and fills
 * and tints that layout, mostly with the theme color read at construction. Type 0 goes through
 * setResultImage, which either feeds a Banner of Fresco image pages or shows a single bitmap. Some
 * branches read the neighbouring item in the data list, and two defer work to later: description
 * HTML is parsed on a worker thread and posted back, and failure frames are sized in a post once
 * the row has been measured. The isTraceCode flag, set only by the three-argument constructor,
 * decides whether the description row shows the parsed HTML or the raw string.
 */
package com.selvara.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.S2i.s2i.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.selvara.activity.ScanMode.BaseScanMode;
import com.selvara.adapterData.trace.TraceItemAddressInfoData;
import com.selvara.adapterData.trace.TraceItemBlockChainData;
import com.selvara.adapterData.trace.TraceItemDescriptionData;
import com.selvara.adapterData.trace.TraceItemFailureData;
import com.selvara.adapterData.trace.TraceItemHistoryData;
import com.selvara.adapterData.trace.TraceItemIdentifyData;
import com.selvara.adapterData.trace.TraceItemImageData;
import com.selvara.adapterData.trace.TraceItemInfoData;
import com.selvara.adapterData.trace.TraceItemScanData;
import com.selvara.adapterData.trace.TraceItemTitleData;
import com.selvara.util.DensityUtil;
import com.selvara.util.GlobInfo;
import com.selvara.util.ImageUtil;
import com.selvara.util.LanguageUtil;
import com.selvara.util.RLog;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.CircleIndicator;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Objects;

/**
 * Items must implement MultiItemEntity, and the number returned by getItemType must match both a
 * layout key in addItem and the data class that convert casts to for that number; a mismatch
 * throws ClassCastException during binding.
 */
public class S2iTraceAllAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Read and parsed once in the constructor, so a later change to the stored theme does not
     * reach rows bound by this adapter; the failure frame and the banner indicator re-read the
     * theme from GlobInfo instead.
     */
    private final int themeColor;
    /**
     * Read only by the description row; it stays false unless the three-argument constructor sets
     * it.
     */
    private boolean isTraceCode = false;

    /**
     * Color.parseColor throws IllegalArgumentException if the stored theme string is not a
     * parsable color, so construction fails before any layout is registered.
     */
    public S2iTraceAllAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        themeColor = Color.parseColor(GlobInfo.getThemeColor(context));
        addItem();
    }

    /**
     * The keys are the same numbers convert switches on; 8 and 9 are not registered and have no
     * branch either.
     */
    protected void addItem() {
        addItemType(0, R.layout.item_s2i_dec_trace_image);
        addItemType(1, R.layout.item_s2i_dec_trace_scan);
        addItemType(2, R.layout.item_s2i_dec_trace_blockchain);
        addItemType(3, R.layout.item_s2i_dec_trace_history);
        addItemType(4, R.layout.item_s2i_dec_trace_identify_flee);
        addItemType(5, R.layout.item_s2i_dec_trace_title);
        addItemType(6, R.layout.item_s2i_dec_trace_info);
        addItemType(7, R.layout.item_s2i_dec_trace_description);
        addItemType(10, R.layout.item_s2i_dec_trace_security);
        addItemType(11, R.layout.item_s2i_dec_failure);
        addItemType(12, R.layout.item_s2i_decode_address_info);
        addItemType(13, R.layout.item_s2i_decode_image_info);
    }

    /**
     * Delegates first, so themeColor and the layouts are set up before the flag is stored.
     */
    public S2iTraceAllAdapter(Context context, List<MultiItemEntity> data, boolean isTraceCode) {
        this(context, data);
        this.isTraceCode = isTraceCode;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case 0:
                setResultImage(helper, item);
                break;
            case 1:
                TraceItemScanData scanData = (TraceItemScanData) item;
                helper.itemView.setBackgroundColor(themeColor);
                // ContextCompat.getDrawable can return instances that share state with other users
                // of the same resource; wrap and mutate give this copy its own state, so the tint
                // and alpha set here do not leak into other views.
                Drawable cornerDrawable = ContextCompat.getDrawable(getContext(), R.drawable.s2i_shape_trace_corner_background);
                if (cornerDrawable != null) {
                    cornerDrawable = DrawableCompat.wrap(cornerDrawable).mutate();
                    cornerDrawable.setTint(Color.WHITE);
                    // Alpha runs from 0 to 255, so 230 leaves the white corner slightly
                    // see-through over the theme-colored row background.
                    cornerDrawable.setAlpha(230);
                    helper.getView(R.id.v_corner_background).setBackground(cornerDrawable);
                }
                Drawable labelDrawable = ContextCompat.getDrawable(getContext(), R.drawable.s2i_ic_label);
                if (labelDrawable != null) {
                    labelDrawable = DrawableCompat.wrap(labelDrawable).mutate();
                    labelDrawable.setTint(themeColor);
                    ((ImageView) helper.getView(R.id.iv_dec_trace_label))
                            .setImageDrawable(labelDrawable);
                }
                TextView identifyCount = helper.getView(R.id.tv_dec_trace_query_numbers);
                // The title is split at its first line break: start is that index, and text before
                // it is styled as a gray 15sp label. The spans assume the break exists, since a
                // start of -1 would give an invalid span range.
                SpannableStringBuilder style = new SpannableStringBuilder(scanData.getIdentifyTitle());
                int start = scanData.getIdentifyTitle().indexOf("\n");
                int end = scanData.getIdentifyTitle().length();
                // With a count of 1 the styled part after the break has a fixed length per
                // language: the first span is the large 36sp theme-colored part and the second is
                // a 15sp theme-colored part. For example in the default case, with start 7,
                // characters 8 to 9 are large, 9 to 12 are small, and from 12 to the end the text
                // is gray.
                if (scanData.getIdentifyNum() == 1) {
                    style.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.wenligray)), 0, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    style.setSpan(new AbsoluteSizeSpan(15, true), 0, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    switch (LanguageUtil.getCurrentLanguage()) {
                        case S2I_LANGUAGE_FR:
                            style.setSpan(new ForegroundColorSpan(themeColor), start + 1, start + 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            style.setSpan(new AbsoluteSizeSpan(36, true), start + 1, start + 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            style.setSpan(new ForegroundColorSpan(themeColor), start + 9, start + 14, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            style.setSpan(new AbsoluteSizeSpan(15, true), start + 9, start + 14, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            // Spans that run to the end use INCLUSIVE_INCLUSIVE, so text inserted
                            // at either edge of this tail also takes the gray 15sp style.
                            style.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.wenligray)), start + 14, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            style.setSpan(new AbsoluteSizeSpan(15, true), start + 14, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            break;
                        case S2I_LANGUAGE_ZH:
                            style.setSpan(new ForegroundColorSpan(themeColor), start + 1, start + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            style.setSpan(new AbsoluteSizeSpan(36, true), start + 1, start + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            style.setSpan(new ForegroundColorSpan(themeColor), start + 2, start + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            style.setSpan(new AbsoluteSizeSpan(15, true), start + 2, start + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            style.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.wenligray)), start + 3, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            style.setSpan(new AbsoluteSizeSpan(15, true), start + 3, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            break;
                        case S2I_LANGUAGE_DE:

                            style.setSpan(new ForegroundColorSpan(themeColor), start + 1, start + 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            style.setSpan(new AbsoluteSizeSpan(36, true), start + 1, start + 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            style.setSpan(new ForegroundColorSpan(themeColor), start + 11, start + 15, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            style.setSpan(new AbsoluteSizeSpan(15, true), start + 11, start + 15, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            style.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.wenligray)), start + 15, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            style.setSpan(new AbsoluteSizeSpan(15, true), start + 15, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            break;
                        case S2I_LANGUAGE_JP:
                            style.setSpan(new ForegroundColorSpan(themeColor), start + 1, start + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            style.setSpan(new AbsoluteSizeSpan(36, true), start + 1, start + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            style.setSpan(new ForegroundColorSpan(themeColor), start + 2, start + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            style.setSpan(new AbsoluteSizeSpan(15, true), start + 2, start + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            style.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.wenligray)), start + 4, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            style.setSpan(new AbsoluteSizeSpan(15, true), start + 4, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            break;
                        default:
                            style.setSpan(new ForegroundColorSpan(themeColor), start + 1, start + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            style.setSpan(new AbsoluteSizeSpan(36, true), start + 1, start + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            style.setSpan(new ForegroundColorSpan(themeColor), start + 2, start + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            style.setSpan(new AbsoluteSizeSpan(15, true), start + 2, start + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            style.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.wenligray)), start + 5, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            style.setSpan(new AbsoluteSizeSpan(15, true), start + 5, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            break;
                    }
                    identifyCount.setText(style);
                } else if (scanData.getIdentifyNum() == 0) {
                    style.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.wenligray)), 0, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    style.setSpan(new AbsoluteSizeSpan(15, true), 0, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    style.setSpan(new ForegroundColorSpan(themeColor), start + 1, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    style.setSpan(new AbsoluteSizeSpan(30, true), start + 1, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    // For other counts, the number of decimal digits sets the span width. For
                    // example, count 25 gives num 2; with the title split at start 7, characters 8
                    // to 10 are 36sp theme color and 10 to the end are 15sp theme color.
                    int num = String.valueOf(scanData.getIdentifyNum()).length();
                    style.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.wenligray)), 0, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    style.setSpan(new AbsoluteSizeSpan(15, true), 0, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    style.setSpan(new ForegroundColorSpan(themeColor), start + 1, start + num + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    style.setSpan(new AbsoluteSizeSpan(36, true), start + 1, start + num + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    style.setSpan(new ForegroundColorSpan(themeColor), start + num + 1, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    style.setSpan(new AbsoluteSizeSpan(15, true), start + num + 1, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                identifyCount.setText(style);
                TextView firstSign = helper.getView(R.id.tv_dec_trace_not_first);
                // An empty or null hint hides the line; otherwise it becomes visible with the hint
                // text, so a recycled row never keeps an older hint.
                if (TextUtils.isEmpty(scanData.getIdentifyHint())) {
                    firstSign.setVisibility(View.GONE);
                } else {
                    firstSign.setVisibility(View.VISIBLE);
                    firstSign.setText(scanData.getIdentifyHint());
                }
                // 下一项为区块链或历史记录时隐藏底部占位view
                int position = getData().indexOf(item);
                View v = helper.getView(R.id.v_bottom_holder);
                // The last row, or a row followed by anything other than a blockchain or history
                // item, keeps the holder visible.
                if (getData().size() > position + 1) {
                    boolean isChain = getData().get(position + 1) instanceof TraceItemBlockChainData;
                    boolean isHistory = getData().get(position + 1) instanceof TraceItemHistoryData;
                    if (isChain || isHistory) {
                        v.setVisibility(View.GONE);
                    } else {
                        v.setVisibility(View.VISIBLE);
                    }
                } else {
                    v.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                // Unlike most rows, the block-chain row takes all its colors and alpha from the
                // item rather than from themeColor.
                TraceItemBlockChainData chainData = (TraceItemBlockChainData) item;
                helper.itemView.setBackgroundColor(chainData.getBackgroundColor());
                helper.setText(R.id.tv_dec_trace_blockchain_number, chainData.getDataHash());
                Drawable chainBackground = ContextCompat.getDrawable(getContext(), R.drawable.s2i_shape_blockchain_corner_background);
                if (chainBackground != null) {
                    chainBackground = DrawableCompat.wrap(chainBackground).mutate();
                    // Alpha is set before the tint; both apply to the mutated copy only.
                    chainBackground.setAlpha(chainData.getAlpha());
                    chainBackground.setTint(chainData.getBackgroundDrawableColor());
                    helper.getView(R.id.v_chain_background).setBackground(chainBackground);
                }
                TextView titleView = helper.getView(R.id.tv_dec_trace_blockchain_title);
                titleView.setTextColor(chainData.getTextColor());
                titleView.setText(chainData.getTitle());
                Drawable titleChainDrawable = ContextCompat.getDrawable(getContext(), R.drawable.s2i_ic_blockchain);
                if (titleChainDrawable != null) {
                    titleChainDrawable = DrawableCompat.wrap(titleChainDrawable).mutate();
                    titleChainDrawable.setTint(chainData.getDrawableColor());
                    titleView.setCompoundDrawablesWithIntrinsicBounds(titleChainDrawable, null, null, null);
                }
                TextView chainContractView = helper.getView(R.id.tv_dec_trace_blockchain_number);
                chainContractView.setTextColor(chainData.getTextColor());
                Drawable intoChainDrawable = ContextCompat.getDrawable(getContext(), R.drawable.s2i_ic_into_trace);
                if (intoChainDrawable != null) {
                    intoChainDrawable = DrawableCompat.wrap(intoChainDrawable).mutate();
                    intoChainDrawable.setTint(chainData.getDrawableColor());
                    // Reads back the current left drawable so that only the right arrow is
                    // replaced and whatever start icon the view already has is kept.
                    chainContractView.setCompoundDrawablesWithIntrinsicBounds(chainContractView.getCompoundDrawables()[0], null, intoChainDrawable, null);
                }
                break;
            case 3:
                TraceItemHistoryData historyData = (TraceItemHistoryData) item;
                helper.itemView.setBackgroundColor(themeColor);
                // The history button is shown only when the item asks for records, and is hidden
                // otherwise so that recycled rows reset.
                if (historyData.isShowRecords()) {
                    helper.getView(R.id.btn_dec_scan_history).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.btn_dec_scan_history).setVisibility(View.GONE);
                }
                // BaseViewHolder.setText returns the holder, which lets the four text fields be
                // set in one chain.
                helper.setText(R.id.tv_dec_trace_time, historyData.getTime())
                        .setText(R.id.tv_dec_trace_location, historyData.getLocation())
                        .setText(R.id.tv_dec_trace_time_title, historyData.getTimeTitle())
                        .setText(R.id.tv_dec_trace_location_title, historyData.getLocationTitle());
                break;
            case 4:
                TraceItemIdentifyData identifyData = (TraceItemIdentifyData) item;
                // A successful result is shown in the theme color; any other result uses a fixed
                // color.
                helper.setTextColor(R.id.tv_dec_trace_identify_flee, identifyData.isSuccess() ? themeColor : Color.parseColor("#fe8085"));
                helper.setText(R.id.tv_dec_trace_identify_flee, identifyData.getResult());
                Drawable identifyCornerDrawable = ContextCompat.getDrawable(getContext(), R.drawable.s2i_shape_trace_corner_top_background);
                if (identifyCornerDrawable != null) {
                    identifyCornerDrawable = DrawableCompat.wrap(identifyCornerDrawable).mutate();
                    // An alpha of 25 out of 255 gives a faint tinted panel behind the result text.
                    identifyCornerDrawable.setAlpha(25);
                    identifyCornerDrawable.setTint(themeColor);
                    helper.getView(R.id.v_trace_identify).setBackground(identifyCornerDrawable);
                }
                break;
            case 5:
                TextView infoTitle = helper.getView(R.id.tv_trace_info_title);
                TraceItemTitleData titleData = (TraceItemTitleData) item;
                Drawable infoCornerDrawable = ContextCompat.getDrawable(getContext(), R.drawable.s2i_shape_trace_corner_top_background);
                if (infoCornerDrawable != null) {
                    infoCornerDrawable = DrawableCompat.wrap(infoCornerDrawable).mutate();
                    infoCornerDrawable.setAlpha(25);
                    infoCornerDrawable.setTint(themeColor);
                    infoTitle.setBackground(infoCornerDrawable);
                }
                helper.setText(R.id.tv_trace_info_title, titleData.getTitle());
                try {
                    // An item's drawable id that does not resolve makes getDrawable throw; the
                    // catch only writes a log line and leaves the title's compound drawables
                    // unchanged.
                    Drawable leftDrawable = ContextCompat.getDrawable(getContext(), titleData.getDrawableId());
                    infoTitle.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
                } catch (Exception e) {
                    RLog.i(getClass().getName(), "unavailable drawable id");
                }
                break;
            case 6:
                TraceItemInfoData infoData = (TraceItemInfoData) item;
                helper.setText(R.id.tv_dec_trace_info_title, infoData.getKey()).setText(R.id.tv_dec_trace_info_detail, infoData.getValue());
                // An item flagged for bottom padding gets 15dp of bottom padding and the result
                // background drawable; other rows get no bottom padding and a flat color. The top
                // padding is zero in both cases, and the start and right padding are kept.
                if (infoData.isAddBottomPadding()) {
                    helper.itemView.setPadding(helper.itemView.getPaddingStart(), 0, helper.itemView.getPaddingRight(), DensityUtil.dip2px(getContext(), 15));
                    helper.itemView.setBackgroundResource(R.drawable.s2i_shape_decode_result_background);
                } else {
                    helper.itemView.setPadding(helper.itemView.getPaddingStart(), 0, helper.itemView.getPaddingRight(), 0);
                    helper.itemView.setBackgroundColor(getContext().getResources().getColor(R.color.color_f8f8f8));
                }
                break;
            case 7:

                TraceItemDescriptionData descriptionData = (TraceItemDescriptionData) item;
                // The description text is captured before the thread starts, so the worker reads a
                // local value and never reads from the item again.
                String description = descriptionData.getContent();
                TextView descriptionView = helper.getView(R.id.tv_dec_trace_description);
                // The text is built on a worker thread, because its image sources are fetched over
                // the network, which the UI thread may not do. The row takes it once it is ready,
                // if the row still shows this item.
                descriptionView.setTag(descriptionData);
                new Thread(() -> {
                    final Spanned spanned;
                    // From API 24 the compact HTML mode and an image getter are used; an empty
                    // description skips parsing and leaves spanned null.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (!TextUtils.isEmpty(description)) {
                            // Each image source is fetched by opening its URL and decoding the
                            // stream, which is then closed. Any exception is printed, and the
                            // getter returns null for that image.
                            spanned = Html.fromHtml(description, Html.FROM_HTML_MODE_COMPACT, h -> {
                                Drawable drawable;
                                try (InputStream in = new URL(h).openStream()) {
                                    drawable = Drawable.createFromStream(in, "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    drawable = null;
                                }
                                return drawable;
                            }, null);
                        } else spanned = null;
                    } else {
                        // Below API 24 the single-argument fromHtml is used with no image getter
                        // and no empty check.
                        spanned = Html.fromHtml(description);
                    }
                    // post queues the block on the view's UI thread, the only thread that may
                    // touch the TextView.
                    descriptionView.post(() -> {
                        if (descriptionView.getTag() == descriptionData) {
                            // When isTraceCode is false the raw description string is shown, even
                            // though it was still parsed on the worker thread; with true and an
                            // empty description on API 24 or later, the text becomes null.
                            helper.setText(R.id.tv_dec_trace_description, isTraceCode ? spanned : description);
                        }
                    });
                }).start();
                break;
            case 10:
                // The security row ties every color to themeColor: the text, a faint background,
                // the left icon and the right arrow.
                TextView securityViews = helper.getView(R.id.tv_dec_trace_security);
                securityViews.setTextColor(themeColor);
                Drawable securityBackground = ContextCompat.getDrawable(getContext(), R.drawable.s2i_shape_blockchain_corner_background);
                if (securityBackground != null) {
                    securityBackground = DrawableCompat.wrap(securityBackground).mutate();
                    securityBackground.setAlpha(25);
                    securityBackground.setTint(themeColor);
                    securityViews.setBackground(securityBackground);
                }
                Drawable securityDrawable = ContextCompat.getDrawable(getContext(), R.drawable.s2i_ic_security);
                if (securityDrawable != null) {
                    securityDrawable = DrawableCompat.wrap(securityDrawable).mutate();
                    securityDrawable.setTint(themeColor);
                    securityViews.setCompoundDrawablesWithIntrinsicBounds(securityDrawable, null, null, null);
                }
                // Must run after the left icon is set, because getCompoundDrawables()[0] reads
                // that icon back so both ends are kept.
                Drawable chainIntoDrawable = ContextCompat.getDrawable(getContext(), R.drawable.s2i_ic_into_trace);
                if (chainIntoDrawable != null) {
                    chainIntoDrawable = DrawableCompat.wrap(chainIntoDrawable).mutate();
                    chainIntoDrawable.setTint(themeColor);
                    securityViews.setCompoundDrawablesWithIntrinsicBounds(securityViews.getCompoundDrawables()[0], null, chainIntoDrawable, null);
                }
                break;
            case 11:
                TraceItemFailureData failureData = (TraceItemFailureData) item;
                SimpleDraweeView gifDraweeView = helper.getView(R.id.gif_help);
                // getScanMode is an int compared with the enum ordinal; the QR code mode uses
                // fixed images and skips the measured frame sizing below.
                if (failureData.getScanMode() == BaseScanMode.ScanModel.ENUM_SCAN_STATE_S2I_QRCODE.ordinal()) {
                    helper.setImageResource(R.id.iv_dec_right_icon, R.drawable.s2i_qrcode_icon)
                            .setImageResource(R.id.iv_dec_frame_left, R.drawable.s2i_qrkuang_icon)
                            .setImageResource(R.id.iv_dec_frame_right, R.drawable.s2i_qrkuang_icon);
                } else {
                    // Posted so that it runs after layout, when iv_dec_current has a measured
                    // width; before the first layout that width is zero and every size below would
                    // come out as zero.
                    helper.itemView.post(() -> {
                        Drawable frameDrawable = ContextCompat.getDrawable(getContext(), R.drawable.s2i_shape_dec_failure_rect);
                        // Throws NullPointerException inside the posted block if the frame shape
                        // cannot be loaded.
                        Objects.requireNonNull(frameDrawable);
                        frameDrawable = DrawableCompat.wrap(frameDrawable).mutate();
                        frameDrawable.setTint(Color.parseColor(GlobInfo.getThemeColor(getContext())));
                        ImageView frameLeftView = helper.getView(R.id.iv_dec_frame_left);
                        frameLeftView.setImageDrawable(frameDrawable);
                        ConstraintLayout.LayoutParams frameLeftParams = (ConstraintLayout.LayoutParams) frameLeftView.getLayoutParams();
                        ImageView currentIconView = helper.getView(R.id.iv_dec_current);
                        // Traced for a measured width of 640: 0.9087049 × 640 / 640 × 432 is about
                        // 392.6, which truncates to 392. The height is then 392 / 1.2, about
                        // 326.7, which truncates to 326.
                        frameLeftParams.width = (int) (0.9087049f * currentIconView.getMeasuredWidth() / 640 * 432);
                        frameLeftParams.height = (int) (frameLeftParams.width / 1.2f);
                        frameLeftView.setLayoutParams(frameLeftParams);
                        ImageView frameRightView = helper.getView(R.id.iv_dec_frame_right);
                        // Both frames use the same mutated drawable instance and the same width,
                        // so they render identically.
                        frameRightView.setImageDrawable(frameDrawable);
                        ConstraintLayout.LayoutParams frameRightParams = (ConstraintLayout.LayoutParams) frameRightView.getLayoutParams();
                        frameRightParams.width = frameLeftParams.width;
                        frameRightParams.height = (int) (frameRightParams.width / 1.2f);
                        frameRightView.setLayoutParams(frameRightParams);
                        SimpleDraweeView exampleImageView = helper.getView(R.id.iv_dec_right_icon);
                        DraweeController controller = Fresco.newDraweeControllerBuilder().setControllerListener(new BaseControllerListener<ImageInfo>() {
                            @Override
                            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                                if (imageInfo != null) {
                                    ConstraintLayout.LayoutParams iconParams = (ConstraintLayout.LayoutParams) exampleImageView.getLayoutParams();
                                    // The example icon is sized only after Fresco delivers its
                                    // image. For a 392 by 326 frame it becomes 392 / 330 × 384,
                                    // about 456, by 326 / 270 × 329, about 397.
                                    iconParams.width = (int) (frameRightParams.width / 330f * 384);
                                    iconParams.height = (int) (frameRightParams.height / 270f * 329);
                                    exampleImageView.setLayoutParams(iconParams);
                                }
                            }
                        }).setUri(Uri.parse(failureData.getCompareImage())).build();
                        exampleImageView.setController(controller);
                    });
                }
                // The animated help image is loaded from a local resource URI and plays on its
                // own. The lupe mode uses the larger resource, and every other mode uses the
                // standard one.
                DraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(UriUtil.getUriForResourceId(
                        failureData.getScanMode() != BaseScanMode.ScanModel.ENUM_SCAN_STATE_LUPE.ordinal() ? R.drawable.s2i_fail : R.drawable.s2i_help_lg_size_fail)).setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                        if (imageInfo != null) {
                            // The aspect ratio follows the decoded image, so a 300 by 200 image
                            // gives 1.5; if the load finishes with no image info, the view is
                            // hidden.
                            gifDraweeView.setAspectRatio(1.0f * imageInfo.getWidth() / imageInfo.getHeight());
                        } else {
                            gifDraweeView.setVisibility(View.GONE);
                        }
                    }
                }).build();
                gifDraweeView.setController(controller);
                // The current-state image arrives as a base64 string from the item and is decoded
                // by ImageUtil, then wrapped so it draws with 18dp rounded, anti-aliased corners.
                Bitmap bitmap = ImageUtil.stringToBitmap(failureData.getBase64String());
                RoundedBitmapDrawable stateDrawable = RoundedBitmapDrawableFactory.create(getContext().getResources(), bitmap);
                stateDrawable.setCornerRadius(DensityUtil.dip2px(getContext(), 18));
                stateDrawable.setAntiAlias(true);
                helper.setImageDrawable(R.id.iv_dec_current_icon, stateDrawable);
                break;
            case 12:
                TraceItemAddressInfoData addressData = (TraceItemAddressInfoData) item;
                // setText returns the holder, so the key and the value are set in one chain; the
                // value alone then takes the theme color.
                helper.setText(R.id.tv_s2i_decode_address_info_title, addressData.getKey()).setText(R.id.tv_s2i_decode_address_info_detail, addressData.getValue());
                helper.setTextColor(R.id.tv_s2i_decode_address_info_detail,themeColor);
                break;
            case 13:
                // 解码按钮与图表按钮
                View imageButton=  helper.getView(R.id.s2i_view_decode_button_background);
                // The tint list replaces the button background's color with the theme color while
                // keeping the background's shape.
                imageButton.setBackgroundTintList(ColorStateList.valueOf(themeColor));

                Drawable decodCkgd=ContextCompat.getDrawable(getContext(),R.drawable.s2i_ic_decode_ckgd);
                if(decodCkgd!=null){
                    decodCkgd= DrawableCompat.wrap(decodCkgd).mutate();

                    // Icons on both buttons are tinted white so they show against the
                    // theme-colored backgrounds.
                    DrawableCompat.setTint(decodCkgd,Color.WHITE);

                    ImageView refreshImageView=helper.getView(R.id.s2i_view_decode_button_imageView);
                    refreshImageView.setImageDrawable(decodCkgd);
                }
                // Both buttons are made visible on every bind, whatever visibility the layout
                // gives them.
                imageButton.setVisibility(View.VISIBLE);


                View chartButton = helper.getView(R.id.s2i_view_chart_button_background);
                chartButton.setBackgroundTintList(ColorStateList.valueOf(themeColor));

                Drawable  decodeSstb = ContextCompat.getDrawable(getContext(), R.drawable.s2i_ic_decode_sstb);
                if(decodeSstb !=null){
                    decodeSstb  = DrawableCompat.wrap(decodeSstb).mutate();
                    DrawableCompat.setTint(decodeSstb , Color.WHITE);
                    ImageView chartImageView = helper.getView(R.id.s2i_view_chart_button_imageView);
                    chartImageView.setImageDrawable(decodeSstb);
                }
                chartButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * A non-null image list drives the banner, and a null list shows the item's bitmap in the face
     * view instead; the banner is given a new adapter on every bind.
     */
    protected void setResultImage(BaseViewHolder helper, MultiItemEntity item) {
        final TraceItemImageData traceItemImageData = (TraceItemImageData) item;
        final List<String> pictureUrls = traceItemImageData.getImages();
        if (pictureUrls != null) {
            final Banner banner = helper.getView(R.id.banner_dec_trace_picture);
            // Each banner page is a full-size SimpleDraweeView with a 300 ms fade and fit-center
            // scaling, wrapped in FrescoViewHolder so onBindView can reach it without a lookup.
            banner.setAdapter(new BannerAdapter<String, FrescoViewHolder>(pictureUrls) {
                @Override
                public FrescoViewHolder onCreateHolder(ViewGroup parent, int viewType) {
                    SimpleDraweeView imageView = new SimpleDraweeView(getContext());
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    imageView.setHierarchy(new GenericDraweeHierarchyBuilder(getContext().getResources()).setFadeDuration(300).setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build());
                    return new FrescoViewHolder(imageView);
                }

                @Override
                public void onBindView(FrescoViewHolder holder, String data, int position, int size) {
                    // Every page gets a fresh controller for its URL string, so a recycled page
                    // stops showing its previous image.
                    Uri sharedUri = Uri.parse(data);
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                            // Only goods pictures resize the banner, using the height-to-width
                            // ratio of the loaded page times the screen width; for example, an 800
                            // by 600 image on a 1080 px wide screen gives 600 / 800 × 1080 = 810
                            // px. Each page that finishes loading sets the height again, so the
                            // page that loads last decides it.
                            if (imageInfo != null && traceItemImageData.isShowGoodsPic()) {
                                holder.simpleDraweeView.setAspectRatio(1.0f * imageInfo.getWidth() / imageInfo.getHeight());
                                // The height change is posted because this callback can fire while
                                // a layout pass is in progress.
                                banner.post(() -> {
                                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) banner.getLayoutParams();
                                    layoutParams.height = (int) (1.0f * imageInfo.getHeight() / imageInfo.getWidth() * GlobInfo.M_NSCREENWIDTH);
                                    banner.setLayoutParams(layoutParams);
                                });
                            }
                            // Runs for every final image, whether or not it is a goods picture and
                            // whether or not the load returned image info.
                            holder.simpleDraweeView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        }
                    }).setUri(sharedUri).build();
                    holder.simpleDraweeView.setController(controller);
                }
            }).setIndicator(new CircleIndicator(getContext())).setIndicatorSelectedColor(Color.parseColor(GlobInfo.getThemeColor(getContext())));
            // When the pictures are not goods pictures, the first entry's text after its last
            // slash is read as a drawable resource id, and the banner height is sized from that
            // drawable's intrinsic ratio instead.
            if (!traceItemImageData.isShowGoodsPic()) {
                int drawableId;
                try {
                    // A trailing part that is not a number throws NumberFormatException, and an
                    // empty list throws IndexOutOfBoundsException from get(0); both fall back to
                    // the verified drawable.
                    drawableId = Integer.parseInt(pictureUrls.get(0).substring(pictureUrls.get(0).lastIndexOf("/") + 1));
                } catch (Exception e) {
                    e.printStackTrace();
                    drawableId = R.drawable.s2i_seg_verified;
                }
                Drawable faceViewDrawable = ContextCompat.getDrawable(getContext(), drawableId);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) banner.getLayoutParams();
                if (faceViewDrawable != null) {
                    // For example, a drawable that is 400 wide and 300 high on a 1080 px screen
                    // gives 300 / 400 × 1080 = 810 px; if no drawable is returned, the height
                    // already in the layout params is kept.
                    layoutParams.height = (int) (1.0f * faceViewDrawable.getIntrinsicHeight() / faceViewDrawable.getIntrinsicWidth() * GlobInfo.M_NSCREENWIDTH);
                }
                banner.setLayoutParams(layoutParams);
            }
            // Called only after the adapter, indicator and height have all been set.
            banner.start();
        } else {
            // Used when the item carries no image list; the bitmap is shown as it is, with no
            // banner.
            final ImageView faceView = helper.getView(R.id.iv_dec_success_face_view);
            faceView.setImageBitmap(traceItemImageData.getBitmap());
        }
    }

    /**
     * Holds the page view for the banner adapter. The cast in the constructor relies on
     * onCreateHolder always passing a SimpleDraweeView.
     */
    private static class FrescoViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView simpleDraweeView;

        public FrescoViewHolder(View view) {
            super(view);
            this.simpleDraweeView = (SimpleDraweeView) view;
        }
    }
}
