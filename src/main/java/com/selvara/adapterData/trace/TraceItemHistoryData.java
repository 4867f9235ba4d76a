/*
 * Immutable data for the history row: each value is stored with its own title, so labels and
 * values stay apart, and a flag sets whether the scan-records button is offered.
 */
package com.selvara.adapterData.trace;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Row 3: time and place of the first query, with a button to the scan records.
 */
public class TraceItemHistoryData implements MultiItemEntity {
    private final String timeTitle;
    private final String time;
    private final String locationTitle;
    private final String location;
    private final boolean showRecords;

    /**
     * Arguments run title, value, title, value, then the flag; all four strings share a type, so
     * their order is not checked at compile time.
     */
    public TraceItemHistoryData(String timeTitle, String time, String locationTitle, String location, boolean showRecords) {
        this.timeTitle = timeTitle;
        this.time = time;
        this.locationTitle = locationTitle;
        this.location = location;
        this.showRecords = showRecords;
    }

    public String getTimeTitle() {
        return timeTitle;
    }

    public String getTime() {
        return time;
    }

    public String getLocationTitle() {
        return locationTitle;
    }

    public String getLocation() {
        return location;
    }

    public boolean isShowRecords() {
        return showRecords;
    }

    @Override
    public int getItemType() {
        // Type 3 selects the history layout in the multi-type adapter.
        return 3;
    }
}
