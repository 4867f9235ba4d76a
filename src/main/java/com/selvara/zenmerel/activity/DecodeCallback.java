/*
 * Turns the server's answer for one scanned code into an entry on the collection screen. The
 * activity creates one per scan, with collectMode true for a recognised scan and false for a scan
 * error. Each outcome first closes the scan module. In collect mode, a code whose product does not
 * have collection on gets a dialog instead of an entry; otherwise a full entry is built. A scan
 * error gets a bare failed entry. Entries go in at the top of the activity's list, and the
 * select-all header is refreshed after each one.
 */
package com.selvara.zenmerel.activity;

import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.s2i.epicmanagement.R;
import com.selvara.main.S2iClientManager;
import com.selvara.okhttp.base.HttpClientCallback;
import com.selvara.okhttp.nanogrid.epic.model.EpicCollecte;
import com.selvara.okhttp.nanogrid.epic.model.EpicDecodeInfo;
import com.selvara.util.Constants;
import com.selvara.util.NetUtil;
import com.selvara.util.ToastUtil;
import com.zenmerel.request.EpicRequest;
import com.zenmerel.util.MainHandler;
import com.zenmerel.model.CollectedDecode;

/**
 * 解码结果回调
 */
class DecodeCallback implements HttpClientCallback {
    /**
     * The screen that receives the entries; its list adapter, header adapter and helper are read
     * and changed directly.
     */
    final S2iEpicCollectionActivity activity;
    /**
     * True when the scan succeeded; false turns every decode into a failed entry, whatever the
     * server returned.
     */
    final boolean collectMode;

    DecodeCallback(S2iEpicCollectionActivity activity, boolean collectMode) {
        this.activity = activity;
        this.collectMode = collectMode;
    }

    @Override
    public void onSuccess(Object out) {
        // The result is cast without a check, so the decode request must deliver an
        // EpicDecodeInfo.
        onDecoded((EpicDecodeInfo) out);
    }

    /**
     * The decode could not be read: the scan module is closed as on success, and the prompt for
     * the HTTP status is shown. No entry is made, as there is no decode to list.
     */
    @Override
    public void onFailure(int code, String error) {
        S2iClientManager.exitModule();
        ToastUtil.showToast(NetUtil.getHttpStatusCodePromptInfo(code));
    }

    public void onDecoded(EpicDecodeInfo decodeInfo) {
        S2iClientManager.exitModule();
        // An empty list has no header yet, so one is queued ahead of the new entry;
        // refreshSelectAll adds a header only when none is present.
        if (activity.epicAdapter.getItems().size() == 0) {
            MainHandler.get().post(() -> activity.adapterHelper.addBeforeAdapter(activity.selectAllAdapter));
        }
        if (collectMode) {
            //扫码收集模式
            if (decodeInfo.getNanogrid() == null || decodeInfo.getNanogrid().getNanogridProduct() == null
                    || !decodeInfo.getNanogrid().getNanogridProduct().isEpicCollecte()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // No product or an empty product model id means the code is not bound to a
                // product. Otherwise the user is offered to enable collection for that product.
                if (decodeInfo.getNanogrid() == null || decodeInfo.getNanogrid().getNanogridProduct() == null
                        || TextUtils.isEmpty(decodeInfo.getNanogrid().getNanogridProduct().getNanogridProductModelId())) {
                    builder.setMessage("防伪码未绑定产品")
                            .setPositiveButton(R.string.s2i_btn_confirm, null);
                } else {
                    builder.setMessage("此防伪码暂未开启纹理采集，是否开启")
                            .setPositiveButton(R.string.s2i_btn_confirm, (dialogInterface, i) -> {
                                EnableCallback callback = new EnableCallback(this);
                                EpicRequest request = new EpicRequest(callback);
                                EpicCollecte collecte = new EpicCollecte();
                                collecte.setEpicCollecte(true);
                                // The switch belongs to the product, as on the rule screen.
                                collecte.setId(decodeInfo.getNanogrid().getNanogridProduct().getId());
                                request.updateCollecte(collecte);
                            }).setNegativeButton(R.string.s2i_btn_cancel, null);
                }
                activity.runOnUiThread(builder::show);
            } else {
                // Only a decode with texture data starts checked, so it can go straight into an
                // upload; one without it is listed unchecked but still marked as a success.
                boolean isValid = !TextUtils.isEmpty(decodeInfo.getEpicPath());
                CollectedDecode epic = new CollectedDecode();
                epic.setImagePath(decodeInfo.getImagePath());
                epic.setChecked(isValid);
                epic.setSuccess(true);
                epic.setEpicPath(decodeInfo.getEpicPath());
                epic.setDecodeId(decodeInfo.getId());
                epic.setImageQuality(decodeInfo.getImageQuality());
                epic.setNanoCount(decodeInfo.getNanoCount());
                // The nanogrid is non-null here, because the branch above handles null. The
                // combined serial number is what validateItem compares across checked entries.
                Integer serialNumber = decodeInfo.getNanogrid().getSerialNumber();
                if (serialNumber != null) {
                    epic.setSerialNumber(Constants.getGlobalSerialNumber(decodeInfo.getNanogrid().getClientId(),
                            serialNumber, decodeInfo.getNanogrid().getProductId()));
                }
                // Index 0 puts the newest decode first; the header is refreshed afterwards so
                // select-all counts the added item.
                activity.runOnUiThread(() -> activity.epicAdapter.add(0, epic));
                MainHandler.get().post(activity::refreshSelectAll);
            }
        } else {
            // A scan error keeps only the photo. The entry starts unchecked and is marked as
            // failed, which is one of the conditions validateItem checks before upload.
            CollectedDecode epic = new CollectedDecode();
            epic.setImagePath(decodeInfo.getImagePath());
            epic.setChecked(false);
            epic.setSuccess(false);
            activity.runOnUiThread(() -> activity.epicAdapter.add(0, epic));
            MainHandler.get().post(activity::refreshSelectAll);
        }
    }

}
