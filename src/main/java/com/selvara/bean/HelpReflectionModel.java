/*
 * Reflection help preset: the frame counter trips on every 7th call and the step counter on every
 * 2nd, with one text and one image.
 */
package com.selvara.bean;

import com.S2i.s2i.R;

public class HelpReflectionModel extends HelpModel {
    public HelpReflectionModel() {
        maxFrameCount = 6;
        maxCount = 1;
        helpTextId = R.string.msg_help_reflection;
        helpImageId = R.drawable.help_reflection;
    }
}
