/*
 * Holds the capture settings used when decrypting a product code: focal length and zoom, five
 * image thresholds, a base64 image string, the place of capture and three nested objects for
 * software version, shooting mode and device. There is no logic in it. Every setter stores its
 * argument without checks and every getter returns it unchanged. Unlike the other beans here, it
 * does not implement Serializable.
 */
package com.selvara.dao;

public class ProductDecryptVo {
    private float focusLength;//焦距
    private int zoom;//缩放
    /**
     * This threshold and the four int limits below are passed through exactly as set. No range or
     * sign is enforced, and an unset value reads as 0.
     */
    private double emetricThreshold;
    private int maxQuotAmplitudeBw;
    private int minDiffBw;
    private int minDistToThreshold;
    private int minEdgeEnergy;
    /**
     * The image is kept as a single string, so a large image makes this object as large as the
     * encoded text.
     */
    private String base64String;
    private String country; // 国家
    private String city; // 城市
    private String province;
    private String address;
    /**
     * Coordinates default to 0.0, so an unset position looks the same as a real point at 0
     * latitude or 0 longitude.
     */
    private double longitude;
    private double latitude;

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * These three nested objects are null until their setters are called, so callers must check
     * them before reading their fields.
     */
    private ProductDecryptSoftwareVersionVo softwareVersion;
    private ProductDecryptShootingVo shootingMode;
    private ProductDecryptUniqueDeviceVo uniqueDevice;

    public ProductDecryptSoftwareVersionVo getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(ProductDecryptSoftwareVersionVo softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public float getFocusLength() {
        return focusLength;
    }

    public void setFocusLength(float focusLength) {
        this.focusLength = focusLength;
    }

    public int getZoom() {
        return zoom;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public double getEmetricThreshold() {
        return emetricThreshold;
    }

    public void setEmetricThreshold(double emetricThreshold) {
        this.emetricThreshold = emetricThreshold;
    }

    public int getMaxQuotAmplitudeBw() {
        return maxQuotAmplitudeBw;
    }

    public void setMaxQuotAmplitudeBw(int maxQuotAmplitudeBw) {
        this.maxQuotAmplitudeBw = maxQuotAmplitudeBw;
    }

    public int getMinDiffBw() {
        return minDiffBw;
    }

    public void setMinDiffBw(int minDiffBw) {
        this.minDiffBw = minDiffBw;
    }

    public int getMinDistToThreshold() {
        return minDistToThreshold;
    }

    public void setMinDistToThreshold(int minDistToThreshold) {
        this.minDistToThreshold = minDistToThreshold;
    }

    public int getMinEdgeEnergy() {
        return minEdgeEnergy;
    }

    public void setMinEdgeEnergy(int minEdgeEnergy) {
        this.minEdgeEnergy = minEdgeEnergy;
    }

    public ProductDecryptShootingVo getShootingMode() {
        return shootingMode;
    }

    public void setShootingMode(ProductDecryptShootingVo shootingMode) {
        this.shootingMode = shootingMode;
    }

    public ProductDecryptUniqueDeviceVo getUniqueDevice() {
        return uniqueDevice;
    }

    public void setUniqueDevice(ProductDecryptUniqueDeviceVo uniqueDevice) {
        this.uniqueDevice = uniqueDevice;
    }

    public String getBase64String() {
        return base64String;
    }

    public void setBase64String(String base64String) {
        this.base64String = base64String;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
