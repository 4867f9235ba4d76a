/*
 * Handles the server's reply to a group delete. On success the row at the captured position is
 * removed from the adapter on the UI thread and a saved toast is shown; on failure the activity
 * shows its failure dialog with the error code.
 */
package com.selvara.zenmerel.activity;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.s2i.epicmanagement.R;
import com.selvara.okhttp.base.HttpClientCallback;
import com.selvara.util.ToastUtil;

class GroupDeleteCallback implements HttpClientCallback {

    final S2iEpicGroupActivity activity;
    final BaseQuickAdapter adapter;
    final int position;

    GroupDeleteCallback(S2iEpicGroupActivity parent, BaseQuickAdapter a, int position) {
        this.activity = parent;
        this.adapter = a;
        this.position = position;
    }

    @Override
    public void onSuccess(Object result) {
        // The position was fixed when the user confirmed the delete, so the row removed is
        // whichever row sits at that index when the reply arrives.
        activity.runOnUiThread(()->adapter.removeAt(position));
        ToastUtil.showToast(activity.getString(R.string.s2i_epic_save_success));
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        activity.showResultFailDialog(errorCode);
    }
}
