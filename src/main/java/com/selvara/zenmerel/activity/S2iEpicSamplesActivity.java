/*
 * Shows the samples of one group and lets the user delete them. The intent supplies group_id for
 * the fetch and serialNumber as the list title. loadSamples runs once in onCreate and again after
 * each successful delete, because the activity itself is the callback of every delete request. A
 * failed fetch shows an error dialog, while a failed delete is only recorded through GlobInfo. The
 * edit button toggles editMode, which decides whether the per-item delete buttons are shown.
 */
package com.selvara.zenmerel.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.reflect.TypeToken;
import com.s2i.epicmanagement.R;
import com.selvara.okhttp.base.HttpClientCallback;
import com.selvara.okhttp.nanogrid.epic.model.EpicSampleRule;
import com.selvara.util.DensityUtil;
import com.selvara.util.GlobInfo;
import com.selvara.util.NetUtil;
import com.selvara.view.decoration.HorizontalDividerItemDecoration;
import com.selvara.zenmerel.util.S2iEpicLog;
import com.zenmerel.adapter.SampleRuleAdapter;
import com.zenmerel.request.EpicRequest;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Texture sample management page for a single group.
 *
 * <p>Loads the list of samples belonging to a rule group and supports deleting
 * individual samples. The group ID is passed via the activity intent.
 */
public class S2iEpicSamplesActivity extends BaseEpicActivity implements View.OnClickListener, HttpClientCallback {

    private static final String TAG = "S2iEpicSamplesActivity";
    private SampleRuleAdapter sampleAdapter;

    private TextView editButton;

    /**
     * Starts false, so the list opens with delete buttons hidden and the button labelled edit.
     */
    private boolean editMode;

    /** Fetches sample rules for the group ID from intent and submits to adapter. */
    private void loadSamples() {
        // Read on every call, so each reload after a delete fetches the same group.
        String groupId = getIntent().getStringExtra("group_id");

        // A new request is made for each load; its callback is separate from this activity's own,
        // which handles only delete results.
        EpicRequest epicRequest = new EpicRequest(new HttpClientCallback() {
            @Override
            public void onFailure(int code, String descInfo) {
                runOnUiThread(() -> new AlertDialog.Builder(S2iEpicSamplesActivity.this, R.style.dialog_uvc)
                        .setTitle(R.string.s2i_detect_permission_title)
                        .setMessage(NetUtil.getHttpStatusCodePromptInfo(code))
                        .setPositiveButton(getString(R.string.s2i_close), null)
                        .show());
            }

            @Override
            public void onSuccess(Object result) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                // Timestamps arrive as numbers, so this adapter builds each one from a long taken
                // as milliseconds since the epoch.
                gsonBuilder.registerTypeAdapter(Timestamp.class, (JsonDeserializer<Timestamp>) (element, typeOfT, context) -> new Timestamp(element.getAsJsonPrimitive().getAsLong()));
                Gson gson = gsonBuilder.create();
                // The result is round-tripped through JSON to get typed EpicSampleRule objects,
                // then copied into an ArrayList for the adapter.
                ArrayList<EpicSampleRule> records = new ArrayList<>(gson.fromJson(gson.toJson(result), new TypeToken<List<EpicSampleRule>>() {
                }.getType()));
                runOnUiThread(() -> sampleAdapter.submitList(records));
            }
        });
        epicRequest.getEpicSampleRules(groupId);
    }

    /** Sets up edit button, title, and recycler view adapter. */
    private void setupViews() {

        editButton = findViewById(R.id.navigation_text_right);
        editButton.setOnClickListener(this);
        editButton.setTextColor(Color.parseColor(GlobInfo.getTitleTextColor(this)));
        editButton.setText(R.string.s2i_epic_edit);
        editButton.setVisibility(View.VISIBLE);

        enableBackBtn();

        setCustomTitle(getString(R.string.s2i_epic_texture_sample_management));

        RecyclerView rv_samples = findViewById(R.id.rv_epic_samples);

        rv_samples.setLayoutManager(new LinearLayoutManager(S2iEpicSamplesActivity.this, RecyclerView.VERTICAL, false));

        rv_samples.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.s2ibg)
                .margin(DensityUtil.dip2px(this, 10))
                .build());

        sampleAdapter = new SampleRuleAdapter();
        // The serialNumber extra becomes the adapter title.
        sampleAdapter.setTitle(getIntent().getStringExtra("serialNumber"));
        // Deleting needs confirmation. The item is taken when its delete button is tapped, so a
        // list reloaded while the dialog is open does not change which sample is deleted.
        sampleAdapter.addOnItemChildClickListener(R.id.ib_samples_delete, (adapter, view, position) -> {
            EpicSampleRule epicSampleRule = adapter.getItem(position);
            new AlertDialog.Builder(S2iEpicSamplesActivity.this, R.style.dialog_uvc)
                    .setTitle(R.string.s2i_epic_delete_sample)
                    .setPositiveButton(R.string.s2i_btn_confirm, (dialogInterface, i) -> {
                        if (epicSampleRule != null) {
                            // The activity is passed as the callback, so a successful delete
                            // reaches onSuccess and reloads the list, while a failure reaches
                            // onFailure.
                            EpicRequest epicRequest = new EpicRequest(S2iEpicSamplesActivity.this);
                            epicRequest.deleteEpicSample(String.valueOf(epicSampleRule.getId()));
                        }
                    })
                    .setNegativeButton(R.string.s2i_btn_cancel, null)
                    .show();

        });

        rv_samples.setAdapter(sampleAdapter);

        // Respect top inset (status bar).
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.in_epic_samples_title), new OnApplyWindowInsetsListener() {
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
        ViewCompat.setOnApplyWindowInsetsListener(rv_samples, new OnApplyWindowInsetsListener() {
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
    public void onClick(View v) {
        if(v == editButton) {
            // Each tap flips the mode: from the start, one tap shows the delete buttons and labels
            // the button done, and a second tap hides them again.
            editMode = !editMode;
            editButton.setText(editMode ? R.string.s2i_epic_done : R.string.s2i_epic_edit);
            sampleAdapter.setDeleteVisible(editMode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fresco is initialised before setContentView, because its drawee views need the library
        // set up before they are inflated.
        Fresco.initialize(this);

        setContentView(R.layout.s2i_activity_epic_samples);

        setupViews();

        // Views and the adapter must exist first, because the load callback submits its list into
        // sampleAdapter.
        loadSamples();

        S2iEpicLog.i(TAG, "S2iEpicSamplesActivity is created");
    }

    @Override
    public void onFailure(int code, String error) {
        // Delete failures are only recorded; the list is not reloaded and no dialog is shown.
        GlobInfo.recordErrorMessage(this, code, error);
    }

    @Override
    public void onSuccess(Object object) {
        // A successful delete refetches the whole group instead of removing the item locally.
        loadSamples();
    }
}
