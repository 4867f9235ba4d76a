/*
 * Immutable data for the blockchain row: a title, the data hash and five int values that set the
 * row's colours and alpha.
 */
package com.selvara.adapterData.trace;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Row 2: the blockchain record of the code, in the row's own colours.
 */
public class TraceItemBlockChainData implements MultiItemEntity {
    private final String title;
    private final String dataHash;
    private final int backgroundColor;
    private final int backgroundDrawableColor;
    private final int alpha;
    private final int textColor;
    private final int drawableColor;

    /**
     * Five of the seven arguments are ints in a fixed order, so swapping two of them still
     * compiles but changes the colours shown.
     */
    public TraceItemBlockChainData(String title, String dataHash, int backgroundColor, int backgroundDrawableColor, int alpha, int textColor, int drawableColor) {
        this.title = title;
        this.dataHash = dataHash;
        this.backgroundColor = backgroundColor;
        this.backgroundDrawableColor = backgroundDrawableColor;
        this.alpha = alpha;
        this.textColor = textColor;
        this.drawableColor = drawableColor;
    }

    public String getTitle() {
        return title;
    }

    public String getDataHash() {
        return dataHash;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getBackgroundDrawableColor() {
        return backgroundDrawableColor;
    }

    public int getAlpha() {
        return alpha;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getDrawableColor() {
        return drawableColor;
    }

    @Override
    public int getItemType() {
        // Fixed type 2 selects the blockchain layout in the multi-type list adapter.
        return 2;
    }
}
