/*
 * Help preset whose frame counter trips on every 7th call and step counter on every 5th, with
 * separate zoom-in and zoom-out texts.
 */
package com.selvara.bean;

import com.S2i.s2i.R;

public class HelpLGSizeModel extends HelpModel {
    public HelpLGSizeModel() {
        maxFrameCount = 6;
        maxCount = 4;
        helpTextId = R.string.msg_help_zoom_in;
        helpTextId2 = R.string.msg_help_zoom_out;
        helpImageId = R.drawable.help_lg_size;
    }
}
