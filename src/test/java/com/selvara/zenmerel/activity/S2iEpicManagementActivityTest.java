/*
 * Exercises the rule list, a rule's screen with its setting toggles and groups, the samples screen
 * and the shared loading dialog. Each test runs against a fresh S2iBackendStandIn that is started
 * before it and stopped after. Taps go through the screens, and outcomes are read back either from
 * the backend's JSON records through record or from the RecyclerView rows through Rows. The static
 * BaseEpicActivity.loadingDialog being null is used as the sign that a request has finished. Some
 * tests synchronize on standIn so that no request is answered while they act on the screen.
 */
package com.selvara.zenmerel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.s2i.epicmanagement.R;
import com.selvara.main.S2iClientManager;
import com.selvara.net.UserLoginRequest;
import com.selvara.okhttp.nanogrid.model.Login;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.S2iBackendStandIn;
import standin.StandIn;

/**
 * Rules, a rule's settings and groups, and a group's samples, from the stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
public class S2iEpicManagementActivityTest {
    /**
     * A test may replace it with one built on changed data; tearDown stops whichever one is
     * current.
     */
    private S2iBackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = StandIn.start(null);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /**
     * Looks a record up by its id as a string; the delete tests rely on it returning null once the
     * record is gone.
     */
    private JsonObject record(String list, int id) {
        return standIn.find(list, "id", String.valueOf(id));
    }

    @Test
    public void ruleListShowsTheRulesAndOpensOne() {
        S2iEpicManagementActivity screen = Robolectric.buildActivity(S2iEpicManagementActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.epic_list);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Row 0 shows the serial, the group and sample counts with their units, and the product;
        // the capture-mode text differs between the two rules.
        assertEquals("0012000003450010", Rows.text(list, 0, R.id.global_serialNumber));
        assertEquals("2 groups", Rows.text(list, 0, R.id.epic_group_number));
        assertEquals("2 samples", Rows.text(list, 0, R.id.epic_samples_number));
        assertEquals("Epic Demo Wine", Rows.text(list, 0, R.id.epic_product_name));
        assertEquals("Macro", Rows.text(list, 0, R.id.epic_capture_mode));
        assertEquals("Default", Rows.text(list, 1, R.id.epic_capture_mode));

        Rows.row(list, 1).performClick();
        Intent group = shadowOf(screen).getNextStartedActivity();
        assertEquals(S2iEpicGroupActivity.class.getName(), group.getComponent().getClassName());
        // The rule id travels as an int extra with a default of 0, so a value of 2 confirms the
        // second rule was opened.
        assertEquals(2, group.getIntExtra("epic_rule_id", 0));
    }

    @Test
    public void ruleScreenSavesSettingsSwitchesAndDeletesGroupsAndOpensSamples() {
        Intent intent = new Intent().putExtra("epic_rule_id", 1);
        S2iEpicGroupActivity screen = Robolectric.buildActivity(S2iEpicGroupActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.epic_group_list);
        // For rule 1, row 0 carries the rule's own settings, serial and company, and rows 1 and 2
        // are its groups.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Unique number: 0012000003450010", Rows.text(list, 0, R.id.group_serial_number));
        assertEquals("Company: S2i Demo Winery", Rows.text(list, 0, R.id.group_company_name));
        assertEquals("Group: Cellar A", Rows.text(list, 1, R.id.group_name));
        assertEquals("2 samples", Rows.text(list, 1, R.id.data_number));

        Rows.row(list, 0).findViewById(R.id.epic_force_update_status).performClick();
        // Each toggle saves at once, and the test waits on the backend records: forceValidate is
        // set on rule 1, epicCollecte is turned off on product 10, and group 2 is enabled.
        StandIn.waitFor(() -> record("epicRules", 1).getAsJsonObject("epicSetting").get("forceValidate").getAsBoolean());
        Rows.row(list, 0).findViewById(R.id.epic_collect_epic_status).performClick();
        StandIn.waitFor(() -> !record("products", 10).get("epicCollecte").getAsBoolean());
        Rows.row(list, 2).findViewById(R.id.group_status).performClick();
        StandIn.waitFor(() -> record("epicGroups", 2).get("nanogridEpicSampleEnable").getAsBoolean());

        Rows.row(list, 1).performClick();
        Intent samples = shadowOf(screen).getNextStartedActivity();
        assertEquals(S2iEpicSamplesActivity.class.getName(), samples.getComponent().getClassName());
        // group_id is passed as a string, unlike the rule id.
        assertEquals("1", samples.getStringExtra("group_id"));
        assertEquals("0012000003450010", samples.getStringExtra("serialNumber"));

        // The right navigation text switches the list to edit mode, where the delete buttons
        // appear.
        screen.findViewById(R.id.navigation_text_right).performClick();
        Rows.row(list, 2).findViewById(R.id.ib_epic_group_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertNull(record("epicGroups", 2));
    }

    /** The screen of this rule, loaded. */
    private RecyclerView ruleScreen(int ruleId) {
        S2iEpicGroupActivity screen = Robolectric.buildActivity(S2iEpicGroupActivity.class,
                new Intent().putExtra("epic_rule_id", ruleId)).setup().get();
        RecyclerView list = screen.findViewById(R.id.epic_group_list);
        // Also waits for the shared loading dialog to close, so no request is still open when the
        // test starts tapping.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() > 0 && BaseEpicActivity.loadingDialog == null);
        return list;
    }

    /** Runs the tap while the stand-in lacks this record, as a server that refuses the save. */
    private void refused(String list, int id, Runnable tap) {
        // Removing the record makes the save fail; it is added back at the end of its array so
        // later lookups through record find it again.
        JsonObject record = record(list, id);
        standIn.data().getAsJsonArray(list).remove(record);
        tap.run();
        // The wait makes the failed save complete before the record returns, so it cannot succeed
        // late.
        StandIn.waitFor(() -> BaseEpicActivity.loadingDialog == null);
        standIn.data().getAsJsonArray(list).add(record);
    }

    @Test
    public void aRefusedSettingIsNotSentWithTheNextOne() {
        RecyclerView list = ruleScreen(1);
        refused("epicRules", 1, () -> Rows.row(list, 0).findViewById(R.id.epic_force_update_status).performClick());
        // After the refusal the toggle goes back to unchecked.
        assertFalse(((ToggleButton) Rows.row(list, 0).findViewById(R.id.epic_force_update_status)).isChecked());
        Rows.row(list, 0).findViewById(R.id.epic_show_samples_status).performClick();
        StandIn.waitFor(() -> !record("epicRules", 1).getAsJsonObject("epicSetting").get("showEpicSampleName").getAsBoolean());
        // The next save changes only showEpicSampleName, and forceValidate stays false, so the
        // refused value was not kept for later saves.
        assertFalse(record("epicRules", 1).getAsJsonObject("epicSetting").get("forceValidate").getAsBoolean());
    }

    @Test
    public void aRefusedCollectSwitchStaysOnAfterTheNextSave() {
        RecyclerView list = ruleScreen(1);
        refused("products", 10, () -> Rows.row(list, 0).findViewById(R.id.epic_collect_epic_status).performClick());
        Rows.row(list, 0).findViewById(R.id.epic_force_update_status).performClick();
        StandIn.waitFor(() -> record("epicRules", 1).getAsJsonObject("epicSetting").get("forceValidate").getAsBoolean());
        StandIn.waitFor(() -> BaseEpicActivity.loadingDialog == null);
        // The refused collect tap left the switch checked, and an unrelated save must not turn it
        // off.
        assertTrue(((ToggleButton) Rows.row(list, 0).findViewById(R.id.epic_collect_epic_status)).isChecked());
    }

    @Test
    public void theCollectSwitchOfACodeWithoutProductIsRefused() throws Exception {
        standIn.stop();
        // Restarted with a change that adds rule 3, with nanogridId 12 and an empty epicSetting.
        standIn = StandIn.start(data -> data.getAsJsonArray("epicRules").add(JsonParser.parseString("{id:3,nanogridId:12,epicSetting:{}}")));
        RecyclerView list = ruleScreen(3);
        Rows.row(list, 0).findViewById(R.id.epic_collect_epic_status).performClick();
        // The switch falls back to unchecked once that save is refused.
        StandIn.waitFor(() -> !((ToggleButton) Rows.row(list, 0).findViewById(R.id.epic_collect_epic_status)).isChecked());
    }

    @Test
    public void theSampleTappedIsDeletedThoughTheListReloadsMeanwhile() {
        Intent intent = new Intent().putExtra("group_id", "1").putExtra("serialNumber", "0012000003450010");
        S2iEpicSamplesActivity screen = Robolectric.buildActivity(S2iEpicSamplesActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_epic_samples);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 2);
        screen.findViewById(R.id.navigation_text_right).performClick();
        Rows.row(list, 0).findViewById(R.id.ib_samples_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The second delete is tapped while the reload after the first is running; the wait for
        // one row comes before the confirm. The list still empties, so the dialog deletes the
        // sample that was tapped, not whatever now sits at that position.
        Rows.row(list, 1).findViewById(R.id.ib_samples_delete).performClick();
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aScreenClosedWhileLoadingTakesTheLoadingDialogAlong() {
        // The loading dialog is static and shared, so any dialog left by an earlier test is
        // cleared first.
        BaseEpicActivity.dismissLoadingDialog();
        Dialog loading;
        ActivityController<S2iEpicManagementActivity> rules;
        // Holding the standIn's lock keeps the rule request unanswered while the screen is created
        // and destroyed.
        synchronized (standIn) { // no answer yet
            rules = Robolectric.buildActivity(S2iEpicManagementActivity.class).setup();
            loading = ShadowDialog.getLatestDialog();
            rules.pause().stop().destroy();
        }
        // Destroying the screen also dismissed the loading dialog.
        assertFalse(loading.isShowing());
        RecyclerView list = rules.get().findViewById(R.id.epic_list);
        // After the lock is released, the answer still fills the list of the destroyed screen.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 2); // the answer, delivered
    }

    @Test
    public void samplesOfAGroupAreListedAndDeleted() {
        Intent intent = new Intent().putExtra("group_id", "1").putExtra("serialNumber", "0012000003450010");
        S2iEpicSamplesActivity screen = Robolectric.buildActivity(S2iEpicSamplesActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_epic_samples);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("0012000003450010", Rows.text(list, 0, R.id.tv_samples_title));
        assertEquals("Group: Cellar A", Rows.text(list, 0, R.id.tv_samples_group));
        assertEquals(View.GONE, Rows.row(list, 0).findViewById(R.id.ib_samples_delete).getVisibility());

        screen.findViewById(R.id.navigation_text_right).performClick();
        Rows.row(list, 0).findViewById(R.id.ib_samples_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertNull(record("epicSamples", 1));
    }

    @Test
    public void cancellingTheLoadingDialogCancelsTheRequestEvenAfterASignIn() throws InterruptedException {
        BaseEpicActivity.dismissLoadingDialog(); // the one dialog that all epic screens share
        // A UserLoginRequest is left in runningRequestQueue before the screen loads, so the cancel
        // must work with another request already queued.
        S2iClientManager.runningRequestQueue.add(new UserLoginRequest(new Login()));
        S2iEpicManagementActivity screen;
        synchronized (standIn) { // the stand-in answers one call at a time: none before the cancel
            screen = Robolectric.buildActivity(S2iEpicManagementActivity.class).setup().get();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            // Cancelling happens while the standIn still holds back its answer, so the rule
            // request is still open.
            loading.cancel();
            assertFalse(loading.isShowing());
        }
        // The pause gives a still-live request time to be answered before the main looper runs; an
        // empty list then shows the answer was dropped.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.epic_list)).getAdapter().getItemCount());
    }
}
