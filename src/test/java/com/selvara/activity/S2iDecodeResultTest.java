/*
 * Drives the decode result screens under Robolectric and checks what they show and save. Each test
 * posts a sticky DecodeBaseMessage built from a JSON answer and starts a screen with the
 * from-capture view state. It then checks the tabs, the text, the item types of the rv_dec_trace
 * list and the history database. screen and open do the posting and startup for most tests, and
 * S2iDocResultTest reuses rowTypes. The history tests rely on one open writing one row that a
 * separate DatabaseHelper can read back, and on reopening from history or recreating not adding a
 * second row. The voice test runs a local HttpServer that holds a download open until the screen
 * is destroyed.
 */
package com.selvara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.S2i.s2i.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selvara.database.DatabaseHelper;
import com.selvara.database.dao.S2iShowHistoryDto;
import com.selvara.main.S2iClientManager;
import com.selvara.eventbus.message.DecodeBaseMessage;
import com.selvara.okhttp.nanogrid.model.NanogridDecodersResponseModel;
import com.selvara.presenter.S2iHistoryPresenter;
import com.selvara.util.GlobInfo;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The result screens as a sender opens them: a sticky DecodeBaseMessage with the decode answer
 * (parsed by Gson as the client does) and the "from capture" view state.
 */
@RunWith(RobolectricTestRunner.class)
public class S2iDecodeResultTest {
    /**
     * The date format matches the "timestamp" and "time" strings in the answers below, such as
     * "2024-05-01 08:00:00"; a different pattern would make Gson fail on those fields.
     */
    static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    /**
     * A successful answer (resultCode 2) whose product has openUsageCount true and two earlier
     * decodes, in Shanghai and then Hangzhou; several tests derive variants of it with
     * String.replace, so the replaced substrings must stay exactly as written here.
     */
    static final String KNOWN = "{\"id\":41,\"resultCode\":2,\"resultCondition\":\"解码成功\",\"createTime\":1714550400000,"
            + "\"imageQuality\":0.8,\"nanoCount\":12,\"province\":\"Zhejiang\",\"city\":\"Hangzhou\",\"longitude\":120.1,\"latitude\":30.2,"
            + "\"traceNumberTransregionalCode\":1,"
            + "\"nanogrid\":{\"id\":7,\"clientId\":12,\"serialNumber\":345,\"productId\":7,\"data\":\"LOT-2024-05\",\"brandOwnerName\":\"Acme Tea\","
            + "\"timestamp\":\"2024-05-01 08:00:00\",\"nanogridProduct\":{\"id\":7,\"name\":\"Green Tea\",\"openUsageCount\":true,\"remark\":\"Spring harvest\"}},"
            + "\"decodeRecord\":{\"decodeCount\":3,\"decodeMessage\":\"Queried 3 times\",\"decodeInfos\":["
            + "{\"id\":1,\"time\":\"2024-04-01 10:00:00\",\"position\":\"Shanghai\"},{\"id\":2,\"time\":\"2024-04-20 10:00:00\",\"position\":\"Hangzhou\"}]}}";
    /**
     * A failed answer with resultCode 0 and only chResultInfo for the server text; it has no
     * nanogrid or decodeRecord.
     */
    static final String UNKNOWN = "{\"id\":42,\"resultCode\":0,\"resultCondition\":\"解码失败\",\"createTime\":1714550400000,"
            + "\"chResultInfo\":\"No such code\"}";

    /**
     * The cast is unchecked, so the caller's type argument must match the screen class or the
     * assignment fails at run time.
     */
    static <T> T open(Class<T> screen, String answer) {
        return (T) screen(screen, answer).get();
    }

