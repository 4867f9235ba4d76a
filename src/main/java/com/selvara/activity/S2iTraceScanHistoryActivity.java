/*
 * Pages through one code's scan records into a RecyclerView with a load-more adapter. Each request
 * asks for the page after the last one loaded, PAGE_SIZE records at a time. The untyped response
 * is read as JSON for its "list" and "total". The adapter's load-more module is told whether more
 * remain, has ended, or failed, and that decides whether it asks again.
 */
package com.selvara.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.S2i.s2i.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.selvara.adapter.S2iTraceScanHistoryAdapter;
import com.selvara.net.S2iScanHistoryListRequest;
import com.selvara.okhttp.base.HttpClientCallback;
import com.selvara.okhttp.trace.model.TraceNumberRecord;
import com.selvara.util.RLog;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * The scan records of one code (extra EXTRA_SERIAL_NUMBER), newest first, a page at a time from
 * the backend's scan history; the next page loads when the list reaches its end.
 */
public class S2iTraceScanHistoryActivity extends AbsBaseActivity {
    public static final String EXTRA_SERIAL_NUMBER = "serialNumber";
    public static final String EXTRA_ACTIVATION_TIME = "activationTime";
    private static final int PAGE_SIZE = 10;
    /**
     * Timestamp fields of a record are read from JSON numbers via json.getAsLong and wrapped in
     * java.sql.Timestamp.
     */
    private static final Gson GSON = new GsonBuilder().registerTypeAdapter(Timestamp.class,
            (JsonDeserializer<Timestamp>) (json, type, context) -> new Timestamp(json.getAsLong())).create();

    private S2iTraceScanHistoryAdapter adapter;
    /**
     * Counts pages loaded so far. Requests ask for page + 1, so the first request is page 1.
     */
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s2i_trace_scan_history_records);
        setCustomTitle(getString(R.string.s2i_trace_scan_records));
        enableBackBtn();
        adapter = new S2iTraceScanHistoryAdapter(new ArrayList<>());
        // The load-more listener is set before the first load, so reaching the list's end can ask
        // for the next page.
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadPage);
        RecyclerView recyclerView = findViewById(R.id.rv_trace_scan_history);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        loadPage();
    }

    private void loadPage() {
        new S2iScanHistoryListRequest().getList(getIntent().getStringExtra(EXTRA_SERIAL_NUMBER),
                getIntent().getStringExtra(EXTRA_ACTIVATION_TIME), page + 1, PAGE_SIZE, new HttpClientCallback<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        // The response arrives as a plain Object. Turning it into a JSON tree is
                        // what lets "list" be read with the typed Gson above.
                        JsonObject answer = GSON.toJsonTree(response).getAsJsonObject();
                        List<TraceNumberRecord> records = GSON.fromJson(answer.get("list"), new TypeToken<List<TraceNumberRecord>>() { }.getType());
                        // The page advances only on success, so after a failure the next attempt
                        // asks for the same page.
                        page++;
                        adapter.setCount(answer.get("total").getAsInt());
                        adapter.addData(records);
                        // Example with total 23: after pages 1, 2 and 3 the adapter holds 10, 20
                        // and 23 records. Only the third reaches 23 and ends loading; the first
                        // two mark the load complete so another page can be asked for.
                        if (adapter.getData().size() >= answer.get("total").getAsInt()) {
                            adapter.getLoadMoreModule().loadMoreEnd(true);
                        } else {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        RLog.e("S2iTraceScanHistory", code + " " + msg);
                        // A failure leaves page unchanged and lets the load-more module offer a
                        // retry.
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                });
    }
}
