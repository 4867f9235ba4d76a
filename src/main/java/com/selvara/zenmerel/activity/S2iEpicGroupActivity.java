/*
 * Shows one rule's settings and its sample groups in a single list. onResume starts the load:
 * SampleInfoCallback stores the sample info and builds the settings row, then GroupListCallback
 * fills the group rows. Settings toggles write into the shared epicSetting and sampleInfo and send
 * the whole sample info, while the collect toggle sends only the product flag. Group rows can be
 * turned on or off, deleted after a confirm in edit mode, or opened to their samples. The toggle
 * handlers dereference sampleInfo and epicSetting, which are set only once a load has run
 * buildSettings.
 */
package com.selvara.zenmerel.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.QuickAdapterHelper;
import com.s2i.epicmanagement.R;
import com.selvara.okhttp.base.HttpClientCallback;
import com.selvara.okhttp.nanogrid.epic.model.EpicCollecte;
import com.selvara.okhttp.nanogrid.epic.model.EpicGroupEnable;
import com.selvara.okhttp.nanogrid.epic.model.EpicSampleInfo;
import com.selvara.okhttp.nanogrid.model.EpicSetting;
import com.selvara.util.GlobInfo;
import com.zenmerel.group.GroupAdapter;
import com.zenmerel.group.GroupTitleAdapter;
import com.zenmerel.model.GroupDetail;
import com.zenmerel.model.GroupSummary;
import com.zenmerel.request.EpicRequest;
import com.zenmerel.util.Logger;

import java.util.Locale;

public class S2iEpicGroupActivity extends BaseEpicActivity implements View.OnClickListener {

    private final static String TAG = S2iEpicGroupActivity.class.getSimpleName();

    /**
     * Read from the "epic_rule_id" extra; stays 0 when the intent has no extras.
     */
    private int epicRuleId;
    private TextView navigationRightText;
    /**
     * Assigned only in buildSettings, from sampleInfo; the settings toggles change this object and
     * put it back on sampleInfo before saving.
     */
    private EpicSetting epicSetting;

    /**
     * The settings adapter holds the single header row, the group adapter the groups; both, and
     * sampleInfo, are package-visible so the callback classes can update them.
     */
    GroupTitleAdapter settingsAdapter;
    GroupAdapter groupAdapter;
    EpicSampleInfo sampleInfo;