    /**
     * The sticky post must happen before the activity is built, because the screen reads the
     * message while it starts up.
     */
    static ActivityController<?> screen(Class<?> screen, String answer) {
        DecodeBaseMessage message = new DecodeBaseMessage();
        message.setDecodersResponseModel(GSON.fromJson(answer, NanogridDecodersResponseModel.class));
        EventBus.getDefault().postSticky(message);
        Intent intent = new Intent().putExtra(S2iNewDecBaseActivity.STR_RESULTVIEWSTATE_KEY,
                S2iNewDecBaseActivity.ResultViewState.VIEWSTATE_FROMCAPTURE).putExtra("fromCapture", screen != S2iNewDecFailureActivity.class);
        // The raw Class cast lets one helper build any screen class through the generic
        // buildActivity.
        ActivityController<?> controller = Robolectric.buildActivity((Class) screen, intent).setup();
        // Runs the work the screen posted to the main looper during setup, so the assertions see
        // the filled views.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /**
     * Reads the adapter's data, not the laid-out views, so it works without measuring the list; it
     * throws ClassCastException if rv_dec_trace holds a different adapter.
     */
    static List<Integer> rowTypes(android.app.Activity activity) {
        RecyclerView recyclerView = activity.findViewById(R.id.rv_dec_trace);
        List<Integer> types = new ArrayList<>();
        for (MultiItemEntity item : ((BaseQuickAdapter<MultiItemEntity, ?>) recyclerView.getAdapter()).getData()) {
            types.add(item.getItemType());
        }
        return types;
    }

    @Test
    public void successShowsAnswerTabsAndTraceRowsAndIsSaved() {
        // The database must start empty, so the one row counted below can only come from this
        // open.
        assertTrue(new S2iHistoryPresenter().getAllHistoryData().isEmpty());
        S2iNewDecSuccessActivity activity = open(S2iNewDecSuccessActivity.class, KNOWN);

        TabLayout tabs = activity.findViewById(R.id.tl_history_tab);
        assertEquals(2, tabs.getTabCount());
        TextView number = activity.findViewById(R.id.new_dec_resultNum);
        // The full text is the failure message, so a mismatch shows what the screen actually
        // wrote.
        assertTrue(number.getText().toString(), number.getText().toString().contains("0012000003450007"));
        assertTrue(number.getText().toString().contains("Acme Tea"));
        assertEquals("Queried 3 times", ((TextView) activity.findViewById(R.id.tv_sys_info)).getText().toString());
        // These are the item types of the list's rows in order; position 3 holds type 12, which
        // the map test clicks.
        assertEquals(List.of(1, 3, 4, 12, 5, 6, 6, 7), rowTypes(activity));

        List<S2iShowHistoryDto> history = new S2iHistoryPresenter().getAllHistoryData();
        assertEquals(1, history.size());
        assertEquals(41, history.get(0).getNanoGridId());
        assertEquals(2, history.get(0).getResultCode());
    }

    @Test
    public void failureShowsServerTextAndHelpRow() {
        S2iNewDecFailureActivity activity = open(S2iNewDecFailureActivity.class, UNKNOWN);
        assertEquals("No such code", ((TextView) activity.findViewById(R.id.new_dec_systemInfoContent)).getText().toString());
        assertEquals(List.of(11), rowTypes(activity));
        // A failed decode is saved too, with its resultCode 0.
        assertEquals(0, new S2iHistoryPresenter().getAllHistoryData().get(0).getResultCode());
    }

    @Test
    public void historyIsKeptAcrossRestartAndReopensWithoutSavingAgain() throws Exception {
        open(S2iNewDecSuccessActivity.class, KNOWN);
        // a second helper reads the file as a new process would
        DatabaseHelper reopened = new DatabaseHelper(S2iClientManager.ThisApplication);
        // The history row and the decoded model were both written to disk by the open above, under
        // the model's id 41.
        assertEquals(1, reopened.getShowHistoryDao().countOf());
        NanogridDecodersResponseModel saved = reopened.getNanogridDecoderDao().queryForId(41);
        assertEquals("Acme Tea", saved.getNanogrid().getBrandOwnerName());

        // Reopening from history passes the saved model as the "result" extra instead of a sticky
        // event.
        Intent intent = new Intent().putExtra("result", saved)
                .putExtra(S2iNewDecBaseActivity.STR_RESULTVIEWSTATE_KEY, S2iNewDecBaseActivity.ResultViewState.VIEWSTATE_FROMHISTORY);
        S2iNewDecSuccessActivity activity = Robolectric.buildActivity(S2iNewDecSuccessActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(((TextView) activity.findViewById(R.id.new_dec_resultNum)).getText().toString().contains("0012000003450007"));
        // Still one row: a screen opened with the from-history state does not save the answer
        // again.
        assertEquals(1, new S2iHistoryPresenter().getAllHistoryData().size());
    }

    @Test
    public void productWithoutUsageCountHasOnlyTheInformationTab() {
        // Changing only openUsageCount to false drops the second tab, so the count goes from 2 to
        // 1.
        S2iNewDecSuccessActivity activity = open(S2iNewDecSuccessActivity.class, KNOWN.replace("\"openUsageCount\":true", "\"openUsageCount\":false"));
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.tl_history_tab)).getTabCount());
    }

    @Test
    public void recordsTabListsEarlierDecodesNewestFirst() {
        S2iNewDecSuccessActivity activity = open(S2iNewDecSuccessActivity.class, KNOWN);
        ((TabLayout) activity.findViewById(R.id.tl_history_tab)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        android.view.ViewGroup steps = activity.findViewById(R.id.stepview);
        assertEquals(2, steps.getChildCount());
        TextView newest = steps.getChildAt(0).findViewById(com.S2i.Camera.R.id.tv_step_description);
        // The decodes are dated 2024-04-01 in Shanghai and 2024-04-20 in Hangzhou, so newest first
        // puts Hangzhou at child 0.
        assertTrue(newest.getText().toString().endsWith("Hangzhou"));
    }

    @Test
    public void placeRowOpensTheDecodeLocationMap() {
        S2iNewDecSuccessActivity activity = open(S2iNewDecSuccessActivity.class, KNOWN);
        RecyclerView list = activity.findViewById(R.id.rv_dec_trace);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // list is given a size of 1080 by 4000, which is tall enough to bind position 3.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(S2iIMapActivity.class.getName(), next.getComponent().getClassName());
        // The extra is the answer's longitude 120.1 and latitude 30.2, in that order and joined by
        // a comma.
        assertEquals("120.1,30.2", next.getStringExtra("lat_lan"));
    }

    @Test
    public void identityCardPageListsTheDataLines() {
        S2iNewDecIdentityCardActivity activity = open(S2iNewDecIdentityCardActivity.class,
                KNOWN.replace("\"data\":\"LOT-2024-05\"", "\"data\":\"Name:Li Lei\\nNo:110101\\nPhoto:http://127.0.0.1/p.jpg\""));
        assertEquals(List.of(0, 5, 6, 6), rowTypes(activity));
    }

    @Test
    public void traceScreenIsRecreatedWhenThePhoneTurns() {
        // The answer came as a sticky event, which the first screen took: the new one has none.
        ActivityController<?> screen = screen(S2iNewDecTraceActivity.class, KNOWN);
        // recreate builds a new activity instance, which finds no sticky event left.
        screen.recreate();
        ShadowLooper.idleMainLooper();
        TextView number = ((android.app.Activity) screen.get()).findViewById(R.id.new_dec_resultNum);
        assertTrue(number.getText().toString().contains("0012000003450007"));
        // The new instance must not save the answer a second time.
        assertEquals(1, new S2iHistoryPresenter().getAllHistoryData().size());
    }

    @Test
    public void voiceCutOffByLeavingTheResultLeavesNoFileAndNoThread() throws Exception {
        CountDownLatch left = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, which is read back on the next lines.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Sends 4096 bytes, then blocks for up to 5 seconds until the screen is gone, so the
        // download is still open when the screen is destroyed.
        server.createContext("/voice/", exchange -> {
            // A length of 0 makes HttpServer send a chunked body of unknown length, so the client
            // cannot tell that the file is incomplete.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[4096]);
            exchange.getResponseBody().flush();
            try {
                left.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            exchange.getResponseBody().write(new byte[4096]);
            exchange.close();
        });
        server.start();
        GlobInfo.setConfigValue("WEB_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/app");
        // The voice fields are inserted right after openUsageCount, inside nanogridProduct, so the
        // same answer turns system voice on.
        ActivityController<?> screen = screen(S2iNewDecSuccessActivity.class, KNOWN.replace("\"openUsageCount\":true", "\"openUsageCount\":true,"
                + "\"playSystemVoice\":true,\"systemSuccessVoicePath\":\"/voice/v.mp3\",\"systemSuccessEnVoicePath\":\"/voice/v.mp3\""));
        File voice = new File(RuntimeEnvironment.getApplication().getFilesDir(), "s2iMusic/v.mp3");
        // Polls for up to 100 × 50 ms = 5 s until the first bytes reach the file, which proves the
        // download thread is running.
        for (int i = 0; i < 100 && voice.length() == 0; i++) {
            Thread.sleep(50);
        }
        // The thread is found by its class's simple name; get() throws if no such thread exists,
        // failing the test early.
        Thread download = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getSimpleName().equals("DownLoadThread")).findFirst().get();
        // The screen is torn down while the server is still blocked, so the transfer is cut off
        // mid-file.
        screen.pause().stop().destroy();
        // Releases the handler so the server side can finish and the thread can end.
        left.countDown();
        // Waits up to 5 seconds; the asserts below then check that the partial file was removed
        // and the thread has ended.
        download.join(5000);
        server.stop(0);
        assertFalse(voice.exists());
        assertFalse(download.isAlive());
    }

    @Test
    public void traceScreenShowsTheCrossRegionCheck() {
        S2iNewDecTraceActivity activity = open(S2iNewDecTraceActivity.class, KNOWN);
        // The expected text joins province "Zhejiang" and city "Hangzhou" from the answer, with no
        // separator.
        assertTrue(((TextView) activity.findViewById(R.id.tv_trace_result)).getText().toString().contains("ZhejiangHangzhou"));
    }
}
