/*
 * Shows the scan-mode names as a row of TextViews, each a quarter of the screen wide, with one
 * mode marked as current. Whenever the current index changes, update recolours the names and
 * shifts the whole row horizontally so that the current slot is centred on the screen. Callers
 * fill the row with setItems before scrolling, and callers can use getItemLeft to place other
 * views against a slot.
 */
package com.selvara.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvara.util.GlobInfo;

import java.util.List;

/**
 * The camera screen's mode strip: the names of the scan modes in a row of equal slots, moved so
 * that the current mode sits in the middle of the screen and is drawn in the theme colour.
 */
public class CustomViewL extends LinearLayout {
    /**
     * Index of the current mode, kept within 0..childCount-1 by the scroll methods.
     */
    private int current;

    public CustomViewL(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Width of one slot: a quarter of the screen. */
    public int getItemWidth() {
        return GlobInfo.M_NSCREENWIDTH / 4;
    }

    public void setItems(List<String> names, int currentIndex) {
        removeAllViews();
        for (String name : names) {
            TextView item = new TextView(getContext());
            item.setText(name);
            item.setGravity(Gravity.CENTER);
            item.setSingleLine();
            addView(item, new LayoutParams(getItemWidth(), LayoutParams.MATCH_PARENT));
        }
        current = currentIndex;
        update();
    }

    public int getCurrentIndex() {
        return current;
    }

    /** x of the left edge of slot index on the screen (the strip spans the screen). */
    public float getItemLeft(int index) {
        // Example: a screen 1080 wide, with slots 270 wide and current 2, gives slot 2 the left
        // edge 540 - 0.5*270 = 405, so it spans 405..675 around the centre 540.
        return GlobInfo.M_NSCREENWIDTH / 2f + (index - current - 0.5f) * getItemWidth();
    }

    /** Moves the strip n slots to the left: the mode n places to the right becomes current. */
    public void scrollLeft(int n) {
        // Scrolling stops at the last mode, so a large n never runs past the end of the row.
        current = Math.min(getChildCount() - 1, current + n);
        update();
    }

    /** Moves the strip n slots to the right. */
    public void scrollRight(int n) {
        current = Math.max(0, current - n);
        update();
    }

    private void update() {
        // The theme colour is read and parsed again on each update, so a change of theme shows up
        // the next time the strip moves.
        int theme = Color.parseColor(GlobInfo.getThemeColor(getContext()));
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == current ? theme : Color.WHITE);
        }
        // Translating by slot 0's left edge puts the current slot in the middle without any layout
        // pass.
        setTranslationX(getItemLeft(0));
    }
}
