/*
 * Carries one named, timestamped set of device settings as a Serializable bean: capture ranges and
 * focus-box sizes per dpi mode, zoom limits, photo and preview sizes, decode thresholds, thumbnail
 * and JPEG options, and login and GPS flags. Each field has a plain getter and setter that store
 * or return the value as given, with no range checks. Unset numbers stay 0, booleans false, and
 * name and remark null, so a reader cannot tell an unset value from a stored zero.
 */
package com.selvara.dao;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure;
 * adding, removing or retyping a field changes it, and earlier serialized forms then no longer
 * deserialize.
 */
public class DeviceConfigDto implements Serializable{

    private int id;
    /**
     * The two timestamps are long while every other whole-number field is int, so they accept
     * values above 2147483647; nothing here keeps updateTime at or after createTime.
     */
    private long createTime;
    private long updateTime;
    private String name;
    /**
     * Each dpi mode has a min and a max bound, and the setters never compare them, so
     * dpi2000RangeMin = 900 with dpi2000RangeMax = 300 is stored as is.
     */
    private int dpi2000RangeMin;
    private int dpi2000RangeMax;
    private int dpi800RangeMin;
    private int dpi800RangeMax;
    /**
     * zoom is an int while maxZoom and minZoom are float, so a fractional value such as 1.5f can
     * be held by the limits but not by zoom itself.
     */
    private int zoom;
    private int dpi2000FocusBoxWidth;
    private int dpi2000FocusBoxHeight;
    private int dpi800FocusBoxWidth;
    private int dpi800FocusBoxHeight;
    /**
     * The dpiNew800 pair is stored apart from the dpi800 pair; setting one never changes the
     * other.
     */
    private int dpiNew800FocusBoxWidth;
    private int dpiNew800FocusBoxHeight;
    /**
     * Photo and preview sizes are separate width and height pairs; none is derived from another,
     * so a preview larger than the photo is accepted.
     */
    private int photoSizeWidth;
    private int photoSizeHeight;
    private int previewSizeWidth;
    private int previewSizeHeight;
    private int reflectDiff;
    /**
     * The crop scales are float, so 0.25f is held exactly while 0.1f is only approximate; no
     * setter bounds them to any range.
     */
    private float detectCropImageWidthScale;
    private float detectCropImageHeightScale;
    private int positionErrorMargin;
    private int autoPhotoMinTimeInterval;
    private int autoFocuTimeInterval;
    private boolean disableDecode;
    /**
     * focusMode is a plain int; this class defines no set of allowed values for it.
     */
    private int focusMode;
    private float maxZoom;
    private float minZoom;
    /**
     * This is a float here, while NanogridDecodersResponseModel holds emetricThreshold as double.
     * Widening a float is exact but shows binary digits, e.g. 0.1f becomes 0.10000000149011612.
     */
    private float emetricThreshold;
    /**
     * These four thresholds are ints, unlike emetricThreshold, so they hold whole numbers only; a
     * value such as 2.5 has to be rounded or truncated before it can be stored.
     */
    private int minDistToThreshold;
    private int minDiffBw;
    private int maxQuotAmplitudeBw;
    private int minEdgeEnergy;
    /**
     * This is a float, while NanogridDecodersResponseModel stores focusLength as double; the same
     * widening rule as emetricThreshold applies.
     */
    private float focusLength;
    /**
     * jpegCompress and thumbnailImageJpegCompress are independent ints with no range enforced, so
     * the full-image and thumbnail settings may differ.
     */
    private int jpegCompress;
    /**
     * The s2i width, height and border are independent ints, none derived from the photo or
     * preview sizes.
     */
    private int s2iPicWidth;
    private int s2iPicHeight;
    private int s2iPicBorder;
    private boolean uploadFullImageThumbnail;
    /**
     * Thumbnail dimensions are stored whatever uploadFullImageThumbnail holds; setting a size
     * while the flag is false is allowed.
     */
    private int thumbnailImageWidth;
    private int thumbnailImageHeight;
    private int thumbnailImageJpegCompress;
    private boolean forceLogin;
    private boolean forceGps;

    private String remark;


