package com.selvara.okhttp.datagrid.model;

import java.io.Serializable;

/**
 * 国密证书: the SM2 certificate that signed a document code, as the datagrid decode answer gives
 * it. Shown by S2iGuomiSuccessActivity.
 */
public class GuoMiCertificate implements Serializable {
    private String version;
    private String serialNumber;
    private String algorithm;
    private String issuer;
    private String theme;
    private String startTime;
    private String endTime;
    private String publicKey;
    private boolean verify;

    public String getVersion() {
        return version;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getTheme() {
        return theme;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public boolean isVerify() {
        return verify;
    }
}
