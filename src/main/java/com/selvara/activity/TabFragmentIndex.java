/*
 * Fixed tab positions: the information tab at index 0 and the records tab at 1.
 */
package com.selvara.activity;

public class TabFragmentIndex {
    public static final int TAB_INFORMATION_INDEX = 0;
    public static final int TAB_RECORDS_INDEX = 1;
}
