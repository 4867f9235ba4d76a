package com.selvara.okhttp.datagrid.model;

import java.io.Serializable;

/**
 * 区块链存证: the blockchain record of a document code, as the datagrid decode answer gives it.
 * Listed by S2iTraceBlockChainActivity.
 */
public class LdBlockchain implements Serializable {
    private String owner;
    private String dataHash;
    private String dealHash;
    private String infoHash;
    private String createTime;

    public String getOwner() {
        return owner;
    }

    public String getDataHash() {
        return dataHash;
    }

    public String getDealHash() {
        return dealHash;
    }

    public String getInfoHash() {
        return infoHash;
    }

    public String getCreateTime() {
        return createTime;
    }
}
