/*
 * Second step of the group screen's load, run after SampleInfoCallback has fetched the sample
 * info. On success it empties the group adapter, parses the untyped reply into sample groups and
 * adds one summary row per group, then closes the loading dialog opened by the activity's load. On
 * failure it closes the dialog and shows the error code.
 */
package com.selvara.zenmerel.activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.s2i.epicmanagement.R;
import com.selvara.okhttp.base.HttpClientCallback;
import com.selvara.okhttp.nanogrid.epic.model.NanogridEpicSampleGroup;
import com.zenmerel.model.GroupSummary;

import java.sql.Timestamp;
import java.util.List;

import kotlin.ranges.IntRange;

class GroupListCallback implements HttpClientCallback {

    /**
     * Gives access to the activity through the sample-info step, which holds the only reference to
     * it.
     */
    final SampleInfoCallback sampleInfoCallback;

    GroupListCallback(SampleInfoCallback parent) {
        this.sampleInfoCallback = parent;
    }

        @Override
        public void onSuccess(Object result) {
        final S2iEpicGroupActivity activity = sampleInfoCallback.activity;

        activity.runOnUiThread(() -> {

            // Clears the old rows first so a reload replaces the list rather than adding to it;
            // the range runs from 0 to count - 1 inclusive, covering every current row.
            sampleInfoCallback.activity.groupAdapter.removeAtRange(new IntRange(0,
                    sampleInfoCallback.activity.groupAdapter.getItemCount() -1));
            final GsonBuilder gsonBuilder = new GsonBuilder();
            // Timestamps arrive as numbers and are read as epoch milliseconds through getAsLong.
            JsonDeserializer<Timestamp> des = (jsonEle, type, ctx) ->
                new Timestamp(jsonEle.getAsJsonPrimitive().getAsLong());
            gsonBuilder.registerTypeAdapter(Timestamp.class, des);
            final Gson gson = gsonBuilder.create();
            // The reply is an untyped object, so it is written back to JSON and read again with
            // the generic list type to get typed groups.
            String json = gson.toJson(result);
            List<NanogridEpicSampleGroup> sampleGroups =
                    gson.fromJson(json, new GroupListType(this).getType());
            for (NanogridEpicSampleGroup sampleGroup: sampleGroups) {
                GroupSummary groupSummary = new GroupSummary();
                groupSummary.setGroupId(String.valueOf(sampleGroup.getId()));
                // The count picks the plural form and also fills the number into it, so a count of
                // 3 gives the "3 samples" form of the resource.
                groupSummary.setDataNumber(activity.getResources().getQuantityString(R.plurals.s2i_epic_sample_count, sampleGroup.getNanogridEpicSampleCount(), sampleGroup.getNanogridEpicSampleCount()));
                groupSummary.setGroupName(sampleGroup.getName());
                groupSummary.setGroupStatus(sampleGroup.isNanogridEpicSampleEnable());
                sampleInfoCallback.activity.groupAdapter.add(groupSummary);
            }
            // Closing the dialog here, after all rows are added, ends the loading that
            // loadSampleInfo began.
            sampleInfoCallback.activity.dismissLoadingDialog();
        });
        }

    @Override
        public void onFailure(int errorCode, String errorMsg) {
            sampleInfoCallback.activity.runOnUiThread(() -> {
                sampleInfoCallback.activity.dismissLoadingDialog();
                sampleInfoCallback.activity.showResultFailDialog(errorCode);
            });
        }
    }
