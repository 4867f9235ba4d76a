/*
 * Text item data that reports item type 1, unlike image items (0) and fold items (2).
 */
package com.selvara.adapterData.identity;

/**
 * 文本对象
 */

public class S2iIdentityCardTextData extends S2iIdentityCardBaseData {
    @Override
    public int getItemType() {
        return 1;
    }
}
