/*
 * First step of the group screen's load: stores the fetched sample info on the activity, rebuilds
 * the settings row on the UI thread, then asks for the group list by the nanogrid id, and
 * GroupListCallback handles that reply. A failure closes the loading dialog and shows the error.
 */
package com.selvara.zenmerel.activity;

import com.selvara.okhttp.base.HttpClientCallback;
import com.selvara.okhttp.nanogrid.epic.model.EpicSampleInfo;
import com.zenmerel.request.EpicRequest;

class SampleInfoCallback implements HttpClientCallback {

    final S2iEpicGroupActivity activity;

    SampleInfoCallback(S2iEpicGroupActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onSuccess(Object result) {
        // The field is set before the rebuild is posted, so buildSettings and the group request
        // both read the new sample info.
        activity.sampleInfo = (EpicSampleInfo) result;
        activity.runOnUiThread(()-> activity.settingsAdapter.setItem(activity.buildSettings()));
        EpicRequest epicRequest = new EpicRequest(new GroupListCallback(this));
        epicRequest.getGroupList(String.valueOf(activity.sampleInfo.getNanogrid().getId()));
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        activity.runOnUiThread(() -> {
            activity.dismissLoadingDialog();
            activity.showResultFailDialog(errorCode);
        });
    }
}
