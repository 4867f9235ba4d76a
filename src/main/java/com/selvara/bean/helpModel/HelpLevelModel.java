/*
 * A HelpModel with the level tip text and sound, no gif (image id 0), and a maxCount of 3 instead
 * of the default 10.
 */
package com.selvara.bean.helpModel;

import com.S2i.s2i.R;

/**
 * Assist prompt shown while the phone is held tilted (counted once a second by the level timer).
 */
public class HelpLevelModel extends HelpModel {
    public HelpLevelModel() {
        super(R.string.s2i_msg_help_level_tip, 0, R.raw.s2i_leveltip);
        maxCount = 3;
    }
}
