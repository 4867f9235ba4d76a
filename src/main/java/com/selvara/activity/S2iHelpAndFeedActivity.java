/*
 * About screen that sets its title and enables back navigation. It routes clicks on three rows to
 * this one click handler, and shows the app's version name and code as read from the package
 * manager. onCreate must set the layout before init, because init looks its views up by id.
 */
package com.selvara.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.S2i.Camera.R;

public class S2iHelpAndFeedActivity extends AbsBaseActivity implements View.OnClickListener {
    private void init() {
        setCustomTitle(getResources().getText(R.string.s2i_settings_about).toString());
        enableBackBtn();
        findViewById(R.id.tv_lianxiwomen).setOnClickListener(this);
        findViewById(R.id.tv_tousujianyi).setOnClickListener(this);
        findViewById(R.id.tv_help).setOnClickListener(this);

        // If the version lookup fails, the error is only logged, and the version text keeps
        // whatever the layout gave it.
        try {
            PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            int versionCode = info.versionCode;
            TextView appVersion = findViewById(R.id.versionTextView);
            // For version name 2.1 and code 21, this shows the version label followed by "2.1
            // (21)".
            appVersion.setText(String.format("%s %s (%s)",
                this.getResources().getText(R.string.s2i_version).toString(), version, Integer.valueOf(versionCode).toString()));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Each matched id opens its own screen, and a click with any other id does nothing here.
        if (view.getId() == R.id.tv_lianxiwomen) {
            startActivity(new Intent(this, S2iContactActivity.class));
        } else if (view.getId() == R.id.tv_help) {
            startActivity(new Intent(this, S2iHelpActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s2i_help_and_feed);
        init();
    }
}
