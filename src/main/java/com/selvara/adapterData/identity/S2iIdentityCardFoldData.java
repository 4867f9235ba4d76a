/*
 * Fold item data that reports item type 2, unlike image items (0) and text items (1).
 */
package com.selvara.adapterData.identity;

/**
 * 折叠View的Data
 */

public class S2iIdentityCardFoldData extends S2iIdentityCardBaseData {
    @Override
    public int getItemType() {
        return 2;
    }
}
