/*
 * Handles the server's reply to turning one group on or off. Both paths run on the UI thread: on
 * success the row's summary takes the toggle's state and a saved toast is shown; on failure the
 * toggle is flipped back and the error dialog is shown.
 */
package com.selvara.zenmerel.activity;

import android.view.View;
import android.widget.ToggleButton;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.s2i.epicmanagement.R;
import com.selvara.okhttp.base.HttpClientCallback;
import com.selvara.util.ToastUtil;
import com.zenmerel.model.GroupSummary;

class GroupStatusCallback implements HttpClientCallback {

    final S2iEpicGroupActivity activity;
    final BaseQuickAdapter adapter;
    final int position;
    final View view;

    GroupStatusCallback(S2iEpicGroupActivity parent, BaseQuickAdapter a, int position, View v) {
        this.activity = parent;
        this.adapter = a;
        this.position = position;
        this.view = v;
    }

    @Override
    public void onSuccess(Object result) {
        activity.runOnUiThread(() -> {
            GroupSummary item = (GroupSummary) adapter.getItem(position);
            ToggleButton toggleButton = (ToggleButton) view;
            // The toggle has already changed when it was clicked, so its checked state is the
            // value the server has just accepted.
            boolean status = toggleButton.isChecked();
            item.setGroupStatus(status);
            ToastUtil.showToast(activity.getString(R.string.s2i_epic_save_success));
        });
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        // Flipping the toggle back makes it show the state the server still holds, so the row and
        // the server agree again.
        activity.runOnUiThread(() -> {
            ((ToggleButton) view).toggle();
            activity.showResultFailDialog(errorCode);
        });
    }
}
