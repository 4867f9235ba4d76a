/*
 * Compound seek bar: inflates a layout with a text on each side of a SeekBar and forwards text,
 * range, position and listener calls to those children.
 */
package com.selvara.view.scan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.S2i.s2i.R;

/**
 * A seek bar with a text on each side (layout view_s2i_camera_seek).
 */
public class ScanSeekBar extends LinearLayout {
    private final TextView leftText;
    private final TextView rightText;
    private final SeekBar seekBar;

    public ScanSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_s2i_camera_seek, this);
        leftText = findViewById(R.id.tv_focus_minus);
        rightText = findViewById(R.id.tv_focus_plus);
        seekBar = findViewById(R.id.sb_focus_zoom);
    }

    /**
     * The overloads take either a string resource id or a literal text.
     */
    public void setLeftText(int textId) {
        leftText.setText(textId);
    }

    public void setLeftText(String text) {
        leftText.setText(text);
    }

    public void setRightText(int textId) {
        rightText.setText(textId);
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    /**
     * There is no pair that mixes an id and a literal; use the single-side setters for that.
     */
    public void setText(int leftTextId, int rightTextId) {
        setLeftText(leftTextId);
        setRightText(rightTextId);
    }

    public void setText(String left, String right) {
        setLeftText(left);
        setRightText(right);
    }

    /**
     * SeekBar clamps values outside 0..max itself.
     */
    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    /**
     * Lowering the max below the current progress also lowers the progress.
     */
    public void setMax(int max) {
        seekBar.setMax(max);
    }

    public int getMax() {
        return seekBar.getMax();
    }

    /**
     * Callbacks receive the inner SeekBar, not this view, as their seekBar argument.
     */
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }
}