    /**
     * Accessors follow JavaBean naming, so property-based tools see one property per field, named
     * after the field.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDpi2000RangeMin() {
        return dpi2000RangeMin;
    }

    public void setDpi2000RangeMin(int dpi2000RangeMin) {
        this.dpi2000RangeMin = dpi2000RangeMin;
    }

    public int getDpi2000RangeMax() {
        return dpi2000RangeMax;
    }

    public void setDpi2000RangeMax(int dpi2000RangeMax) {
        this.dpi2000RangeMax = dpi2000RangeMax;
    }

    public int getDpi800RangeMin() {
        return dpi800RangeMin;
    }

    public void setDpi800RangeMin(int dpi800RangeMin) {
        this.dpi800RangeMin = dpi800RangeMin;
    }

    public int getDpi800RangeMax() {
        return dpi800RangeMax;
    }

    public void setDpi800RangeMax(int dpi800RangeMax) {
        this.dpi800RangeMax = dpi800RangeMax;
    }

    public int getZoom() {
        return zoom;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public int getDpi2000FocusBoxWidth() {
        return dpi2000FocusBoxWidth;
    }

    public void setDpi2000FocusBoxWidth(int dpi2000FocusBoxWidth) {
        this.dpi2000FocusBoxWidth = dpi2000FocusBoxWidth;
    }

    public int getDpi2000FocusBoxHeight() {
        return dpi2000FocusBoxHeight;
    }

    public void setDpi2000FocusBoxHeight(int dpi2000FocusBoxHeight) {
        this.dpi2000FocusBoxHeight = dpi2000FocusBoxHeight;
    }

    public int getDpi800FocusBoxWidth() {
        return dpi800FocusBoxWidth;
    }

    public void setDpi800FocusBoxWidth(int dpi800FocusBoxWidth) {
        this.dpi800FocusBoxWidth = dpi800FocusBoxWidth;
    }

    public int getDpi800FocusBoxHeight() {
        return dpi800FocusBoxHeight;
    }

    public void setDpi800FocusBoxHeight(int dpi800FocusBoxHeight) {
        this.dpi800FocusBoxHeight = dpi800FocusBoxHeight;
    }

    public int getDpiNew800FocusBoxWidth() {
        return dpiNew800FocusBoxWidth;
    }

    public void setDpiNew800FocusBoxWidth(int dpiNew800FocusBoxWidth) {
        this.dpiNew800FocusBoxWidth = dpiNew800FocusBoxWidth;
    }

    public int getDpiNew800FocusBoxHeight() {
        return dpiNew800FocusBoxHeight;
    }

    public void setDpiNew800FocusBoxHeight(int dpiNew800FocusBoxHeight) {
        this.dpiNew800FocusBoxHeight = dpiNew800FocusBoxHeight;
    }

    public int getPhotoSizeWidth() {
        return photoSizeWidth;
    }

    public void setPhotoSizeWidth(int photoSizeWidth) {
        this.photoSizeWidth = photoSizeWidth;
    }

    public int getPhotoSizeHeight() {
        return photoSizeHeight;
    }

    public void setPhotoSizeHeight(int photoSizeHeight) {
        this.photoSizeHeight = photoSizeHeight;
    }

    public int getPreviewSizeWidth() {
        return previewSizeWidth;
    }

    public void setPreviewSizeWidth(int previewSizeWidth) {
        this.previewSizeWidth = previewSizeWidth;
    }

    public int getPreviewSizeHeight() {
        return previewSizeHeight;
    }

    public void setPreviewSizeHeight(int previewSizeHeight) {
        this.previewSizeHeight = previewSizeHeight;
    }

    public int getPositionErrorMargin() {
        return positionErrorMargin;
    }

    public void setPositionErrorMargin(int positionErrorMargin) {
        this.positionErrorMargin = positionErrorMargin;
    }

    public int getAutoPhotoMinTimeInterval() {
        return autoPhotoMinTimeInterval;
    }

    public void setAutoPhotoMinTimeInterval(int autoPhotoMinTimeInterval) {
        this.autoPhotoMinTimeInterval = autoPhotoMinTimeInterval;
    }

    /**
     * The bean property name is autoFocuTimeInterval, spelled as in the field; renaming only the
     * getter or only the setter would split it into two separate properties.
     */
    public int getAutoFocuTimeInterval() {
        return autoFocuTimeInterval;
    }

    public void setAutoFocuTimeInterval(int autoFocuTimeInterval) {
        this.autoFocuTimeInterval = autoFocuTimeInterval;
    }

    public int getFocusMode() {
        return focusMode;
    }

    public void setFocusMode(int focusMode) {
        this.focusMode = focusMode;
    }

    public float getEmetricThreshold() {
        return emetricThreshold;
    }

    /**
     * Accepts any float, including negative values and NaN, and stores it unchanged.
     */
    public void setEmetricThreshold(float emetricThreshold) {
        this.emetricThreshold = emetricThreshold;
    }

