/*
 * Plain QR overlay that adds a light switch to BaseScanView; the caller wires the switch's
 * listener and positions it under the focus box after layout.
 */
package com.selvara.view.scan;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.S2i.s2i.R;
import com.selvara.camera.FocusView;

/**
 * Overlay of the plain QR/barcode mode (layout s2i_view_qr_scan): the common overlay and the light
 * switch, shown below the focus box when the picture is dark.
 */
public class QrView extends BaseScanView {
    private CheckBox lightCheckBox;

    public QrView(Context context) {
        super(context);
    }

    @Override
    protected void setRootLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.s2i_view_qr_scan, this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Set here, not in a field initialiser, because the base constructor calls initViews.
        lightCheckBox = findViewById(R.id.cb_qr_light);
    }

    public void setLightChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        lightCheckBox.setOnCheckedChangeListener(listener);
    }

    /** Puts the light switch just below the focus box. */
    public void setLightPosition(FocusView focusView) {
        LayoutParams params = (LayoutParams) lightCheckBox.getLayoutParams();
        // The cast needs a RelativeLayout parent. With a focus-view top of 200 and a rect bottom
        // of 700 the margin is 900; before the focus view is laid out its top is 0.
        params.topMargin = focusView.getTop() + focusView.getFocusRect().bottom;
        lightCheckBox.setLayoutParams(params);
    }

    public void setLightVisibility(int visibility) {
        lightCheckBox.setVisibility(visibility);
    }
}
