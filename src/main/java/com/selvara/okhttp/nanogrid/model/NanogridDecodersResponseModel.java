/*
 * Holds one decode result as an ORMLite row: the result code and messages, the capture settings
 * and thresholds, the location and the epic values, with links to a Nanogrid and a DecodeRecord.
 * Each annotated field maps to the column named in its annotation, and existing rows depend on
 * those column names, not on the Java names. Accessors are plain get/set pairs with no checks or
 * side effects. The caller must therefore fill the id and make sure any linked objects already
 * have their ids before calling create.
 */
package com.selvara.okhttp.nanogrid.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Mapped by ORMLite to table NanogridDecoter, and existing databases find the table by this exact
 * spelling.
 */
@DatabaseTable(tableName = "NanogridDecoter")

public class NanogridDecodersResponseModel implements Serializable {

    /**
     * This has id = true without generatedId, so ORMLite does not assign it. The caller must set a
     * distinct id before create, and a repeated id makes the insert fail.
     */
    @DatabaseField(canBeNull = false, columnName = "id", unique = true, id = true)
    private int id;
    /**
     * createTime and updateTime are primitive longs that the class never fills itself; a row saved
     * without setting them stores 0 in both.
     */
    @DatabaseField(columnName = "createTime")
    private long createTime;
    @DatabaseField(columnName = "updateTime")
    private long updateTime;
    /**
     * Only the nanogrid's id column is stored in this row. foreignAutoRefresh makes ORMLite load
     * the full Nanogrid on each query, one extra lookup per row, and Nanogrid must have a
     * column named id.
     */
    @DatabaseField(columnName = "nanogrid", foreign = true, foreignAutoRefresh = true, foreignColumnName = "id")
    private Nanogrid nanogrid;
    /**
     * imageQuality is a double and nanoCount an int, so both read back as zero when never set.
     */
    @DatabaseField(columnName = "imageQuality")
    private double imageQuality;
    @DatabaseField(columnName = "nanoCount")
    private int nanoCount;
    /**
     * This is a primitive double, so a missing position reads as 0.0, which is also a real
     * coordinate; latitude behaves the same.
     */
    @DatabaseField(columnName = "longitude")
    private double longitude;

    /**
     * Returns 0 until setId is called or the row is loaded, and 0 is then the key that create
     * would use.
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

    /**
     * Only this setter changes createTime; updateTime is not touched, so a caller that edits a row
     * must set it separately.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * When the row came from a query, this is already loaded in full because of
     * foreignAutoRefresh.
     */
    public Nanogrid getNanogrid() {
        return nanogrid;
    }

    /**
     * On save only the id of the passed Nanogrid is written to the nanogrid column, so that
     * Nanogrid must already have its id; a null argument leaves the column empty.
     */
    public void setNanogrid(Nanogrid nanogrid) {
        this.nanogrid = nanogrid;
    }

    public double getImageQuality() {
        return imageQuality;
    }

    public void setImageQuality(double imageQuality) {
        this.imageQuality = imageQuality;
    }

    public int getNanoCount() {
        return nanoCount;
    }

    public void setNanoCount(int nanoCount) {
        this.nanoCount = nanoCount;
    }

    public double getLongitude() {

        return longitude;
    }

