/*
 * Fold item data that reports item type 2, which sets it apart from the image, text and title
 * items.
 */
package com.selvara.adapterData.contract;

/**
 * 折叠View的Data
 */

public class S2iContractFoldData extends S2iContractBaseData {
    @Override
    public int getItemType() {
        return 2;
    }
}
