/*
 * Write-only request bean for one page of a serial number's scan history. Callers set paging, the
 * serial, an activation-time filter and the sort order, and the object is then sent as is.
 */
package com.selvara.okhttp.nanogrid.model;

import java.io.Serializable;

/**
 * Page request of the scan history of a product serial number.
 */
public class S2iScanHistoryListRequestModel implements Serializable {
    /**
     * Both paging values are 0 until set; this class does not decide whether pages count from 0 or
     * 1.
     */
    private int currentPage;
    private int pageSize;
    private String productSerialnumber;
    private String activationTime;
    private String orderBy;

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setProductSerialnumber(String productSerialnumber) {
        this.productSerialnumber = productSerialnumber;
    }

    public void setActivationTime(String activationTime) {
        this.activationTime = activationTime;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }
}
