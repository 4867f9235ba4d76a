/*
 * Binds the settings screen's switches to stored yes/no prefs, and wires the help row and two
 * test-log rows. Each switch starts from the stored value and writes every change straight back.
 * The upload and delete rows are shown only in debug mode.
 */
package com.selvara.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.S2i.s2i.R;
import com.selvara.main.S2iClientManager;
import com.selvara.net.UploadFileRequest;
import com.selvara.util.FileUtil;
import com.selvara.util.GlobInfo;
import com.selvara.util.ToastUtil;

/**
 * The scanner's settings (top bar's settings button): the GPS check before scanning, the size of
 * document codes, the about screen and, in debug mode, upload and deletion of the test log.
 */
public class S2iSettingActivity extends AbsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s2i_setting);
        setCustomTitle(getString(R.string.s2i_settings));
        enableBackBtn();
        // The GPS check defaults to off and the small document size defaults to on when nothing is
        // stored yet.
        bindSwitch(R.id.tb_gps, GlobInfo.STR_GPS_STAUTUS, false);
        bindSwitch(R.id.tb_s2i_doc_size, "s2i_doc_small_size", true);
        findViewById(R.id.help).setOnClickListener(v -> startActivity(new Intent(this, S2iHelpAndFeedActivity.class)));
        // Outside debug mode the two rows are GONE, so their click listeners cannot be reached.
        int debug = GlobInfo.isDebug() ? View.VISIBLE : View.GONE;
        View upload = findViewById(R.id.rl_upload_test_file);
        upload.setVisibility(debug);
        // The path pref is read at each tap, and the file is posted to the web service address
        // with "/files" appended.
        upload.setOnClickListener(v -> UploadFileRequest.upload(GlobInfo.getConfigValue("uploadFilePath", ""),
                S2iClientManager.getWebServiceUrl() + "/files"));
        View delete = findViewById(R.id.rl_delete_test_file);
        delete.setVisibility(debug);
        // The toast shows whatever text deleteCsvFile returns.
        delete.setOnClickListener(v -> ToastUtil.showToast(FileUtil.deleteCsvFile(this, true)));
    }

    /** A switch that shows and stores a yes/no pref. */
    private void bindSwitch(int id, String key, boolean defaultValue) {
        CompoundButton button = findViewById(id);
        button.setChecked(GlobInfo.getConfigValue(key, defaultValue));
        // The listener is attached after setChecked, so showing the stored state does not write
        // the pref again.
        button.setOnCheckedChangeListener((b, checked) -> GlobInfo.setConfigValue(key, checked));
    }
}
