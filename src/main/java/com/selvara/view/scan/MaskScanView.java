/*
 * Custom-mode overlay that adds a mask chooser: a radio group whose buttons map one-to-one, by
 * position, onto MaskType. User checks go through the group listener to OnMaskSelectedListener,
 * while setMaskType checks a button silently by detaching that listener for the call.
 */
package com.selvara.view.scan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioGroup;

import com.S2i.s2i.R;

/**
 * Overlay of the custom scan mode: the scanning overlay plus the mask chooser (star, hexagon,
 * flower, circle, barcode) along the bottom.
 */
public class MaskScanView extends ScanningView {
    /**
     * Index i must match MaskType ordinal i in both directions: the group listener maps ids to
     * types and setMaskType maps types to ids.
     */
    private static final int[] BUTTON_IDS = {R.id.rb_mask_star, R.id.rb_mask_hexagon, R.id.rb_mask_flower,
            R.id.rb_mask_circle, R.id.rb_mask_barcode};
    private RadioGroup chooseMaskGroup;
    private OnMaskSelectedListener onMaskSelectedListener;

    /**
     * The mask shapes; the name of one is stored in pref Constants.S2I_SCAN_CODE_MASK.
     */
    public enum MaskType {
        STAR,
        HEXAGON,
        FLOWER,
        CIRCLE,
        BARCODE
    }

    /**
     * Told when the user picks another mask.
     */
    public interface OnMaskSelectedListener {
        void onMaskSelected(MaskType maskType);
    }

    public MaskScanView(Context context) {
        this(context, null);
    }

    public MaskScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setRootLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_s2i_mask, this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        chooseMaskGroup = findViewById(R.id.rg_choose_mask);
        // Linear search over the five ids; a cleared group reports -1, which matches none, so
        // nothing is sent.
        chooseMaskGroup.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < BUTTON_IDS.length; i++) {
                if (BUTTON_IDS[i] == checkedId && onMaskSelectedListener != null) {
                    onMaskSelectedListener.onMaskSelected(MaskType.values()[i]);
                }
            }
        });
    }

    /** Checks the mask's button without telling the listener. */
    public void setMaskType(MaskType maskType) {
        // RadioGroup.check notifies its listener at once, so the outer listener is nulled around
        // the call and restored right after; restoring a stored FLOWER, for example, checks the
        // flower button without calling back.
        OnMaskSelectedListener listener = onMaskSelectedListener;
        onMaskSelectedListener = null;
        chooseMaskGroup.check(BUTTON_IDS[maskType.ordinal()]);
        onMaskSelectedListener = listener;
    }

    public void setOnMaskSelectedListener(OnMaskSelectedListener listener) {
        onMaskSelectedListener = listener;
    }

    /** Keeps the chooser above the part of the screen hidden under the window frame. */
    public void setMaskBottomPadding(int padding) {
        // Only the bottom padding changes; the other three are read back and kept.
        chooseMaskGroup.setPadding(chooseMaskGroup.getPaddingLeft(), chooseMaskGroup.getPaddingTop(),
                chooseMaskGroup.getPaddingRight(), padding);
    }
}
