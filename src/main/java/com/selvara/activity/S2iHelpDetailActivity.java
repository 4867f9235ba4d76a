package com.selvara.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.S2i.s2i.R;

/**
 * The help text of a scan mode. Extra "help": "1" code scanning, "2" loupe, "3" S2i QR, "4" seal.
 */
public class S2iHelpDetailActivity extends AbsBaseActivity {
    private static final int[] HELP_TEXTS = {R.string.s2i_help_macro_info, R.string.s2i_help_lupe_info,
            R.string.s2i_help_s2i_qr_info, R.string.s2i_help_seal_info};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s2i_help_detail);
        setCustomTitle(getString(R.string.s2i_help_title));
        int index;
        try {
            index = Integer.parseInt(getIntent().getStringExtra("help")) - 1;
        } catch (NumberFormatException e) {
            index = 0;
        }
        ((TextView) findViewById(R.id.tv_content)).setText(HELP_TEXTS[Math.max(0, Math.min(index, HELP_TEXTS.length - 1))]);
    }
}
