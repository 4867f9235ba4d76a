/*
 * Displays the decoded text passed in the "qrContent" extra under the scan title, with a back
 * button; a missing extra leaves the text view empty.
 */
package com.selvara.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.S2i.s2i.R;

/**
 * Shows the text of a QR code or barcode that is no web address (extra "qrContent"); the text can
 * be selected and copied.
 */
public class S2iBarcodeActivity extends AbsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s2i_barcode);
        setCustomTitle(getString(R.string.s2i_qr_scan_title));
        enableBackBtn();
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("qrContent"));
    }
}
