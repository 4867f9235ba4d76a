/*
 * Sets up a settings screen with a custom title, a back button and three click rows, and shows the
 * app's own version name and code read from the package manager. onClick routes each row by view
 * id, and the tv_lianxiwomen and tv_help rows start S2iContactActivity and S2iHelpActivity.
 */
package com.selvara.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.S2i.Camera.R;

public class HelpAndFeedActivity extends AbsBaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_and_feed);
        // init must run after setContentView, because every findViewById in it looks into that
        // layout.
        init();
    }
    private void init(){
        //设置标题栏
        setCustomTitle(getResources().getText(R.string.settings_about).toString());
        enableBackBtn();
        // The activity itself listens to all three rows, so onClick can tell them apart only by
        // view id.
        findViewById(R.id.tv_lianxiwomen).setOnClickListener(this);
        findViewById(R.id.tv_tousujianyi).setOnClickListener(this);
        findViewById(R.id.tv_help).setOnClickListener(this);
        try {
            // Asking for its own package with flags 0 returns the basic PackageInfo, which already
            // holds both version fields.
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(

                    this.getPackageName(), 0);
            String name = packageInfo.versionName;

            int versionCode = packageInfo.versionCode;
            TextView versionTextView = (TextView) this.findViewById(R.id.versionTextView);
            String versionLabel=getResources().getText(R.string.version).toString();
            // For versionName "2.1" and versionCode 21 the text is the version label, a space,
            // then "2.1 (21)".
            versionTextView.setText(versionLabel+" "+name + " (" + Integer.valueOf(versionCode).toString()
                    + ")");
        } catch (Exception e) {
            // Any failure in the lookup leaves the version view with its layout text, while the
            // rows are already wired.
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.tv_lianxiwomen){
            Intent intent=new Intent(HelpAndFeedActivity.this,S2iContactActivity.class);
            startActivity(intent);
        }else if(view.getId()==R.id.tv_tousujianyi){
            //投诉建议
        }else if(view.getId()==R.id.tv_help){
            Intent intent=new Intent(HelpAndFeedActivity.this,S2iHelpActivity.class);
            startActivity(intent);
        }
    }
}
