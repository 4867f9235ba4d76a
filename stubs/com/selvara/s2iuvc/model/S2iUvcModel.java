/*
 * STAND-IN for the in-house UVC SDK com.selvara.s2iuvc (not in the tree, served by no registry):
 * the settings the app gives the SDK's USB camera screen.
 */
package com.selvara.s2iuvc.model;

import java.util.List;

public class S2iUvcModel {
    private boolean showSettings;
    private int intervalTime;
    private boolean toLogin;
    private List<String> supportDevices;
    private boolean checkNeedLogin;
    private String uuid;
    private boolean openGpsSetting;
    private int themeColor;
    private boolean debug;
    private int maxDecodeErrorNum;

    public boolean isShowSettings() {
        return showSettings;
    }

    public void setShowSettings(boolean showSettings) {
        this.showSettings = showSettings;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public boolean isToLogin() {
        return toLogin;
    }

    public void setToLogin(boolean toLogin) {
        this.toLogin = toLogin;
    }

    public List<String> getSupportDevices() {
        return supportDevices;
    }

    public void setSupportDevices(List<String> supportDevices) {
        this.supportDevices = supportDevices;
    }

    public boolean isCheckNeedLogin() {
        return checkNeedLogin;
    }

    public void setCheckNeedLogin(boolean checkNeedLogin) {
        this.checkNeedLogin = checkNeedLogin;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setOpenGpsSetting(boolean openGpsSetting) {
        this.openGpsSetting = openGpsSetting;
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setMaxDecodeErrorNum(int maxDecodeErrorNum) {
        this.maxDecodeErrorNum = maxDecodeErrorNum;
    }
}
