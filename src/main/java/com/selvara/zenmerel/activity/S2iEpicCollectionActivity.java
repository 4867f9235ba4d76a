/*
 * Runs the texture collection screen. The user scans codes, each scan is decoded on the server and
 * listed, and the checked entries are then uploaded as one named group with up to three photos.
 * The collect button starts the camera and registers this activity for scan results; each result
 * or error goes to a new DecodeCallback, which inserts entries into epicAdapter. A select-all
 * header adapter sits before the list whenever the list has items, and refreshSelectAll keeps its
 * checkbox in step with the items. The activity is also the callback for the upload request, and a
 * successful upload clears the form.
 */
package com.selvara.zenmerel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.QuickAdapterHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.s2i.epicmanagement.R;
import com.selvara.callback.SelvaRaResult;
import com.selvara.callback.SelvaRaResultBase;
import com.selvara.main.SelvaRaModule;
import com.selvara.main.SelvaRaResultInterface;
import com.selvara.okhttp.base.HttpClientCallback;
import com.selvara.okhttp.nanogrid.epic.model.EpicCollection;
import com.selvara.okhttp.nanogrid.epic.model.EpicGroupImage;
import com.selvara.okhttp.nanogrid.model.NanogridDecoder;
import com.selvara.util.DensityUtil;
import com.selvara.util.GlobInfo;
import com.selvara.util.NetUtil;
import com.selvara.view.decoration.VerticalDividerItemDecoration;
import com.zenmerel.collection.CollectionHeaderAdapter;
import com.zenmerel.collection.CollectionPicAdapter;
import com.zenmerel.collection.EpicItemAdapter;
import com.zenmerel.request.EpicRequest;
import com.zenmerel.util.BitmapUtil;
import com.zenmerel.util.Logger;
import com.zenmerel.util.MainHandler;
import com.zenmerel.model.CheckAllState;
import com.zenmerel.model.CollectedDecode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.ranges.IntRange;

import permissions.dispatcher.PermissionRequest;