    /**
     * Setting longitude leaves latitude unchanged; the two are separate columns, and the class
     * never checks that both are set.
     */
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
     * ip and the place names below are nullable strings and read back as null when never set.
     */
    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }


    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Annotated fields sit between and after the accessors. ORMLite finds them by reflection, so
     * their place in the class does not change the mapping.
     */
    @DatabaseField(columnName = "latitude")
    private double latitude;
    @DatabaseField(columnName = "ip")
    private String ip;
    @DatabaseField(columnName = "country")
    private String country;
    @DatabaseField(columnName = "province")
    private String province;
    @DatabaseField(columnName = "city")
    private String city;
    @DatabaseField(columnName = "address")
    private String address;
    /**
     * focusLength is a double here although NanogridDecodersRequestModel holds it as a float.
     */
    @DatabaseField(columnName = "focusLength")
    private double focusLength;

    public double getFocusLength() {
        return focusLength;
    }

    public void setFocusLength(double focusLength) {
        this.focusLength = focusLength;
    }

    public double getZoom() {
        return zoom;
    }

    /**
     * A zoom given as an int, as in DeviceConfigDto, widens to double without loss.
     */
    public void setZoom(double zoom) {
        this.zoom = zoom;
    }

    /**
     * Returns 0.0 when no threshold was stored, the same as a stored threshold of zero.
     */
    public double getEmetricThreshold() {
        return emetricThreshold;
    }

    /**
     * A float threshold widens to double exactly, but the result can show more digits than the
     * float did; for example 0.1f becomes 0.10000000149011612.
     */
    public void setEmetricThreshold(double emetricThreshold) {
        this.emetricThreshold = emetricThreshold;
    }

    /**
     * The four threshold values below are ints and come back as 0 when unset.
     */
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

    /**
     * zoom and emetricThreshold are double here, while DeviceConfigDto keeps zoom as int and
     * emetricThreshold as float.
     */
    @DatabaseField(columnName = "zoom")
    private double zoom;
    @DatabaseField(columnName = "emetricThreshold")
    private double emetricThreshold;
    @DatabaseField(columnName = "maxQuotAmplitudeBw")
    private int maxQuotAmplitudeBw;
    @DatabaseField(columnName = "minDiffBw")
    private int minDiffBw;
    @DatabaseField(columnName = "minDistToThreshold")
    private int minDistToThreshold;
    @DatabaseField(columnName = "minEdgeEnergy")
    private int minEdgeEnergy;
    /**
     * An unset result code is stored and read back as 0.
     */
    @DatabaseField(columnName = "resultCode")
    private int resultCode;

    public int getResultCode() {
        return resultCode;
    }

    /**
     * Stored as given; the class keeps no list of valid codes, so any int is accepted.
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultCondition() {
        return resultCondition;
    }

    /**
     * Stored separately from resultCode; changing one does not change the other.
     */
    public void setResultCondition(String resultCondition) {
        this.resultCondition = resultCondition;
    }

    /**
     * Returns the stored path text as it is; nothing here checks that a file exists at it.
     */
    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    /**
     * codermeterDecoderSn is a primitive int, so a row without a decoder serial number reads 0.
     */
    public int getCodermeterDecoderSn() {
        return codermeterDecoderSn;
    }

    public void setCodermeterDecoderSn(int codermeterDecoderSn) {
        this.codermeterDecoderSn = codermeterDecoderSn;
    }

    public Integer getEpicSuccess() {
        return epicSuccess;
    }

    /**
     * Passing null here is allowed and writes null to epicSuccess on the next create or update.
     */
    public void setEpicSuccess(Integer epicSuccess) {
        this.epicSuccess = epicSuccess;
    }

    public double getEpicValue() {
        return epicValue;
    }

    public void setEpicValue(double epicValue) {
        this.epicValue = epicValue;
    }

    /**
     * Server path of the texture (epic) image of this decode, handed to the host app with the
     * result; not kept in the history database.
     */
    private String epicPath;

    /**
     * A row read back by a query never has this value, because ORMLite fills only annotated
     * fields, so it must be set again after loading.
     */
    public String getEpicPath() {
        return epicPath;
    }

    public void setEpicPath(String epicPath) {
        this.epicPath = epicPath;
    }

    /**
     * Returns only the en column; a caller needing the other language must read getChResultInfo,
     * and neither falls back to the other.
     */
    public String getEnResultInfo() {
        return enResultInfo;
    }

    public void setEnResultInfo(String enResultInfo) {
        this.enResultInfo = enResultInfo;
    }

    public String getChResultInfo() {
        return chResultInfo;
    }

    public void setChResultInfo(String chResultInfo) {
        this.chResultInfo = chResultInfo;
    }

    public String getEnClientServiceInfo() {
        return enClientServiceInfo;
    }

    public void setEnClientServiceInfo(String enClientServiceInfo) {
        this.enClientServiceInfo = enClientServiceInfo;
    }

    public String getChClientServiceInfo() {
        return chClientServiceInfo;
    }

    public void setChClientServiceInfo(String chClientServiceInfo) {
        this.chClientServiceInfo = chClientServiceInfo;
    }

    public String getEnS2iServiceInfo() {
        return enS2iServiceInfo;
    }

    public void setEnS2iServiceInfo(String enS2iServiceInfo) {
        this.enS2iServiceInfo = enS2iServiceInfo;
    }

    public String getChS2iServiceInfo() {
        return chS2iServiceInfo;
    }

    public void setChS2iServiceInfo(String chS2iServiceInfo) {
        this.chS2iServiceInfo = chS2iServiceInfo;
    }

    public String getEnEpicValidateInfo() {
        return enEpicValidateInfo;
    }

    public void setEnEpicValidateInfo(String enEpicValidateInfo) {
        this.enEpicValidateInfo = enEpicValidateInfo;
    }

    public String getChEpicValidateInfo() {
        return chEpicValidateInfo;
    }

    public void setChEpicValidateInfo(String chEpicValidateInfo) {
        this.chEpicValidateInfo = chEpicValidateInfo;
    }

    /**
     * epicSampleName and the two debug sample fields are separate columns; setting one does not
     * change the others.
     */
    public String getEpicSampleName() {
        return epicSampleName;
    }

    public void setEpicSampleName(String epicSampleName) {
        this.epicSampleName = epicSampleName;
    }

    public String getDebugEpicSampleName() {
        return debugEpicSampleName;
    }

    public void setDebugEpicSampleName(String debugEpicSampleName) {
        this.debugEpicSampleName = debugEpicSampleName;
    }

    public String getDebugEpicSampleSerialNumber() {
        return debugEpicSampleSerialNumber;
    }

    public void setDebugEpicSampleSerialNumber(String debugEpicSampleSerialNumber) {
        this.debugEpicSampleSerialNumber = debugEpicSampleSerialNumber;
    }

    /**
     * Returns the id-only object described at the field unless it was refreshed.
     */
    public DecodeRecord getDecodeRecord() {
        return decodeRecord;
    }

    /**
     * Setting a new DecodeRecord changes the stored link only on the next create or update of this
     * row, and that call does not save the DecodeRecord itself.
     */
    public void setDecodeRecord(DecodeRecord decodeRecord) {
        this.decodeRecord = decodeRecord;
    }

    /**
     * resultCondition, imagePath and apiVersion are text columns that stay null unless set.
     */
    @DatabaseField(columnName = "resultCondition")
    private String resultCondition;
    @DatabaseField(columnName = "imagePath")
    private String imagePath;
    @DatabaseField(columnName = "apiVersion")
    private String apiVersion;
    @DatabaseField(columnName = "codermeterDecoderSn")
    private int codermeterDecoderSn;
    /**
     * Each message is kept as an en column and a ch column. The two are set independently, and
     * either may be null.
     */
    @DatabaseField(columnName = "enResultInfo")
    private String enResultInfo;
    @DatabaseField(columnName = "chResultInfo")
    private String chResultInfo;
    @DatabaseField(columnName = "enClientServiceInfo")
    private String enClientServiceInfo;
    @DatabaseField(columnName = "chClientServiceInfo")
    private String chClientServiceInfo;
    @DatabaseField(columnName = "enS2iServiceInfo")
    private String enS2iServiceInfo;
    @DatabaseField(columnName = "chS2iServiceInfo")
    private String chS2iServiceInfo;
    @DatabaseField(columnName = "enEpicValidateInfo")
    private String enEpicValidateInfo;
    @DatabaseField(columnName = "chEpicValidateInfo")
    private String chEpicValidateInfo;
    @DatabaseField(columnName = "epicSampleName")
    private String epicSampleName;
    @DatabaseField(columnName = "debugEpicSampleName")
    private String debugEpicSampleName;
    @DatabaseField(columnName = "debugEpicSampleSerialNumber")
    private String debugEpicSampleSerialNumber;
    /**
     * There is no foreignAutoRefresh here, so a loaded row gets a DecodeRecord with only its id
     * filled. Its other fields stay at defaults until refreshed through its DAO. DecodeRecord
     * must be created first so its generated id exists to store.
     */
    @DatabaseField(columnName = "decodeRecord", foreign = true, foreignColumnName = "id")
    private DecodeRecord decodeRecord;
    /**
     * This is a boxed Integer, so the column may hold null and getEpicSuccess may return null;
     * unboxing that into an int throws NullPointerException.
     */
    @DatabaseField(columnName = "epicSuccess")
    private Integer epicSuccess;
    /**
     * This is a primitive, so unlike epicSuccess it never reads as null; an unset value reads as
     * 0.0.
     */
    @DatabaseField(columnName = "epicValue")
    private double epicValue;

    /**
     * Trace (anti cross-region) check of this decode: 1 passed, anything else not passed. The
     * trace result screen shows it with the decode's province and city.
     */
    @DatabaseField(columnName = "traceNumberTransregionalCode")
    private int traceNumberTransregionalCode;

    /**
     * Returns 0 for a row where the check was never recorded, and by the field's rule 0 counts as
     * not passed, like any value other than 1.
     */
    public int getTraceNumberTransregionalCode() {
        return traceNumberTransregionalCode;
    }

    public void setTraceNumberTransregionalCode(int traceNumberTransregionalCode) {
        this.traceNumberTransregionalCode = traceNumberTransregionalCode;
    }
}
