/*
 * Focus help preset with both maxima at 0, so each increaseFrameCount or increaseCount call
 * returns true.
 */
package com.selvara.bean;

import com.S2i.s2i.R;

public class HelpZoomSizeModel extends HelpModel {
    public HelpZoomSizeModel() {
        maxFrameCount = 0;
        maxCount = 0;
        helpTextId = R.string.msg_help_focus_on;
        helpImageId = R.drawable.help_zoom_size;
    }
}
