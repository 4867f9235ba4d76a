/*
 * Holds the single checked flag shown by the collection header's check-all box; it starts false.
 */
package com.zenmerel.model;

public class CheckAllState {
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
