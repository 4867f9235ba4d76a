/*
 * Lists device rules. onCreate builds the adapter and a single EpicRequest, and each onResume
 * calls getEpicList, so the list reloads whenever the screen returns to the front. A success turns
 * each returned EpicInfo into an EpicDeviceRecord with a formatted code, plural counts and device
 * and capture labels, then submits the list on the UI thread. A failure closes the loading dialog
 * and shows an error dialog for the code. Tapping a record opens the group screen with its rule
 * ID.
 */
package com.selvara.zenmerel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.s2i.epicmanagement.R;
import com.selvara.okhttp.base.HttpClientCallback;
import com.selvara.okhttp.nanogrid.epic.model.EpicInfo;
import com.zenmerel.adapter.EpicManagementAdapter;
import com.zenmerel.model.EpicDeviceRecord;
import com.zenmerel.request.EpicRequest;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Device rules management page.
 *
 * <p>Fetches the rule list and displays it in a RecyclerView.
 * Tapping a rule navigates to {@link S2iEpicGroupActivity} with the rule ID.
 */
public class S2iEpicManagementActivity extends BaseEpicActivity {
    /**
     * Created in init during onCreate, so it exists before the first getEpicList call in onResume.
     */
    private EpicRequest epicRequest;

    /** Converts the raw API model to a display-ready {@link EpicDeviceRecord}. */
    private EpicDeviceRecord buildItem(EpicInfo epicInfo) {
        EpicDeviceRecord epicDeviceRecord = new EpicDeviceRecord();

        // Generate the full EpicCode: pad the serial number to the standard 8 digits and concatenate clientId/productId
        String serialNumber = formatEpicCode(epicInfo);

        epicDeviceRecord.setRuleId(epicInfo.getId());

        epicDeviceRecord.setSerialNumber(serialNumber);

        // Counts default to 0 when a field is empty or unparsable; since samples are parsed first,
        // a bad group count leaves an already parsed sample count in place.
        int groupCount = 0;
        int samplesCount = 0;
        try {
            if (!TextUtils.isEmpty(epicInfo.getNanogridEpicSampleCount())) {
                samplesCount = Integer.parseInt(epicInfo.getNanogridEpicSampleCount());
            }
            if (!TextUtils.isEmpty(epicInfo.getNanogridEpicSampleGroupCount())) {
                groupCount = Integer.parseInt(epicInfo.getNanogridEpicSampleGroupCount());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // getQuantityString picks the plural form by count and also inserts the count, so 1 yields
        // the singular text and 3 the plural one, each showing its number.
        epicDeviceRecord.setGroupNumber(getResources().getQuantityString(R.plurals.s2i_epic_group, groupCount, groupCount));
        epicDeviceRecord.setSamplesNumber(getResources().getQuantityString(R.plurals.s2i_epic_sample_count, samplesCount, samplesCount));

        epicDeviceRecord.setProductName(epicInfo.getNanogridProductName());
        // A nanogrid ID or shooting mode ID of "0" shows the shared default string instead of a
        // device or mode name.
        epicDeviceRecord.setDeviceType(TextUtils.equals(epicInfo.getNanogridId(),"0") ? getString(R.string.s2i_epic_device_default_string) : epicInfo.getDeviceName());
        epicDeviceRecord.setCaptureMode(TextUtils.equals(epicInfo.getShootingModeId(),"0") ? getString(R.string.s2i_epic_device_default_string) : epicInfo.getShootingModeName());
        return epicDeviceRecord;
    }

    /** Sets up title, adapter, click listener, and creates the rule list request. */
    private void init() {
        setCustomTitle(getString(R.string.s2i_epic_management));

        enableBackBtn();

        setBackButtonColor(titleColor);

        EpicManagementAdapter adapter = new EpicManagementAdapter();

        RecyclerView rv = findViewById(R.id.epic_list);

        adapter.setOnItemClickListener((ada, view, position) -> {
            if (ada.getItem(position) != null) {
                EpicDeviceRecord vo = ada.getItem(position);
                if (vo != null) {
                    Intent intent = new Intent();
                    intent.putExtra("epic_rule_id", vo.getRuleId());
                    intent.setClass(S2iEpicManagementActivity.this, S2iEpicGroupActivity.class);
                    startActivity(intent);
                }
            }
        });

        rv.setLayoutManager(new LinearLayoutManager(S2iEpicManagementActivity.this, RecyclerView.VERTICAL, false));

        rv.setAdapter(adapter);

        // The loading dialog is shown only here during onCreate; later reloads from onResume run
        // without it, though both callbacks still dismiss it.
        showLoadingDialog();

        epicRequest = new EpicRequest(new HttpClientCallback() {
            @Override
            public void onFailure(int code, String error) {
                runOnUiThread(() -> {
                    dismissLoadingDialog();
                    showResultFailDialog(code);
                });
            }

            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                // The result is serialized back to JSON and parsed again, which turns it into a
                // typed list of EpicInfo objects.
                ArrayList<EpicInfo> epicInfos = gson.fromJson(gson.toJson(result), new TypeToken<ArrayList<EpicInfo>>() {
                }.getType());
                ArrayList<EpicDeviceRecord> records = new ArrayList<>();
                for (EpicInfo epicInfo : epicInfos) {
                    records.add(buildItem(epicInfo));
                }
                // Records are built before the UI-thread hand-off, so only submitList runs there.
                dismissLoadingDialog();
                runOnUiThread(() -> {
                    adapter.submitList(records);
                });
            }
        });

        // Respect top inset (status bar).
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.ib_epic_management), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                // 将 padding 应用到视图上
                v.setPadding(v.getPaddingStart(), // 保留原始起始边距
                        statusBars.top, // 应用顶部边距
                        v.getPaddingEnd(), // 保留原始结束边距
                        v.getPaddingBottom()); // 保留原始底部边距
                return insets;
            }
        });

        // Ensure last list item can be scrolled above the gesture navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(rv, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                Insets m = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                // 将 padding 应用到视图上
                v.setPadding(v.getPaddingStart(), // 保留原始起始边距
                        v.getPaddingTop(), // 保留原始顶部边距
                        v.getPaddingEnd(), // 保留原始结束边距
                        m.bottom); // 应用底部边距
                return insets;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.s2i_activity_epic_management);

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so coming back from
        // the group screen refreshes the list.
        epicRequest.getEpicList();
    }

    /** Pads short serial numbers to 8 digits and forms the full EpicCode. */
    private String formatEpicCode(EpicInfo epicInfo) {
        String serialNumber = epicInfo.getSerialNumber();
        // Serials shorter than eight characters are parsed as numbers and zero-padded, e.g. "123"
        // becomes "00000123"; longer ones are kept as they are.
        if (serialNumber.length() < 8) {
            serialNumber = String.format(Locale.getDefault(), "%08d",
                    Integer.parseInt(serialNumber));
        }

        // Client and product IDs are padded to four digits around the serial, so client 12, serial
        // "00000123" and product 5 give "0012000001230005".
        return String.format(Locale.getDefault(), "%04d%s%04d",
                epicInfo.getClientId(),
                serialNumber,
                epicInfo.getProductId());
    }


}
