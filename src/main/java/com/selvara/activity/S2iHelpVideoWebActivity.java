/*
 * Opens the web view screen on the help video URL by filling in its extras itself.
 */
package com.selvara.activity;

import android.os.Bundle;

import com.S2i.s2i.R;
import com.selvara.util.GlobInfo;

/**
 * The help video page (frameworklocal helpVideoUrl) in the web view screen.
 */
public class S2iHelpVideoWebActivity extends S2iWebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras go onto this activity's own intent before super.onCreate, so the web view
        // screen finds them there.
        getIntent().putExtra("webSiteTitle", R.string.s2i_help_video);
        getIntent().putExtra("webSiteUrl", GlobInfo.getHelpVideoUrl(this));
        super.onCreate(savedInstanceState);
    }
}
