/*
 * Text item data that reports item type 1, unlike image items (0) and fold items (2).
 */
package com.selvara.adapterData.contract;

/**
 * 文本对象
 */

public class S2iContractTextData extends S2iContractBaseData {
    @Override
    public int getItemType() {
        return 1;
    }
}
