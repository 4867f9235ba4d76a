/*
 * Two-option size switch. A tap on either label recolours both labels and notifies the listener,
 * while setDpi only recolours, so callers can restore a stored size without a callback.
 */
package com.selvara.view.scan;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.S2i.s2i.R;
import com.selvara.util.GlobInfo;

/**
 * Switch between the code sizes: MINI (small codes, 2000 dpi) and PLUS (1200 dpi).
 */
public class S2iDpiSwitchView extends LinearLayout {
    private final TextView miniView;
    private final TextView plusView;
    private OnSwitchDpiListener listener;

    public enum S2iSize {
        MINI,
        PLUS
    }

    /**
     * Told when the user picks a size.
     */
    public interface OnSwitchDpiListener {
        void onSwitchDpi(S2iSize size);
    }

    public S2iDpiSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_s2i_dpi_switch, this);
        miniView = findViewById(R.id.tv_switch_mini);
        plusView = findViewById(R.id.tv_switch_plus);
        miniView.setOnClickListener(v -> choose(S2iSize.MINI));
        plusView.setOnClickListener(v -> choose(S2iSize.PLUS));
    }

    /**
     * Tapping the size already chosen still notifies the listener.
     */
    private void choose(S2iSize size) {
        setDpi(size);
        if (listener != null) {
            listener.onSwitchDpi(size);
        }
    }

    public void setDpi(S2iSize size) {
        // The theme colour is parsed on each call; the chosen label takes it and the other turns
        // white.
        int theme = Color.parseColor(GlobInfo.getThemeColor(getContext()));
        miniView.setTextColor(size == S2iSize.MINI ? theme : Color.WHITE);
        plusView.setTextColor(size == S2iSize.PLUS ? theme : Color.WHITE);
    }

    public void setOnSwitchDpiListener(OnSwitchDpiListener listener) {
        // Replaces any earlier listener; with null, taps only recolour the labels.
        this.listener = listener;
    }
}
