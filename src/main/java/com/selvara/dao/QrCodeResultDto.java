/*
 * Plain holder for a QR code lookup result: an id, two flags and a link URL. The flags start as
 * false and the strings as null until set.
 */
package com.selvara.dao;

public class QrCodeResultDto {

    private String id;
    private boolean nanogridWithQrcode;
    /**
     * Both flags are primitive booleans, so a flag that was never set reads as false rather than
     * unknown.
     */
    private boolean directOpen;
    private String linkUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isNanogridWithQrcode() {
        return nanogridWithQrcode;
    }

    public void setNanogridWithQrcode(boolean nanogridWithQrcode) {
        this.nanogridWithQrcode = nanogridWithQrcode;
    }

    public boolean isDirectOpen() {
        return directOpen;
    }

    public void setDirectOpen(boolean directOpen) {
        this.directOpen = directOpen;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