    /**
     * Looks up views, so it must run after setContentView; it only wires handlers and adapters and
     * sends no request.
     */
    private void init() {
        navigationRightText = findViewById(R.id.navigation_text_right);
        navigationRightText.setTextColor(Color.parseColor(GlobInfo.getTitleTextColor(this)));
        navigationRightText.setVisibility(View.VISIBLE);
        navigationRightText.setOnClickListener(this);
        navigationRightText.setText(R.string.s2i_epic_edit);

        setCustomTitle(getString(R.string.s2i_epic_texture_group_management));
        enableBackBtn();
        setBackButtonColor(titleColor);

        settingsAdapter = new GroupTitleAdapter();
        // Each settings toggle has already flipped when the click arrives, so isChecked is the new
        // value; it is written to epicSetting, set on sampleInfo and sent by saveSettings, which
        // flips it back on failure. The next three handlers work the same way for their own flags.
        settingsAdapter.addOnItemChildClickListener(R.id.epic_validate_status, (adapter, view, position) -> {
            ToggleButton toggleButton = (ToggleButton) view;
            boolean status = toggleButton.isChecked();
            epicSetting.setEpicValid(status);
            sampleInfo.setEpicSetting(epicSetting);
            saveSettings(view);
        });

        settingsAdapter.addOnItemChildClickListener(R.id.epic_force_update_status, (adapter, view, position) -> {
            ToggleButton toggleButton = (ToggleButton) view;
            boolean status = toggleButton.isChecked();
            epicSetting.setForceValidate(status);
            sampleInfo.setEpicSetting(epicSetting);
            saveSettings(view);
        });

        settingsAdapter.addOnItemChildClickListener(R.id.epic_show_samples_status, (adapter, view, position) -> {
            ToggleButton toggleButton = (ToggleButton) view;
            boolean status = toggleButton.isChecked();
            epicSetting.setShowEpicSampleName(status);
            sampleInfo.setEpicSetting(epicSetting);
            saveSettings(view);
        });

        settingsAdapter.addOnItemChildClickListener(R.id.epic_show_validate_message_status, (adapter, view, position) -> {
            ToggleButton toggleButton = (ToggleButton) view;
            boolean status = toggleButton.isChecked();
            epicSetting.setShowContrastInfo(status);
            sampleInfo.setEpicSetting(epicSetting);
            saveSettings(view);
        });

        settingsAdapter.addOnItemChildClickListener(R.id.epic_collect_epic_status, (adapter, view, position) -> {
            ToggleButton toggleButton = (ToggleButton) view;
            boolean status = toggleButton.isChecked();
            // A code without a product has no flag to keep; the save then sends no id.
            if (sampleInfo.getNanogrid().getNanogridProduct() != null) {
                sampleInfo.getNanogrid().getNanogridProduct().setEpicCollecte(status);
            }
            saveCollecteStatus(view);  // for epicCollecte
        });

        groupAdapter = new GroupAdapter();
        // Acts only outside edit mode. The group id is kept as a string and parsed here, so a
        // non-numeric id would throw NumberFormatException.
        groupAdapter.addOnItemChildClickListener(R.id.group_status, (adapter, view, position) -> {
            if (!((GroupAdapter) adapter).isEditMode()) {
                GroupSummary item = (GroupSummary) adapter.getItem(position);
                EpicGroupEnable epicGroupEnable = new EpicGroupEnable();
                epicGroupEnable.setId(Integer.parseInt(item.getGroupId()));
                ToggleButton toggleButton = (ToggleButton) view;
                boolean status = toggleButton.isChecked();
                epicGroupEnable.setNanogridEpicSampleEnable(status);
                EpicRequest epicRequest = new EpicRequest(new GroupStatusCallback(this, adapter, position, view));
                epicRequest.updateGroupEnable(epicGroupEnable);
            }
        });

        // Asks for confirmation first; the position captured at click time gives both the id sent
        // and the row later removed by GroupDeleteCallback.
        groupAdapter.addOnItemChildClickListener(R.id.ib_epic_group_delete, (adapter, view, position) -> new AlertDialog.Builder(this, R.style.dialog_uvc)
                .setTitle(R.string.s2i_epic_delete_group)
                .setPositiveButton(R.string.s2i_btn_confirm, (dialog, which) -> {
                    EpicRequest epicRequest = new EpicRequest(new GroupDeleteCallback(this, adapter, position));
                    epicRequest.deleteGroup(((GroupSummary) adapter.getItem(position)).getGroupId());
                })
                .setNegativeButton(R.string.s2i_btn_cancel, null)
                .show());

        // Skips positions past the end and null items, and opens the samples screen only outside
        // edit mode, passing the built serial number and the group id.
        groupAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (adapter.getItemCount() > position && adapter.getItem(position) != null) {
                if (!((GroupAdapter) adapter).isEditMode()) {
                    Intent intent = new Intent();
                    intent.setClass(this, S2iEpicSamplesActivity.class);
                    intent.putExtra("serialNumber", buildUniqueNum(sampleInfo));
                    intent.putExtra("group_id", ((GroupSummary) adapter.getItem(position)).getGroupId());
                    startActivity(intent);
                }
            }
        });

        RecyclerView groupRecyclerView = findViewById(R.id.epic_group_list);
        groupRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The settings adapter comes first and the groups after it, joined into one adapter, so a
        // single RecyclerView shows the header row above the groups.
        QuickAdapterHelper helper = new QuickAdapterHelper.Builder(settingsAdapter).build();
        helper.addAfterAdapter(groupAdapter);
        groupRecyclerView.setAdapter(helper.getAdapter());

        // The title bar's top padding becomes the status bar height so its content sits below the
        // status bar.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.in_epic_group_title), new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                v.setPadding(v.getPaddingStart(), systemBars.top, v.getPaddingEnd(), v.getPaddingBottom());
                return insets;
            }
        });
        // The list's bottom padding becomes the navigation bar height so the last rows can scroll
        // clear of it.
        ViewCompat.setOnApplyWindowInsetsListener(groupRecyclerView, new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                v.setPadding(v.getPaddingStart(), v.getPaddingTop(), v.getPaddingEnd(), systemBars.bottom);
                return insets;
            }
        });
    }

    /**
     * The right-hand title text switches edit mode and its own label; notifyDataSetChanged rebinds
     * every row with the new mode.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.navigation_text_right) {
            if (groupAdapter.isEditMode()) {
                groupAdapter.setEditMode(false);
                navigationRightText.setText(R.string.s2i_epic_edit);
            } else {
                groupAdapter.setEditMode(true);
                navigationRightText.setText(R.string.s2i_epic_done);
            }
            groupAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s2i_activity_epic_group);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The extra must be stored as an int; it is read once here and reused by every reload.
            epicRuleId = (int) bundle.get("epic_rule_id");
        }
        init();
        Logger.info(TAG, "S2iEpicGroupActivity is created");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading on every resume, not only on create, rebuilds the header and group rows each
        // time the screen comes back to the front.
        loadSampleInfo();
    }

    /**
     * Sends the whole sampleInfo. On success the settings row is rebuilt from the local
     * sampleInfo, which already carries the change; on failure the change is taken back.
     */
    private void saveSettings(View view) {
        // On success the settings row is rebuilt from the field sampleInfo rather than from the
        // reply, then the loading dialog is closed on the UI thread.
        EpicRequest epicRequest = new EpicRequest(new HttpClientCallback() {
            public void handleSampleInfo(EpicSampleInfo sampleInfo) {
                runOnUiThread(() -> {
                    settingsAdapter.setItem(buildSettings());
                    dismissLoadingDialog();
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (view instanceof ToggleButton) {
                    ((ToggleButton) view).toggle();
                }
                // epicSetting takes the stored value back too, so the next save does not send
                // the rejected one.
                boolean status = ((ToggleButton) view).isChecked();
                // Only the four settings toggles call saveSettings, so these four ids cover every
                // caller.
                if (view.getId() == R.id.epic_validate_status) {
                    epicSetting.setEpicValid(status);
                } else if (view.getId() == R.id.epic_force_update_status) {
                    epicSetting.setForceValidate(status);
                } else if (view.getId() == R.id.epic_show_samples_status) {
                    epicSetting.setShowEpicSampleName(status);
                } else if (view.getId() == R.id.epic_show_validate_message_status) {
                    epicSetting.setShowContrastInfo(status);
                }
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(Object result) {
                handleSampleInfo((EpicSampleInfo) result);
            }
        });
        // Each path closes this dialog: success from the UI thread, failure directly in onFailure.
        showLoadingDialog();
        epicRequest.updateSampleInfo(sampleInfo);
    }

    /**
     * Refreshes epicSetting from sampleInfo each time, so later toggles edit the current settings
     * object. It needs sampleInfo and its nanogrid to be set, since the company name reads the
     * nanogrid without a check.
     */
    final GroupDetail buildSettings() {
        epicSetting = sampleInfo.getEpicSetting();
        GroupDetail groupDetail = new GroupDetail();
        String serialNumber = buildUniqueNum(sampleInfo);
        groupDetail.setCompanyName(String.format("%s%s", getString(R.string.s2i_result_secured_company), sampleInfo.getNanogrid().getBrandOwnerName()));
        groupDetail.setSerialNumber(String.format("%s%s", getString(R.string.s2i_result_secured_unique_num), serialNumber));
        // The resource string is used as the format pattern, with the threshold filled into it.
        groupDetail.setThreshold(String.format(getString(R.string.s2i_epic_threshold), epicSetting.getThreshold()));
        groupDetail.setValidateStatus(epicSetting.isEpicValid());
        groupDetail.setForceUpdate(epicSetting.isForceValidate());
        groupDetail.setShowSamples(epicSetting.isShowEpicSampleName());
        groupDetail.setShowValidateMessage(epicSetting.isShowContrastInfo());
        // Without a nanogrid or product there is no stored collect flag, so the row shows it as
        // off.
        if (sampleInfo.getNanogrid() != null && sampleInfo.getNanogrid().getNanogridProduct() != null) {
            groupDetail.setCollectEpic(sampleInfo.getNanogrid().getNanogridProduct().isEpicCollecte());
        } else {
            groupDetail.setCollectEpic(false);
        }
        return groupDetail;
    }

    /**
     * The dialog opened here is closed by GroupListCallback once the groups are in, or by either
     * callback's failure path.
     */
    private void loadSampleInfo() {
        EpicRequest epicRequest = new EpicRequest(new SampleInfoCallback(this));
        showLoadingDialog();
        epicRequest.getSampleInfo(String.valueOf(epicRuleId));
    }

    /**
     * Saves only the collect flag for the nanogrid product. It flips the toggle and the flag back
     * on failure, as saveSettings does.
     */
    private void saveCollecteStatus(View view) {
        // The success reply is cast to a String; as in saveSettings, the row is rebuilt from the
        // local sampleInfo.
        EpicRequest epicRequest = new EpicRequest(new HttpClientCallback() {
            public void handleCollecte(String result) {
                runOnUiThread(() -> {
                    settingsAdapter.setItem(buildSettings());
                    dismissLoadingDialog();
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (view instanceof ToggleButton) {
                    ((ToggleButton) view).toggle();
                }
                // The product takes back the flag that the toggle shows again.
                if (sampleInfo.getNanogrid().getNanogridProduct() != null) {
                    sampleInfo.getNanogrid().getNanogridProduct().setEpicCollecte(((ToggleButton) view).isChecked());
                }
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(Object result) {
                handleCollecte((String) result);
            }
        });
        showLoadingDialog();
        EpicCollecte epicCollecte = new EpicCollecte();
        if (sampleInfo.getNanogrid() != null && sampleInfo.getNanogrid().getNanogridProduct() != null) {
            epicCollecte.setId(sampleInfo.getNanogrid().getNanogridProduct().getId());
        }
        // The flag is read from the toggle, not from the product, so the user's choice is sent
        // even when there is no product to hold it.
        epicCollecte.setEpicCollecte(((ToggleButton) view).isChecked());
        epicRequest.updateCollecte(epicCollecte);
    }

    // Client id, serial number padded to 8 digits and product id
    private String buildUniqueNum(EpicSampleInfo sampleInfo) {
        String serialNumber = String.valueOf(sampleInfo.getNanogrid().getSerialNumber());
        int snLen = serialNumber.length();
        // Only serials shorter than 8 digits are parsed and padded; longer ones are kept as their
        // string.
        if (snLen < 8) {
            serialNumber = String.format(Locale.getDefault(), "%08d", Integer.parseInt(serialNumber));
        }
        // Example: client id 12, serial 345 and product id 7 give "0012" + "00000345" + "0007" =
        // "0012000003450007".
        return String.format(Locale.getDefault(), "%04d%s%04d",
                sampleInfo.getNanogrid().getClientId(),
                serialNumber,
                sampleInfo.getNanogrid().getProductId());
    }
}
