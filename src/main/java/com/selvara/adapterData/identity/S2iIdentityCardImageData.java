/*
 * Image item data that reports item type 0. It also carries a systemInfo string, which stays null
 * until it is set.
 */
package com.selvara.adapterData.identity;

/**
 * 图片对象
 */

public class S2iIdentityCardImageData extends S2iIdentityCardBaseData {

    private String systemInfo;

    public String getSystemInfo() {
        return systemInfo;
    }

    public void setSystemInfo(String systemInfo) {
        this.systemInfo = systemInfo;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
