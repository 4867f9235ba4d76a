/*
 * Title item data that reports item type 3, unlike image, text and fold items.
 */
package com.selvara.adapterData.contract;

/**
 * Title名对象
 */

public class S2iContractTitleData extends S2iContractBaseData {
    @Override
    public int getItemType() {
        return 3;
    }
}
