/*
 * Holds one set of screen and scan options as plain fields, each with a getter and a setter.
 * Nothing here validates, derives or saves a value, so every getter returns whatever the last
 * setter call stored, or the Java default (false, null or 0) if none was made.
 */
package com.selvara.main;

public class FrameLocalModel {
	private boolean showSettings; //是否显示设置选项
	/**
	 * The colour fields (colorGreen, colorGray, titleTextColor, titleColor, themeColor) are kept
	 * as unparsed strings; their format is left to whatever code reads them.
	 */
	private String colorGreen;
	private String colorGray;
	private String titleTextColor;
	private String titleColor;
	/**
	 * Stays 0 until setTitleTextSize is called; no unit or range is enforced here.
	 */
	private int titleTextSize;
	private String themeColor;
	private boolean historyIsNotDisplayed;//隐藏历史查看入口
	
	
	/**
	 * A plain int with no range check, so any value, including negatives, is accepted and returned
	 * unchanged.
	 */
	private int scanMode;//识别模式
	private boolean showResult;//识别完成后是否显示结果
	/**
	 * Null until setWebServiceUrl is called, so readers must allow for a missing address.
	 */
	private String webServiceUrl;//服务器地址
	private boolean showLevel;//是否显示等级
	private boolean forcedFlash;//是否强制开启闪光灯  默认为否
	/**
	 * Stays 0 until set; no bounds are applied.
	 */
	private int dpi;
	private boolean showAboutAndProtocol;//是否显示 关于和使用协议 
	
	/**
	 * False unless a setter turns it on, like every boolean flag in this model.
	 */
	private boolean changeLanguage;
	private boolean useLeftMenu;//是否使用左侧菜单
	private boolean showAvailableUpdateIcon;//是否显示可以升级的图标提醒
	private boolean hideErrorResult;//识别失败时是否隐藏结果
	
	public boolean isShowSettings() {
		return showSettings;
	}
	public void setShowSettings(boolean showSettings) {
		this.showSettings = showSettings;
	}
	public String getColorGreen() {
		return colorGreen;
	}
	public void setColorGreen(String colorGreen) {
		this.colorGreen = colorGreen;
	}
	public String getColorGray() {
		return colorGray;
	}
	public void setColorGray(String colorGray) {
		this.colorGray = colorGray;
	}
	public String getTitleTextColor() {
		return titleTextColor;
	}
	public void setTitleTextColor(String titleTextColor) {
		this.titleTextColor = titleTextColor;
	}
	public String getTitleColor() {
		return titleColor;
	}
	public void setTitleColor(String titleColor) {
		this.titleColor = titleColor;
	}
	public int getTitleTextSize() {
		return titleTextSize;
	}
	public void setTitleTextSize(int titleTextSize) {
		this.titleTextSize = titleTextSize;
	}
	public String getThemeColor() {
		return themeColor;
	}
	public void setThemeColor(String themeColor) {
		this.themeColor = themeColor;
	}
	public boolean isHistoryIsNotDisplayed() {
		return historyIsNotDisplayed;
	}
	public void setHistoryIsNotDisplayed(boolean historyIsNotDisplayed) {
		this.historyIsNotDisplayed = historyIsNotDisplayed;
	}
	public int getScanMode() {
		return scanMode;
	}
	public void setScanMode(int scanMode) {
		this.scanMode = scanMode;
	}
	public boolean isShowResult() {
		return showResult;
	}
	public void setShowResult(boolean showResult) {
		this.showResult = showResult;
	}
	public String getWebServiceUrl() {
		return webServiceUrl;
	}
	public void setWebServiceUrl(String webServiceUrl) {
		this.webServiceUrl = webServiceUrl;
	}
	public boolean isShowLevel() {
		return showLevel;
	}
	public void setShowLevel(boolean showLevel) {
		this.showLevel = showLevel;
	}
	public boolean isForcedFlash() {
		return forcedFlash;
	}
	public void setForcedFlash(boolean forcedFlash) {
		this.forcedFlash = forcedFlash;
	}
	public int getDpi() {
		return dpi;
	}
	public void setDpi(int dpi) {
		this.dpi = dpi;
	}
	public boolean isShowAboutAndProtocol() {
		return showAboutAndProtocol;
	}
	public void setShowAboutAndProtocol(boolean showAboutAndProtocol) {
		this.showAboutAndProtocol = showAboutAndProtocol;
	}
	public boolean isChangeLanguage() {
		return changeLanguage;
	}
	public void setChangeLanguage(boolean changeLanguage) {
		this.changeLanguage = changeLanguage;
	}
	public boolean isUseLeftMenu() {
		return useLeftMenu;
	}
	public void setUseLeftMenu(boolean useLeftMenu) {
		this.useLeftMenu = useLeftMenu;
	}
	public boolean isShowAvailableUpdateIcon() {
		return showAvailableUpdateIcon;
	}
	public void setShowAvailableUpdateIcon(boolean showAvailableUpdateIcon) {
		this.showAvailableUpdateIcon = showAvailableUpdateIcon;
	}
	public boolean isHideErrorResult() {
		return hideErrorResult;
	}
	public void setHideErrorResult(boolean hideErrorResult) {
		this.hideErrorResult = hideErrorResult;
	}
	
	
	
}
