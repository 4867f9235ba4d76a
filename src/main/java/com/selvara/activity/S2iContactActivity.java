/*
 * Turns taps on three contact rows into intents, reading each address from the text the row
 * currently shows, so changing a row's displayed text changes where it leads.
 */
package com.selvara.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.S2i.s2i.R;
import com.selvara.util.RLog;

/**
 * Contact us: telephone (opens the dialer), email (opens a mail app) and website (opens it in
 * S2iWebViewActivity), each row showing its address.
 */
public class S2iContactActivity extends AbsBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s2i_contact_us);
        setCustomTitle(getString(R.string.s2i_contact));
        findViewById(R.id.ll_contact_us_tel).setOnClickListener(this);
        findViewById(R.id.ll_contact_us_email).setOnClickListener(this);
        findViewById(R.id.ll_contact_us_web).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The website row opens the in-app web view with the shown text as its URL and returns
        // early; the other two rows build a URI instead.
        if (view.getId() == R.id.ll_contact_us_web) {
            Intent intent = new Intent(this, S2iWebViewActivity.class);
            intent.putExtra("webSiteTitle", getString(R.string.s2i_contact_website));
            intent.putExtra("webSiteUrl", text(R.id.tv_contact_us_web));
            startActivity(intent);
            return;
        }
        // Any row other than the phone row is treated as the email row.
        Uri uri = view.getId() == R.id.ll_contact_us_tel ? Uri.parse("tel:" + text(R.id.tv_contact_us_tel))
                : Uri.parse("mailto:" + text(R.id.tv_contact_us_eamil));
        try {
            // ACTION_DIAL only fills in the dialer, so no call permission is needed, and
            // ACTION_SENDTO with mailto targets mail apps. When no app can handle the intent, the
            // failure is logged and nothing is shown.
            startActivity(new Intent(view.getId() == R.id.ll_contact_us_tel ? Intent.ACTION_DIAL : Intent.ACTION_SENDTO, uri));
        } catch (ActivityNotFoundException e) {
            RLog.e("S2iContactActivity", "no app for " + uri);
        }
    }

    /**
     * Reads the current text of the TextView with that id.
     */
    private String text(int id) {
        return ((TextView) findViewById(id)).getText().toString();
    }
}
