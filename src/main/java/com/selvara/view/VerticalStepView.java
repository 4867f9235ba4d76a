/*
 * Builds a vertical list of step rows from StepModel data: setmDatas clears the layout, inflates
 * one row per step and tints its icon by state. Nothing is kept besides the child views, so each
 * call fully replaces the previous list.
 */
package com.selvara.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.S2i.s2i.R;
import com.selvara.util.GlobInfo;

import java.util.List;

/**
 * Vertical time line: one s2i_stepview_item row per step, top to bottom. A step in state
 * "DEFAULT" gets a grey dot, every other state the theme colour.
 */
public class VerticalStepView extends LinearLayout {

    public VerticalStepView(Context context) {
        this(context, null);
    }

    public VerticalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setmDatas(List<StepModel> datas) {
        // Clearing first makes repeated calls replace the rows rather than append to them.
        removeAllViews();
        // Parsed once per call and shared by every row whose state is not DEFAULT.
        int themeColor = Color.parseColor(GlobInfo.getThemeColor(getContext()));
        for (StepModel step : datas) {
            // Inflated against this layout but not attached, so the row gets LinearLayout params
            // and is added only after its texts and tint are set; a null state does not equal
            // "DEFAULT" and so gets the theme colour.
            View item = LayoutInflater.from(getContext()).inflate(R.layout.s2i_stepview_item, this, false);
            ((TextView) item.findViewById(com.S2i.Camera.R.id.tv_step_title)).setText(step.getTitle());
            ((TextView) item.findViewById(com.S2i.Camera.R.id.tv_step_description)).setText(step.getDescription());
            ((ImageView) item.findViewById(R.id.stepicon_iv)).setColorFilter("DEFAULT".equals(step.getState()) ? Color.LTGRAY : themeColor);
            addView(item);
        }
    }
}