    public int getMinDistToThreshold() {
        return minDistToThreshold;
    }

    public void setMinDistToThreshold(int minDistToThreshold) {
        this.minDistToThreshold = minDistToThreshold;
    }

    public int getMinDiffBw() {
        return minDiffBw;
    }

    public void setMinDiffBw(int minDiffBw) {
        this.minDiffBw = minDiffBw;
    }

    public int getMaxQuotAmplitudeBw() {
        return maxQuotAmplitudeBw;
    }

    public void setMaxQuotAmplitudeBw(int maxQuotAmplitudeBw) {
        this.maxQuotAmplitudeBw = maxQuotAmplitudeBw;
    }

    public int getMinEdgeEnergy() {
        return minEdgeEnergy;
    }

    public void setMinEdgeEnergy(int minEdgeEnergy) {
        this.minEdgeEnergy = minEdgeEnergy;
    }

    public int getJpegCompress() {
        return jpegCompress;
    }

    public void setJpegCompress(int jpegCompress) {
        this.jpegCompress = jpegCompress;
    }

    public int getS2iPicWidth() {
        return s2iPicWidth;
    }

    public void setS2iPicWidth(int s2iPicWidth) {
        this.s2iPicWidth = s2iPicWidth;
    }

    public int getS2iPicHeight() {
        return s2iPicHeight;
    }

    public void setS2iPicHeight(int s2iPicHeight) {
        this.s2iPicHeight = s2iPicHeight;
    }

    public int getS2iPicBorder() {
        return s2iPicBorder;
    }

    public void setS2iPicBorder(int s2iPicBorder) {
        this.s2iPicBorder = s2iPicBorder;
    }

    public int getReflectDiff() {
        return reflectDiff;
    }

    public void setReflectDiff(int reflectDiff) {
        this.reflectDiff = reflectDiff;
    }

    public float getDetectCropImageWidthScale() {
        return detectCropImageWidthScale;
    }

    public void setDetectCropImageWidthScale(float detectCropImageWidthScale) {
        this.detectCropImageWidthScale = detectCropImageWidthScale;
    }

    public float getDetectCropImageHeightScale() {
        return detectCropImageHeightScale;
    }

    public void setDetectCropImageHeightScale(float detectCropImageHeightScale) {
        this.detectCropImageHeightScale = detectCropImageHeightScale;
    }

    /**
     * Boolean getters use the is prefix, which bean introspection accepts for primitive boolean,
     * so uploadFullImageThumbnail is a readable property without any get method.
     */
    public boolean isUploadFullImageThumbnail() {
        return uploadFullImageThumbnail;
    }

    public void setUploadFullImageThumbnail(boolean uploadFullImageThumbnail) {
        this.uploadFullImageThumbnail = uploadFullImageThumbnail;
    }

    public int getThumbnailImageWidth() {
        return thumbnailImageWidth;
    }

    public void setThumbnailImageWidth(int thumbnailImageWidth) {
        this.thumbnailImageWidth = thumbnailImageWidth;
    }

    public int getThumbnailImageHeight() {
        return thumbnailImageHeight;
    }

    public void setThumbnailImageHeight(int thumbnailImageHeight) {
        this.thumbnailImageHeight = thumbnailImageHeight;
    }

    public int getThumbnailImageJpegCompress() {
        return thumbnailImageJpegCompress;
    }

    public void setThumbnailImageJpegCompress(int thumbnailImageJpegCompress) {
        this.thumbnailImageJpegCompress = thumbnailImageJpegCompress;
    }

    public boolean isDisableDecode() {
        return disableDecode;
    }

    public void setDisableDecode(boolean disableDecode) {
        this.disableDecode = disableDecode;
    }

    public boolean isForceLogin() {
        return forceLogin;
    }

    public void setForceLogin(boolean forceLogin) {
        this.forceLogin = forceLogin;
    }

    /**
     * Returns maxZoom as stored; minZoom may be set above it, because neither zoom-limit setter
     * looks at the other field.
     */
    public float getMaxZoom() {
        return maxZoom;
    }
    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public float getMinZoom() {
        return minZoom;
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    public float getFocusLength() {
        return focusLength;
    }

    public void setFocusLength(float focusLength) {
        this.focusLength = focusLength;
    }

    public boolean isForceGps() {
        return forceGps;
    }

    public void setForceGps(boolean forceGps) {
        this.forceGps = forceGps;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Stores the reference as given, so null and an empty string are both kept; no trimming or
     * length limit applies.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }
}
