/*
 * Binds the trace step, scan history and name card adapters into a RecyclerView laid out at a
 * fixed size, then reads the row views by child index. The two JSON records come first, newest
 * first. The first record is complete and the second carries only time, place and status, so the
 * tests cover both full rows and rows with missing data.
 */
package com.selvara.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.S2i.s2i.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.selvara.activity.S2iNameCardAdapter;
import com.selvara.adapterData.NameCardData;
import com.selvara.okhttp.trace.model.TraceNumberRecord;
import com.selvara.util.ImageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The trace step, scan history and name card lists, bound as a screen lays them out.
 */
@RunWith(RobolectricTestRunner.class)
public class S2iTraceListsTest {
    /**
     * The first record has a company and a blockchain hash. The second has no wonUser and no
     * traceNumberRecordBlockchain, which makes the hidden-field cases happen.
     */
    private static final String RECORDS = "[{\"createTime\":\"2024-05-01 08:30:00\",\"province\":\"Zhejiang\",\"city\":\"Hangzhou\","
            + "\"traceNumberStatus\":{\"name\":\"Shipped\"},\"wonUser\":{\"username\":\"wang\",\"company\":{\"name\":\"Acme Tea\"}},"
            + "\"traceNumberRecordBlockchain\":{\"dataHash\":\"ff00aa\",\"title\":\"Chain\"}},"
            + "{\"createTime\":\"2024-04-01 09:00:00\",\"province\":\"Fujian\",\"city\":\"Xiamen\",\"traceNumberStatus\":{\"name\":\"Produced\"}}]";

    private static List<TraceNumberRecord> records() {
        // The date format matches the createTime strings, and traceStepsShowTimePlaceStateAndChain
        // expects the same text back after binding.
        return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
                .fromJson(RECORDS, new TypeToken<List<TraceNumberRecord>>() { }.getType());
    }

    private static RecyclerView show(RecyclerView.Adapter<?> adapter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Fresco is set up before the adapter is attached, because binding happens during the
        // layout below.
        ImageUtil.initFresco(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // A height spec of 0 is UNSPECIFIED, so every row is measured. Laying out 3000 px tall
        // then attaches all rows as children, and because nothing has scrolled, child index equals
        // adapter position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 3000);
        return list;
    }

    private static String text(RecyclerView list, int row, int id) {
        // The row is a child index, not an adapter position, which is only valid because show
        // leaves the list unscrolled.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void traceStepsShowTimePlaceStateAndChain() {
        RecyclerView list = show(new S2iTraceStepAdapter(records()));
        assertEquals("2024-05-01 08:30:00", text(list, 0, R.id.tv_trace_step_time));
        // Province and city are joined with no separator: Zhejiang + Hangzhou gives
        // ZhejiangHangzhou.
        assertEquals("ZhejiangHangzhou", text(list, 0, R.id.tv_trace_step_location));
        assertEquals("Acme Tea", text(list, 0, R.id.tv_trace_company_operator));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.group_trace_blockchain).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.group_trace_blockchain).getVisibility());
        // The line under the last step is INVISIBLE rather than GONE, so it still takes up its
        // space in the layout.
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.v_step_line).getVisibility());
    }

    @Test
    public void aReusedTraceStepRowShowsNoStateOrOperatorOfTheRecordBefore() {
        S2iTraceStepAdapter adapter = new S2iTraceStepAdapter(records());
        RecyclerView list = show(adapter);
        // The replacement record has only a createTime, with no status or user.
        adapter.setData(0, new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
                .fromJson("{\"createTime\":\"2024-05-02 08:30:00\"}", TraceNumberRecord.class));
        // Rebinding the holder that already shows the full record mimics RecyclerView reuse. Any
        // field the adapter does not clear would keep the old row's text.
        adapter.onBindViewHolder((BaseViewHolder) list.findViewHolderForAdapterPosition(0), 0);
        assertEquals("", text(list, 0, R.id.tv_trace_step_state));
        assertEquals("", text(list, 0, R.id.tv_trace_step_operator));
        assertEquals("", text(list, 0, R.id.tv_trace_company_operator));
    }

    @Test
    public void scanHistoryCountsDownFromTheTotal() {
        S2iTraceScanHistoryAdapter adapter = new S2iTraceScanHistoryAdapter(records());
        // The count is set before show, because the first bind happens during layout. Rows then
        // count down from it: position 0 gives 5 and position 1 gives 4.
        adapter.setCount(5);
        RecyclerView list = show(adapter);
        assertEquals("5 times", text(list, 0, R.id.tv_trace_scan_num));
        assertEquals("4 times", text(list, 1, R.id.tv_trace_scan_num));
        assertEquals("FujianXiamen", text(list, 1, R.id.tv_trace_scan_location));
    }

    @Test
    public void nameCardHasHeaderThenRowsWithOptionalButton() {
        // The header becomes row 0 and the two items become rows 1 and 2. The Mail item's icon of
        // 0 is the row whose button is expected to be GONE.
        S2iNameCardAdapter adapter = new S2iNameCardAdapter(null, new ArrayList<>(Arrays.asList(
                NameCardData.header(null, "Li Lei", "Lei Li"),
                NameCardData.item("Phone", "0571-1234", R.drawable.s2i_ic_label),
                NameCardData.item("Mail", "li@example.com", 0))));
        List<Integer> clicked = new ArrayList<>();
        // The listener records the adapter position of the clicked button, so clicking row 1 must
        // store exactly 1.
        adapter.setOnButtonClickListener((view, position) -> clicked.add(position));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The context is set before show, because binding runs during layout.
        adapter.setContext(activity);
        RecyclerView list = show(adapter);
        assertEquals("Li Lei", text(list, 0, R.id.tv_card_name));
        assertEquals("0571-1234", text(list, 1, R.id.tv_card_detail));
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.iv_card_button).getVisibility());
        list.getChildAt(1).findViewById(R.id.iv_card_button).performClick();
        assertEquals(Arrays.asList(1), clicked);
    }
}
