package com.selvara.activity;

import com.selvara.camera.activity.S2iHelpVideoActivity;

/**
 * The help screen of the about screen (help row) and of the result screens: the app's help video.
 */
public class S2iHelpActivity extends S2iHelpVideoActivity {
}
