/*
 * An immutable key and value for the address row; the value is the place that a tap shows on the
 * map.
 */
package com.selvara.adapterData.trace;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Row 12: the place of this decode; a tap opens it on the map.
 */
public class TraceItemAddressInfoData implements MultiItemEntity {
    private final String key;
    private final String value;

    public TraceItemAddressInfoData(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int getItemType() {
        // The list adapter picks this row's layout by this number, so it must differ from the
        // other rows' types (2, 3, 7 and 11 here).
        return 12;
    }
}
