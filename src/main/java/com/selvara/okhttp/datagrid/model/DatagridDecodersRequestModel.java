/*
 * Request body that NanogridHttpClient.datagridDecode posts to /datagriddecoders; it adds two
 * write-only ints to the inherited fields, and either stays 0 when its setter is never called.
 */
package com.selvara.okhttp.datagrid.model;

import com.selvara.okhttp.nanogrid.model.NanogridDecodersRequestModel;

/**
 * Datagrid (document, seal) decode request: the fields of the nanogrid decode request plus the code
 * type and the oversampling.
 */
public class DatagridDecodersRequestModel extends NanogridDecodersRequestModel {
    private int codeType;
    private int oversampling;

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public void setOversampling(int oversampling) {
        this.oversampling = oversampling;
    }
}
