/*
 * Shows trace data as an identity card. addItem keeps the parent's registrations and then maps
 * view types 0, 5, 6 and 7 to a card image layout and the trace title, info and description
 * layouts. The overridden setResultImage fills the card for an image item in two parts. First it
 * sets the card background, tinted with the theme color and sized to the card drawable's aspect
 * ratio. Then it loads the first image URI into the avatar view through a Fresco controller.
 */
package com.selvara.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.S2i.s2i.R;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.selvara.adapterData.trace.TraceItemImageData;
import com.selvara.main.S2iClientManager;
import com.selvara.util.GlobInfo;
import com.selvara.util.RLog;

import java.util.List;

/**追溯身份证*/
public class S2iIdentityCardAdapter extends S2iTraceAllAdapter {
    public S2iIdentityCardAdapter(Context context, List<MultiItemEntity> data) {
        super(context, data);
    }

    @Override
    protected void addItem() {
        // The parent's registrations run first, and the four types below are registered after
        // them.
        super.addItem();
        addItemType(0, R.layout.item_s2i_idcard_image);
        addItemType(5, R.layout.item_s2i_dec_trace_title);
        addItemType(6, R.layout.item_s2i_dec_trace_info);
        addItemType(7, R.layout.item_s2i_dec_trace_description);
    }

    @Override
    protected void setResultImage(BaseViewHolder helper, MultiItemEntity item) {
        // Assumes any item bound through this method is a TraceItemImageData; any other type
        // throws ClassCastException here.
        TraceItemImageData traceItemImageData = (TraceItemImageData) item;

        SimpleDraweeView ivBackground = helper.getView(R.id.iv_card_background);
        // Color.parseColor throws IllegalArgumentException if the theme color string cannot be
        // parsed. The color comes from the application-wide context, not the adapter's context.
        ivBackground.setBackgroundColor(Color.parseColor(GlobInfo.getThemeColor(S2iClientManager.ThisApplication)));

        int cardResId = R.drawable.s2i_seg_card_verified;
        Drawable cardDrawable = ContextCompat.getDrawable(getContext(), cardResId);
        if(cardDrawable != null){
            // The ratio is width over height as a float; multiplying by 1f avoids integer
            // division. For an 856 by 540 drawable this gives about 1.585, where integer division
            // would give 1. If the drawable is missing, the view keeps its previous ratio and
            // image.
            ivBackground.setAspectRatio(cardDrawable.getIntrinsicWidth() * 1f / cardDrawable.getIntrinsicHeight());
            ivBackground.setActualImageResource(cardResId);
        }
        // A reused row hides the avatar of the card it showed before; a URI below shows it again.
        helper.getView(R.id.iv_card_avatar).setVisibility(View.GONE);
        // A null or empty image list leaves the avatar hidden.
        if(traceItemImageData.getImages() != null && traceItemImageData.getImages().size() > 0){
            // Only the first image is used.
            String uri = traceItemImageData.getImages().get(0);
            // An empty first URI also leaves the avatar hidden.
            if(!TextUtils.isEmpty(uri)){
                SimpleDraweeView simpleDraweeView = helper.getView(R.id.iv_card_avatar);
                simpleDraweeView.setVisibility(View.VISIBLE);
                // A new controller is built on each bind. setController below replaces the one a
                // reused view held, so the old request no longer drives this view.
                DraweeController controller =
                        Fresco.newDraweeControllerBuilder()
                                .setUri(Uri.parse(uri))
                                .setControllerListener(new ControllerListener<ImageInfo>() {
                                    @Override
                                    public void onSubmit(String id, Object callerContext) {
                                    }

                                    @Override
                                    public void onFinalImageSet(String id,
                                                                @Nullable ImageInfo imageInfo,
                                                                @Nullable Animatable animatable) {
                                        // The card frame is applied only once the final image is
                                        // set, so an avatar that is still loading or has failed
                                        // shows no frame.
                                        simpleDraweeView.setBackgroundResource(R.drawable.s2i_shape_card_background);
                                    }

                                    @Override
                                    public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

                                    }

                                    @Override
                                    public void onIntermediateImageFailed(String id, Throwable throwable) {

                                    }

                                    @Override
                                    public void onFailure(String id, Throwable throwable) {
                                        // A failed load is only logged; the avatar stays visible
                                        // with no image.
                                        RLog.e("photoLoadedFailure", throwable.getMessage());
                                    }

                                    @Override
                                    public void onRelease(String id) {

                                    }
                                })
                                .build();
                simpleDraweeView.setController(controller);
            }
        }
    }
}
