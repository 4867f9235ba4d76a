/*
 * Picks one of four help layouts by the "help" extra and inflates it into the help container.
 */
package com.selvara.activity;

import android.os.Bundle;

import com.S2i.s2i.R;

/**
 * The help of a scan mode. Extra "help": "1" code scanning, "2" loupe, "3" S2i QR, "4" seal.
 */
public class S2iHelpDetailActivity extends AbsBaseActivity {
    /**
     * The order matches the extra: index = help value minus one.
     */
    private static final int[] HELP_LAYOUTS = {R.layout.item_s2i_help_detail_macro, R.layout.item_s2i_help_detail_lupe,
            R.layout.item_s2i_help_detail_s2i_qr, R.layout.item_s2i_help_detail_seal};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s2i_help_detail);
        setCustomTitle(getString(R.string.s2i_help_title));
        enableBackBtn();
        int index;
        try {
            // A missing or non-numeric extra makes parseInt throw NumberFormatException, and the
            // first layout is used instead.
            index = Integer.parseInt(getIntent().getStringExtra("help")) - 1;
        } catch (NumberFormatException e) {
            index = 0;
        }
        // Indexes out of range are clamped: "7" gives 6, shown as 3 (seal), and "0" gives -1,
        // shown as 0.
        getLayoutInflater().inflate(HELP_LAYOUTS[Math.max(0, Math.min(index, HELP_LAYOUTS.length - 1))],
                findViewById(R.id.help));
    }
}