public class S2iEpicCollectionActivity extends BaseEpicActivity implements View.OnClickListener, SelvaRaResultInterface,
        HttpClientCallback, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "S2iEpicCollectionActivity";
    private Button uploadButton;
    private Button collectButton;
    private EditText groupInput;
    private ImageView clearButton;
    private RecyclerView picList;
    private RecyclerView epicList;
    private CollectionPicAdapter picAdapter;
    /**
     * Package-private, as are the two fields below, because DecodeCallback changes them directly.
     */
    EpicItemAdapter epicAdapter;
    CollectionHeaderAdapter selectAllAdapter;
    QuickAdapterHelper adapterHelper;
    private AlertDialog dialog;
    /**
     * Starts the image screen and puts the image path it returns into picAdapter; it is registered
     * in onCreate.
     */
    private ActivityResultLauncher imageLauncher;

    /**
     * The serial number shared by the checked entries during one upload; uploadCollection resets
     * it and validateItem sets it.
     */
    private String code = "";

    /**
     * Needs epicList and picList, so it runs after initViews. The empty-state layout shows while
     * the list has no items.
     */
    private void initAdapters() {
        epicAdapter = new EpicItemAdapter();
        // The item is taken at long-press time, and it is removed only after the user confirms.
        epicAdapter.addOnItemChildLongClickListener(R.id.ctl_s2i_epic_collect, (baseQuickAdapter, view, i) -> {
            confirmDelete(i);
            return true;
        });
        // The checkbox state is copied into the item, and the item is set back at the same
        // position so the row rebinds; the header is then recomputed.
        epicAdapter.addOnItemChildClickListener(R.id.s2i_epic_cb, (adapter, view, position) -> {
            CollectedDecode item = epicAdapter.getItem(position);
            if (item != null) {
                item.setChecked(((CheckBox) view).isChecked());
                epicAdapter.set(position, item);
                refreshSelectAll();
            }
        });
        epicList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        epicAdapter.setStateViewEnable(true);
        epicAdapter.setStateViewLayout(this, R.layout.s2i_epic_collection_empty);

        selectAllAdapter = new CollectionHeaderAdapter();
        // Applies the header checkbox to every item. The items are changed in place, so the whole
        // range is notified to redraw their boxes; with 5 items that is positions 0 to 4.
        selectAllAdapter.addOnItemChildClickListener(R.id.cb_epic_check_all, (adapter, view, position) -> {
            CheckAllState item = selectAllAdapter.getItem();
            if (item == null) {
                item = new CheckAllState();
            }
            item.setChecked(((CheckBox) view).isChecked());
            selectAllAdapter.setItem(item);
            if (epicAdapter.getItems().size() > 0) {
                boolean checked = ((CollectionHeaderAdapter) adapter).getItem().isChecked();
                List<CollectedDecode> items = epicAdapter.getItems();
                for(CollectedDecode epic : items) {
                    epic.setChecked(checked);
                }
                epicAdapter.notifyItemRangeChanged(0, epicAdapter.getItems().size());
            }
        });
        // Deleting needs at least one checked item. The count is passed on so deleteSelected can
        // tell whether every item is selected.
        selectAllAdapter.addOnItemChildClickListener(R.id.txt_s2i_epic_select_delete, (adapter, view, position) -> {
            int count = countSelected();
            if (count < 1) {
                showMessage(getString(R.string.s2i_epic_select_delete_tip));
                return;
            }
            deleteSelected(count);
        });

        // The helper wraps epicAdapter so the header can be added before it and removed again; the
        // RecyclerView gets the helper's combined adapter.
        adapterHelper = new QuickAdapterHelper.Builder(epicAdapter).build();
        epicList.setAdapter(adapterHelper.getAdapter());

        picAdapter = new CollectionPicAdapter();
        // Starts with a mutable list and then the empty string as the add slot at the end; photos
        // are inserted before that slot.
        picAdapter.submitList(new ArrayList<>());
        picAdapter.add("");
        picAdapter.addOnItemChildClickListener(R.id.tv_epic_pic_delete, (adapter, view, position) -> {
            if (view.getId() == R.id.tv_epic_pic_delete) {
                adapter.removeAt(position);
                // A third photo took the add slot's place, so a delete brings the slot back.
                if (!TextUtils.isEmpty(picAdapter.getItem(picAdapter.getItemCount() - 1))) {
                    picAdapter.add("");
                }
            }
        });
        // Only the empty add slot starts the camera flow; tapping a photo does nothing.
        picAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            if (TextUtils.isEmpty(picAdapter.getItem(i))) {
                CameraPermissionHelper.requestCameraPermission(this);
            }
        });
        // Puts 20 dp gaps between the horizontal photo tiles.
        picList.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                .size(DensityUtil.dip2px(this, 20)).build());
        picList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        picList.setAdapter(picAdapter);
    }

    /**
     * Finds the views, applies the theme color to both buttons and to the header background, and
     * routes button clicks to onClick.
     */
    private void initViews() {
        setCustomTitle(getString(R.string.s2i_epic_collect));
        enableBackBtn();
        setBackButtonColor(titleColor);
        uploadButton = findViewById(R.id.btn_s2i_epic_collection_upload);
        collectButton = findViewById(R.id.btn_s2i_epic_collection);
        groupInput = findViewById(R.id.et_s2i_epic_group_input);
        clearButton = findViewById(R.id.iv_s2i_epic_delete);
        epicList = findViewById(R.id.rv_epic_list_add);
        picList = findViewById(R.id.rv_epic_collection_real_pic);
        uploadButton.setBackgroundTintList(ColorStateList.valueOf(themeColor));
        collectButton.setBackgroundTintList(ColorStateList.valueOf(themeColor));
        findViewById(R.id.view_s2i_epic_collection_background).setBackgroundColor(themeColor);
        uploadButton.setOnClickListener(this);
        groupInput.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.epic_collection_title), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                Insets statusInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                // Keep the title below the status bar
                v.setPadding(v.getPaddingStart(), statusInsets.top, v.getPaddingEnd(), v.getPaddingBottom());
                return insets;
            }
        });
        ViewCompat.setOnApplyWindowInsetsListener(collectButton, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                // Keep the button above the navigation bar
                Insets bottomInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                // The margin is 8 dp plus the navigation bar height, set on the button's existing
                // layout params.
                layoutParams.bottomMargin = DensityUtil.dip2px(S2iEpicCollectionActivity.this, 8) + bottomInsets.bottom;

                return insets;
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

    }

    @Override
    public void onPointerCaptureChanged(boolean b) {

    }

    /**
     * Recomputes the header on the main handler. With no items the header is removed. Otherwise
     * its box is checked only when every item is checked: 3 of 3 checks it, while 2 of 3 clears
     * it. The before-adapter check keeps the header from being added twice.
     */
    final void refreshSelectAll() {
        MainHandler.get().post(() -> {
            int size = epicAdapter.getItems().size();
            if (size == 0) {
                adapterHelper.removeAdapter(selectAllAdapter);
                return;
            }
            int count = countSelected();
            CheckAllState item = selectAllAdapter.getItem();
            if (item == null) {
                item = new CheckAllState();
            }
            item.setChecked(count >= size);
            selectAllAdapter.setItem(item);
            if (adapterHelper.getBeforeAdapterList().size() == 0) {
                adapterHelper.addBeforeAdapter(selectAllAdapter);
            }
        });
    }

    /**
     * Counts the items whose isChecked() is true. Collections.frequency calls the probe's equals
     * with each element, so the override acts as the predicate. Null or non-CollectedDecode
     * elements fall back to identity and are not counted.
     */
    private int countSelected() {
        // Matches every selected item in Collections.frequency
        return Collections.frequency(epicAdapter.getItems(), new CollectedDecode() {
            @Override
            public boolean equals(@Nullable Object obj) {
                if (obj instanceof CollectedDecode) {
                    return ((CollectedDecode) obj).isChecked();
                }
                return super.equals(obj);
            }
        });
    }

    /**
     * Resets the form after a successful upload. The single null entry serves as the add slot,
     * since TextUtils.isEmpty treats null as empty. The list is a mutable copy, as new photos are
     * added to it in place.
     */
    private void clearAll() {
        groupInput.setText("");
        epicAdapter.submitList(null);
        picAdapter.submitList(new ArrayList<>(Collections.singletonList(null)));
        refreshSelectAll();
    }

    /**
     * Checks in order: at least one checked item, a non-empty group name, then each checked item
     * through validateItem. The first failure shows its message and nothing is sent. Photos are
     * encoded before the items are validated.
     */
    private void uploadCollection() {
        List<NanogridDecoder> nanogridDecoders = new ArrayList<>();
        if (countSelected() < 1) {
            showMessage(getString(R.string.s2i_epic_select_upload_tip));
            return;
        }
        String groupName = groupInput.getText().toString().trim();
        if (TextUtils.isEmpty(groupName)) {
            showMessage(getString(R.string.s2i_epic_add_group_name_tip));
            return;
        }
        List<EpicGroupImage> images = null;
        // The add slot counts as an item, so this list can end up empty; it is attached to the
        // request only when at least one photo was encoded.
        if (picAdapter.getItemCount() != 0) {
            images = new ArrayList<>();
            List<String> items = picAdapter.getItems();
            for (String path : items) {
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                EpicGroupImage epicGroupImage = new EpicGroupImage();
                // Each photo is read from its file path and sent as Base64 at quality 100.
                epicGroupImage.setImageBase64String(BitmapUtil.toBase64(bitmap, 100));
                images.add(epicGroupImage);
            }
        }
        // Cleared so that validateItem takes the first checked item's serial number as the
        // reference for this upload.
        code = "";
        List<CollectedDecode> items = epicAdapter.getItems();
        for (CollectedDecode item : items) {
            if (item.isChecked()) {
                if (!validateItem(item)) {
                    return;
                }
                NanogridDecoder decoder = new NanogridDecoder();
                // Only the decode id goes into the request for each item.
                decoder.setId(item.getDecodeId());
                nanogridDecoders.add(decoder);
            }
        }
        EpicRequest request = new EpicRequest(this);
        EpicCollection collection = new EpicCollection();
        collection.setGroupName(groupName);
        collection.setNanogridDecoders(nanogridDecoders);
        if (images != null && images.size() != 0) {
            collection.setGroupImages(images);
        }
        // The result comes back to this activity's onSuccess or onFailure.
        request.upload(collection);
    }

    /**
     * The request goes ahead at once, and no rationale is shown.
     */
    void showCameraRationale(PermissionRequest request) {
        request.proceed();
    }

    /**
     * The result of the rotate screen is handled by the launcher registered in onCreate.
     */
    public void openImageRotate() {
        Intent intent = new Intent(this, S2iEpicImageRotateActivity.class);
        imageLauncher.launch(intent);
    }

    void onCameraPermissionDenied() {
        Toast.makeText(this, getString(R.string.s2i_permission_camera_android), Toast.LENGTH_SHORT).show();
    }

    void showCameraPermissionTip() {
        Toast.makeText(this, getString(R.string.s2i_camera_permission_tip), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        if (view == uploadButton) {
            uploadCollection();
        } else if (view == clearButton) {
            groupInput.setText("");
        } else if (view == collectButton) {
            // The flag is set before the camera starts. Scan results then arrive in
            // onSelvaRaResult or onSelvaRaError.
            GlobInfo.setConfigValue("epic_callback", true);
            SelvaRaModule.startS2iCamera(true);
            SelvaRaModule.setSelvaRaResultInterface(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fresco.initialize(this);
        setContentView(R.layout.s2i_activity_epic_collection);
        // Registered in onCreate, because an ActivityResultLauncher must be registered before the
        // activity starts. The list holds at most three entries. Below three, the photo goes just
        // before the add slot; at three, the add slot itself is replaced. For example, [a, b, add]
        // becomes [a, b, c], and the slot returns only when a photo is deleted.
        imageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                if (data != null) {
                    String imageUri = data.getStringExtra("imageUri");
                    if (TextUtils.isEmpty(imageUri)) {
                        return;
                    }
                    if (picAdapter.getItemCount() == 3) {
                        picAdapter.set(picAdapter.getItemCount() - 1, imageUri);
                    } else {
                        picAdapter.add(picAdapter.getItemCount() - 1, imageUri);
                    }
                }
            }
        });
        // initViews must come first, because initAdapters uses the lists it finds.
        initViews();
        initAdapters();
    }

    @Override
    public void onFailure(int code, String error) {
        // An upload failure is logged and then reported with the HTTP status prompt.
        Logger.log(TAG, "error code: " + code + " error info: " + error);
        showUploadResult(false, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CameraPermissionHelper.onCameraPermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onSelvaRaError(SelvaRaResultBase selvaRaResultBase) {
        // A scan error still asks the server to decode the id, but the callback lists it as a
        // failed entry.
        requestDecode(String.valueOf(selvaRaResultBase.nId), false);
    }

    @Override
    public void onSelvaRaResult(SelvaRaResult selvaRaResult) {
        requestDecode(String.valueOf(selvaRaResult.nId), true);
    }

    /**
     * Each scan gets its own callback, which carries whether the scan succeeded.
     */
    private void requestDecode(String nanoId, boolean fromCollector) {
        DecodeCallback callback = new DecodeCallback(this, fromCollector);
        EpicRequest request = new EpicRequest(callback);
        request.decode(nanoId);
    }

    @Override
    public void onSuccess(Object out) {
        // The code is ignored on success, and the success text is shown instead.
        showUploadResult(true, 201);
    }

    public void confirmDelete(int index) {
        // The entry is taken now: a decode listed on top while the dialog is open moves it down.
        CollectedDecode item = epicAdapter.getItem(index);
        new AlertDialog.Builder(this, R.style.dialog_uvc)
                .setTitle(R.string.s2i_epic_delete_confirm)
                .setPositiveButton(R.string.s2i_btn_confirm, (dialogInterface, i) -> {
                    epicAdapter.remove(item);
                    refreshSelectAll();
                }).setNegativeButton(R.string.s2i_btn_cancel, null)
                .show();
    }

    /**
     * Checks one checked item before upload. The reference serial number comes from the first
     * checked item, so every checked item must share it; two items from different codes stop the
     * upload. The item must also be a successful decode with texture data. Each failure shows its
     * own message and returns false.
     */
    private boolean validateItem(CollectedDecode item) {
        if (TextUtils.isEmpty(code)) {
            code = item.getSerialNumber();
        }
        if (!code.equals(item.getSerialNumber())) {
            showMessage(getString(R.string.s2i_epic_same_code_tip));
            return false;
        }
        if (!item.isSuccess()) {
            showMessage(getString(R.string.s2i_epic_failure_result_tip));
            return false;
        }
        if (TextUtils.isEmpty(item.getEpicPath())) {
            showMessage(getString(R.string.s2i_epic_no_epic_tip));
            return false;
        }
        return true;
    }

    /**
     * Runs on the main handler. On success it clears the form first, then shows a title-only
     * dialog that closes itself after 1500 ms; the dialog field holds only the latest dialog.
     */
    private void showUploadResult(boolean success, int errCode) {
        MainHandler.get().post(() -> {
            String text;
            if (success) {
                clearAll();
                text = getString(R.string.s2i_epic_upload_success);
            } else {
                text = NetUtil.getHttpStatusCodePromptInfo(errCode);
            }
            dialog = new AlertDialog.Builder(this, R.style.dialog_upload_success)
                    .setTitle(text)
                    .show();
            // The method reference binds the dialog shown here, so each delay closes its own.
            new Handler().postDelayed(dialog::dismiss, 1500);
        });
    }

    /**
     * A dialog with only a confirm button, used for validation and selection messages.
     */
    public void showMessage(String message) {
        new AlertDialog.Builder(this, R.style.dialog_uvc)
                .setTitle(message)
                .setPositiveButton(R.string.s2i_btn_confirm, null)
                .show();
    }

    /**
     * size is the checked count taken when the prompt opened; on confirm it is compared with the
     * current item count.
     */
    public void deleteSelected(int size) {
        new AlertDialog.Builder(this, R.style.dialog_uvc)
                .setTitle(R.string.s2i_epic_delete_selected_confirm)
                .setPositiveButton(R.string.s2i_btn_confirm, (dialogInterface, i) -> {
                    int itemCount = epicAdapter.getItems().size();
                    if (size == itemCount) {
                        // IntRange is inclusive, so the range ends at the count minus one; with 4
                        // items, positions 0 to 3 are removed in one call.
                        epicAdapter.removeAtRange(new IntRange(0, --itemCount));
                    } else {
                        // The checked items are gathered first and removed in a second loop, so
                        // the list is not changed while it is being iterated.
                        List<CollectedDecode> removeItems = new ArrayList<>();
                        List<CollectedDecode> items = epicAdapter.getItems();
                        for (CollectedDecode item : items) {
                            if (item == null || item.isChecked()) {
                                removeItems.add(item);
                            }
                        }
                        for (CollectedDecode item : removeItems) {
                            epicAdapter.remove(item);
                        }
                    }
                    // With the list now shorter or empty, the header is updated or removed.
                    refreshSelectAll();
                })
                .setNegativeButton(R.string.s2i_btn_cancel, null)
                .show();
    }
}
