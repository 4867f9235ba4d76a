/*
 * Plain holder for one group row: id, name and data count as Strings, plus an on/off status.
 */
package com.zenmerel.model;

public class GroupSummary {
    /**
     * The id is stored and returned, but GroupAdapter does not bind it.
     */
    private String groupId;
    private String groupName;
    private String dataNumber;
    /**
     * Starts false; GroupAdapter sets the row's toggle from it on each bind.
     */
    private boolean groupStatus;

    public String getDataNumber() {
        return dataNumber;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public boolean isGroupStatus() {
        return groupStatus;
    }

    public void setDataNumber(String dataNumber) {
        this.dataNumber = dataNumber;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupStatus(boolean groupStatus) {
        this.groupStatus = groupStatus;
    }
}
