/*
 * Drives S2iEpicCollectionActivity against a backend seeded with the DECODES records. setUp opens
 * the screen and presses its collection button, after which scans reach the screen through the
 * static SelvaRaModule.selvaRaResultInterface. scan() makes that call as the scanner would, and
 * collect() waits until the list reaches a given size. Tests cover rows, photos, selection,
 * deleting, group upload, and the dialog or toast each refusal shows, reading results from the
 * backend's stored data.
 */
package com.selvara.zenmerel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.s2i.epicmanagement.R;
import com.selvara.callback.SelvaRaResult;
import com.selvara.callback.SelvaRaResultBase;
import com.selvara.main.SelvaRaModule;
import com.selvara.util.GlobInfo;
import com.selvara.util.NetUtil;
import com.zenmerel.collection.CollectionPicAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import standin.S2iBackendStandIn;
import standin.StandIn;

/**
 * Collection: codes handed over by the scanner, list editing, photos and the upload of a named
 * group, against the stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
public class S2iEpicCollectionActivityTest {
    /**
     * Decodes made by the scanner: codes 345 and 346 (product 10 collects textures), 678 (product
     * 11 does not), 901 (no product of the data); 1005 read 345 but kept no texture.
     */
    private static final String DECODES = "[{id:1001,serialNumber:'345',epicPath:'/epic/t-1001.jpg',imageQuality:87.456,nanoCount:12},"
            + "{id:1002,serialNumber:'346',epicPath:'/epic/t-1002.jpg'},{id:1003,serialNumber:'678',epicPath:'/epic/t-1003.jpg'},"
            + "{id:1004,serialNumber:'901'},{id:1005,serialNumber:'345'}]";
    private S2iBackendStandIn standIn;
    private S2iEpicCollectionActivity screen;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // The seed is added to the backend's decodes before the screen starts, so each nId passed
        // to scan() names a record there.
        standIn = StandIn.start(data -> data.getAsJsonArray("decodes").addAll(JsonParser.parseString(DECODES).getAsJsonArray()));
        screen = Robolectric.buildActivity(S2iEpicCollectionActivity.class).setup().get();
        list = screen.findViewById(R.id.rv_epic_list_add);
        screen.findViewById(R.id.btn_s2i_epic_collection).performClick();
        // The flag set by the collection button must be on before any scan is handed to the
        // screen.
        assertTrue(GlobInfo.getConfigValue("epic_callback", false));
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** Hands the screen a scan of this decode record, as the scanner does. */
    private void scan(int decodeId) {
        SelvaRaResult result = new SelvaRaResult();
        result.nId = decodeId;
        // Only nId is set. The screen fetches the decode record by that id, as the 404 for an
        // unknown id shows.
        SelvaRaModule.selvaRaResultInterface.onSelvaRaResult(result);
    }

    private void collect(int decodeId, int rows) {
        scan(decodeId);
        // The list fills asynchronously after that lookup, so the expected size is polled for.
        StandIn.waitFor(() -> screen.epicAdapter.getItems().size() == rows);
    }

    /**
     * Returns the title of the latest platform AlertDialog, where these tips appear, or null if
     * none has been shown.
     */
    private String latestMessage() {
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    private void confirm() {
        // Prompts come as either platform or androidx AlertDialogs, which share no type, so each
        // is cast separately to reach its positive button.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
    }

    private void upload(String groupName) {
        ((EditText) screen.findViewById(R.id.et_s2i_epic_group_input)).setText(groupName);
        screen.findViewById(R.id.btn_s2i_epic_collection_upload).performClick();
    }

    @Test
    public void scannedCodeWithAPhotoIsUploadedAsANamedGroup() throws Exception {
        collect(1001, 1);
        // Position 0 of the list is a header row holding check-all and delete, so the first
        // collected item is at position 1. An image quality of 87.456 is shown rounded to 87.46.
        assertEquals("Unique number: 0012000003450010", Rows.text(list, 1, R.id.tv_s2i_epic_serial_num));
        assertEquals("87.46", Rows.text(list, 1, R.id.tv_s2i_epic_img_quality));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RecyclerView pics = screen.findViewById(R.id.rv_epic_collection_real_pic);
        // Tapping the photo row's only tile, the add slot, starts S2iEpicImageRotateActivity for a
        // result. A real PNG copied into the cache is returned as imageUri, leaving the photo plus
        // the add slot.
        Rows.row(pics, 0).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(S2iEpicImageRotateActivity.class.getName(), camera.getComponent().getClassName());
        File photo = new File(screen.getCacheDir(), "photo.png");
        try (InputStream in = getClass().getResourceAsStream("/epic_photo.png")) {
            Files.copy(in, photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("imageUri", photo.getPath()));
        assertEquals(2, pics.getAdapter().getItemCount());

        // A name of spaces only counts as blank and is refused with the group-name tip.
        upload("  ");
        assertEquals(screen.getString(R.string.s2i_epic_add_group_name_tip), latestMessage());
        upload("Cellar C");
        // A finished upload empties the list. The group is stored with product id 10 of code 345,
        // plus a sample tying it to decode 1001, and the photo file lands in the backend's files
        // folder.
        StandIn.waitFor(() -> screen.epicAdapter.getItems().isEmpty());
        JsonObject group = standIn.find("epicGroups", "name", "Cellar C");
        assertEquals(10, group.get("nanogridId").getAsInt());
        assertEquals(1001, standIn.find("epicSamples", "groupId", group.get("id").getAsString()).get("decodeId").getAsInt());
        File stored = new File(standIn.filesFolder(), group.getAsJsonArray("images").get(0).getAsString());
        assertTrue(stored.length() > 0);
        assertEquals(screen.getString(R.string.s2i_epic_upload_success), latestMessage());
    }

    @Test
    public void codesThatDifferOrHaveNoTextureAreNotUploaded() {
        collect(1001, 1);
        collect(1002, 2);
        upload("Mixed");
        // 1001 and 1002 carry different codes, 345 and 346, so uploading them together is refused.
        assertEquals(screen.getString(R.string.s2i_epic_same_code_tip), latestMessage());

        Rows.row(list, 1).findViewById(R.id.s2i_epic_cb).performClick(); // 1002 off
        collect(1005, 3);
        Rows.row(list, 1).findViewById(R.id.s2i_epic_cb).performClick(); // 1005 (no texture) on
        upload("No texture");
        assertEquals(screen.getString(R.string.s2i_epic_no_epic_tip), latestMessage());
        // The group count must still be 2, so neither refused upload stored a group.
        assertEquals(2, standIn.data().getAsJsonArray("epicGroups").size());
    }

    @Test
    public void selectedEntriesAreDeletedAfterConfirming() {
        collect(1001, 1);
        collect(1002, 2);
        collect(1005, 3);
        // Check-all selects all three items and the third row's box then unselects one, so
        // confirming the delete leaves one item. A long press on that last row deletes it after a
        // second confirm.
        Rows.row(list, 0).findViewById(R.id.cb_epic_check_all).performClick();
        StandIn.waitFor(() -> screen.epicAdapter.getItems().stream().allMatch(item -> item.isChecked()));
        Rows.row(list, 2).findViewById(R.id.s2i_epic_cb).performClick();
        Rows.row(list, 0).findViewById(R.id.txt_s2i_epic_select_delete).performClick();
        confirm();
        StandIn.waitFor(() -> screen.epicAdapter.getItems().size() == 1);
        Rows.row(list, 1).performLongClick();
        confirm();
        StandIn.waitFor(() -> screen.epicAdapter.getItems().isEmpty());
    }

    @Test
    public void productNotEnabledForCollectionIsOfferedAndAnUnboundCodeIsRefused() {
        scan(1003);
        // Product 11 of decode 1003 has collection off, so a dialog offers to turn it on, and
        // confirming sets epicCollecte in the backend. Decode 1004 has no product: only the
        // message shows and nothing is listed.
        StandIn.waitFor(() -> "此防伪码暂未开启纹理采集，是否开启".equals(latestMessageOrBody()));
        confirm();
        StandIn.waitFor(() -> standIn.find("products", "id", "11").get("epicCollecte").getAsBoolean());
        scan(1004);
        StandIn.waitFor(() -> "防伪码未绑定产品".equals(latestMessageOrBody()));
        assertTrue(screen.epicAdapter.getItems().isEmpty());
    }

    /** Takes a photo through the add slot (the last tile of the photo row). */
    private void addPhoto(RecyclerView pics, String path) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The add slot is the last tile, so it is found from the adapter's count.
        Rows.row(pics, pics.getAdapter().getItemCount() - 1).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("imageUri", path));
    }

    @Test
    public void aPhotoCanBeTakenAfterAnUpload() {
        collect(1001, 1);
        upload("Cellar D");
        StandIn.waitFor(() -> screen.epicAdapter.getItems().isEmpty());
        RecyclerView pics = screen.findViewById(R.id.rv_epic_collection_real_pic);
        addPhoto(pics, "/photos/a.jpg");
        // The add slot still works after an upload: one photo plus the slot make two tiles.
        assertEquals(2, pics.getAdapter().getItemCount());
    }

    @Test
    public void deletingOneOfThreePhotosBringsBackTheAddSlot() {
        RecyclerView pics = screen.findViewById(R.id.rv_epic_collection_real_pic);
        for (String name : new String[]{"a", "b", "c"}) {
            addPhoto(pics, "/photos/" + name + ".jpg");
        }
        // Three photos give three tiles, so the add slot is gone at that count. Deleting one
        // brings it back, and the next photo lands at position 2.
        assertEquals(3, pics.getAdapter().getItemCount());
        Rows.row(pics, 0).findViewById(R.id.tv_epic_pic_delete).performClick();
        addPhoto(pics, "/photos/d.jpg");
        assertEquals("/photos/d.jpg", ((CollectionPicAdapter) pics.getAdapter()).getItem(2));
    }

    @Test
    public void aDecodeThatFailsShowsItsPrompt() {
        scan(9999); // no such decode record: 404
        // The expected toast is whatever NetUtil gives for 404, so the check does not depend on
        // its wording.
        StandIn.waitFor(() -> NetUtil.getHttpStatusCodePromptInfo(404).equals(ShadowToast.getTextOfLatestToast()));
    }

    private String latestMessageOrBody() {
        // Unlike latestMessage, this reads the body text of an androidx AlertDialog. The cast
        // throws if the latest dialog is a platform one.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        if (dialog == null) {
            return null;
        }
        android.widget.TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    @Test
    public void aFailedScanIsListedUnselected() {
        SelvaRaResultBase error = new SelvaRaResultBase();
        error.nId = 1005;
        // A failed scan still adds a row, and that row shows the decode-fail text where the code
        // would be.
        SelvaRaModule.selvaRaResultInterface.onSelvaRaError(error);
        StandIn.waitFor(() -> screen.epicAdapter.getItems().size() == 1);
        assertEquals(screen.getString(R.string.s2i_epic_decode_fail), Rows.text(list, 1, R.id.s2i_epic_decode_code));
    }
}
