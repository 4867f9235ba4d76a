/*
 * Holds one product's settings as an ORMLite row: its identity and text, a decode web page and its
 * order, start, end and expiry dates, and the flags that switch the system message, image and
 * voice on or off, with the text and paths each flag chooses between. Accessors are plain get/set
 * pairs with no checks, so callers, not this class, keep every rule attached to a field.
 * nanogridProductModelId is the only field without a column and the only one with a getter but no
 * setter, so it changes only through deserialization or reflection.
 */
package com.selvara.okhttp.nanogrid.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Rows of the NanogridProduct table, mapped by ORMLite. Each columnName is the stored name.
 * Renaming a Java field leaves the column alone, but editing a columnName points the field at a
 * different column from the one existing rows were written to.
 */
@DatabaseTable(tableName = "NanogridProduct")
public class NanogridProduct implements Serializable {

	/**
	 * The id is not generated. The caller must assign it before saving, and as the primary key it
	 * must be distinct for every row.
	 */
	@DatabaseField(columnName = "id", id = true,canBeNull = false, unique = true)
	private int id;
	/**
	 * data and remark are free text columns; the class does not parse data, so its format is
	 * whatever the caller stored.
	 */
	@DatabaseField(columnName = "data")
	private String data;
	/**
	 * Timestamps and dates in this class are primitive longs, so a value never set is stored and
	 * read back as 0, not null.
	 */
	@DatabaseField(columnName = "createTime")
	private long createTime;
	/**
	 * updateTime changes only through its setter; changing other fields does not refresh it.
	 */
	@DatabaseField(columnName = "updateTime")
	private long updateTime;
	@DatabaseField(columnName = "decodeWebUrl")
	private String decodeWebUrl;
	/**
	 * decodeWebOrder is an int with default 0, so a product saved without an order sits at 0
	 * alongside any product whose order really is 0.
	 */
	@DatabaseField(columnName = "decodeWebOrder")
	private int decodeWebOrder;
	@DatabaseField(columnName = "name")
	private String name;
	@DatabaseField(columnName = "remark")
	private String remark;
	/**
	 * "favorate" and "epicCollecte" are the stored column names. Keep them as spelled, or existing
	 * rows will no longer map onto these fields.
	 */
	@DatabaseField(columnName = "favorate")
	private boolean favorate;
	/**
	 * marketingUrl is a separate text column from decodeWebUrl; the two are set and read
	 * independently.
	 */
	@DatabaseField(columnName = "marketingUrl")
	private String marketingUrl;
	/**
	 * startDate, endDate and expireDate are three separate longs; nothing here relates them, so a
	 * caller comparing them sees 0 for any left unset.
	 */
	@DatabaseField(columnName = "startDate")
	private long startDate;
	@DatabaseField(columnName = "endDate")
	private long endDate;
	/**
	 * Each show or play flag below is followed by four values: success and failure, each with a
	 * plain and an En variant. The flag and its four values change together.
	 */
	@DatabaseField(columnName = "showSystemInfo")
	private boolean showSystemInfo;
	/**
	 * The four texts are stored independently, so setting the plain success text does not fill the
	 * En one, and any of the four may be null while showSystemInfo is true.
	 */
	@DatabaseField(columnName = "systemSuccessInfo")
	private String systemSuccessInfo;
	@DatabaseField(columnName = "systemFailureInfo")
	private String systemFailureInfo;
	@DatabaseField(columnName = "systemSuccessEnInfo")
	private String systemSuccessEnInfo;
	@DatabaseField(columnName = "systemFailureEnInfo")
	private String systemFailureEnInfo;
	/**
	 * showSystemImage only records a flag; the four image path fields keep their values when it is
	 * false.
	 */
	@DatabaseField(columnName = "showSystemImage")
	private boolean showSystemImage;
	@DatabaseField(columnName = "systemSuccessImagePath")
	private String systemSuccessImagePath;
	@DatabaseField(columnName = "systemFailureImagePath")
	private String systemFailureImagePath;
	@DatabaseField(columnName = "systemSuccessEnImagePath")
	private String systemSuccessEnImagePath;
	@DatabaseField(columnName = "systemFailureEnImagePath")
	private String systemFailureEnImagePath;
	/**
	 * playSystemVoice works the same way for the four voice paths, which stay null until set.
	 */
	@DatabaseField(columnName = "playSystemVoice")
	private boolean playSystemVoice;
	@DatabaseField(columnName = "systemSuccessVoicePath")
	private String systemSuccessVoicePath;
	@DatabaseField(columnName = "systemFailureVoicePath")
	private String systemFailureVoicePath;
	@DatabaseField(columnName = "systemSuccessEnVoicePath")
	private String systemSuccessEnVoicePath;
	@DatabaseField(columnName = "systemFailureEnVoicePath")
	private String systemFailureEnVoicePath;
	/**
	 * The logo is kept as a String column on the same row as the other fields.
	 */
	@DatabaseField(columnName = "logoData")
	private String logoData;
	@DatabaseField(columnName = "expireDate")
	private long expireDate;
	/**
	 * epicCollecte, nanogridDownloaded, testCode and openUsageCount are independent flags, each
	 * stored in its own column.
	 */
	@DatabaseField(columnName = "epicCollecte")
	private boolean epicCollecte;
	@DatabaseField(columnName = "nanogridDownloaded")
	private boolean nanogridDownloaded;

	/**
	 * Primitive booleans cannot be null. A flag never set reads as false, so an unset flag and one
	 * turned off look the same.
	 */
	@DatabaseField(columnName = "testCode")
	private boolean testCode;
	@DatabaseField(columnName = "openUsageCount")
	private boolean openUsageCount;
	/**
	 * Nullable text column. Like the other String fields, it stays null until set.
	 */
	@DatabaseField(columnName = "brandOwnerName")
	private String brandOwnerName;


	/**
	 * Returns the stored URL text unchanged; nothing checks that it is well formed, and it is null
	 * until set.
	 */
	public String getDecodeWebUrl() {
		return decodeWebUrl;
	}

	public void setDecodeWebUrl(String decodeWebUrl) {
		this.decodeWebUrl = decodeWebUrl;
	}

	public int getDecodeWebOrder() {
		return decodeWebOrder;
	}

	public void setDecodeWebOrder(int decodeWebOrder) {
		this.decodeWebOrder = decodeWebOrder;
	}

	/**
	 * This boolean accessor uses the get prefix, unlike the is accessors in this class. ORMLite
	 * maps the field itself, so the accessor name has no effect on the column.
	 */
	public boolean getOpenUsageCount() {
		return openUsageCount;
	}

	public void setOpenUsageCount(boolean openUsageCount) {
		this.openUsageCount = openUsageCount;
	}

	/**
	 * Returns 0 until setId is called or the row is loaded; 0 is then the key a save would use.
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

	/**
	 * The accessor keeps the field's spelling, favorate; renaming it would leave the column alone
	 * but change the method name callers use.
	 */
	public boolean isFavorate() {
		return favorate;
	}

	public void setFavorate(boolean favorate) {
		this.favorate = favorate;
	}

	public String getMarketingUrl() {
		return marketingUrl;
	}

	public void setMarketingUrl(String marketingUrl) {
		this.marketingUrl = marketingUrl;
	}

	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public long getEndDate() {
		return endDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	/**
	 * Returns the flag only; the texts it governs are read through their own getters.
	 */
	public boolean isShowSystemInfo() {
		return showSystemInfo;
	}

	public void setShowSystemInfo(boolean showSystemInfo) {
		this.showSystemInfo = showSystemInfo;
	}

	public String getSystemSuccessInfo() {
		return systemSuccessInfo;
	}

	public void setSystemSuccessInfo(String systemSuccessInfo) {
		this.systemSuccessInfo = systemSuccessInfo;
	}

	public String getSystemFailureInfo() {
		return systemFailureInfo;
	}

	public void setSystemFailureInfo(String systemFailureInfo) {
		this.systemFailureInfo = systemFailureInfo;
	}

	public String getSystemSuccessEnInfo() {
		return systemSuccessEnInfo;
	}

	public void setSystemSuccessEnInfo(String systemSuccessEnInfo) {
		this.systemSuccessEnInfo = systemSuccessEnInfo;
	}

	public String getSystemFailureEnInfo() {
		return systemFailureEnInfo;
	}

	public void setSystemFailureEnInfo(String systemFailureEnInfo) {
		this.systemFailureEnInfo = systemFailureEnInfo;
	}

	public boolean isShowSystemImage() {
		return showSystemImage;
	}

	public void setShowSystemImage(boolean showSystemImage) {
		this.showSystemImage = showSystemImage;
	}

	public String getSystemSuccessImagePath() {
		return systemSuccessImagePath;
	}

	public void setSystemSuccessImagePath(String systemSuccessImagePath) {
		this.systemSuccessImagePath = systemSuccessImagePath;
	}

	public String getSystemFailureImagePath() {
		return systemFailureImagePath;
	}

	public void setSystemFailureImagePath(String systemFailureImagePath) {
		this.systemFailureImagePath = systemFailureImagePath;
	}

	public String getSystemSuccessEnImagePath() {
		return systemSuccessEnImagePath;
	}

	public void setSystemSuccessEnImagePath(String systemSuccessEnImagePath) {
		this.systemSuccessEnImagePath = systemSuccessEnImagePath;
	}

	public String getSystemFailureEnImagePath() {
		return systemFailureEnImagePath;
	}

	public void setSystemFailureEnImagePath(String systemFailureEnImagePath) {
		this.systemFailureEnImagePath = systemFailureEnImagePath;
	}

	public boolean isPlaySystemVoice() {
		return playSystemVoice;
	}

	/**
	 * Changing the flag does not clear or fill the voice paths.
	 */
	public void setPlaySystemVoice(boolean playSystemVoice) {
		this.playSystemVoice = playSystemVoice;
	}

	public String getSystemSuccessVoicePath() {
		return systemSuccessVoicePath;
	}

	public void setSystemSuccessVoicePath(String systemSuccessVoicePath) {
		this.systemSuccessVoicePath = systemSuccessVoicePath;
	}

	public String getSystemFailureVoicePath() {
		return systemFailureVoicePath;
	}

	public void setSystemFailureVoicePath(String systemFailureVoicePath) {
		this.systemFailureVoicePath = systemFailureVoicePath;
	}

	public String getSystemSuccessEnVoicePath() {
		return systemSuccessEnVoicePath;
	}

	public void setSystemSuccessEnVoicePath(String systemSuccessEnVoicePath) {
		this.systemSuccessEnVoicePath = systemSuccessEnVoicePath;
	}

	public String getSystemFailureEnVoicePath() {
		return systemFailureEnVoicePath;
	}

	public void setSystemFailureEnVoicePath(String systemFailureEnVoicePath) {
		this.systemFailureEnVoicePath = systemFailureEnVoicePath;
	}

	/**
	 * Returns the whole logo string held in memory with the row, so every query that loads
	 * products also loads their logos.
	 */
	public String getLogoData() {
		return logoData;
	}

	public void setLogoData(String logoData) {
		this.logoData = logoData;
	}

	public long getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(long expireDate) {
		this.expireDate = expireDate;
	}

	public boolean isEpicCollecte() {
		return epicCollecte;
	}

	public void setEpicCollecte(boolean epicCollecte) {
		this.epicCollecte = epicCollecte;
	}

	/**
	 * Reports only the stored flag; this class does not download anything or check that a download
	 * exists.
	 */
	public boolean isNanogridDownloaded() {
		return nanogridDownloaded;
	}

	public void setNanogridDownloaded(boolean nanogridDownloaded) {
		this.nanogridDownloaded = nanogridDownloaded;
	}

	public boolean isTestCode() {
		return testCode;
	}

	public void setTestCode(boolean testCode) {
		this.testCode = testCode;
	}

	public String getBrandOwnerName() {
		return brandOwnerName;
	}

	public void setBrandOwnerName(String brandOwnerName) {
		this.brandOwnerName = brandOwnerName;
	}

	public String getData() {
		return data;
	}

	/**
	 * Stored as given, with no parsing or length check.
	 */
	public void setData(String data) {
		this.data = data;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Which result page the product uses: 1 the identity-card page, otherwise the plain one.
	 */
	@DatabaseField(columnName = "decodeResultType")
	private int decodeResultType;

	/**
	 * Returns 0 for a product saved without a type, and by the field's rule 0 selects the plain
	 * page; only 1 selects the identity-card page, so 2 or -1 also get the plain one.
	 */
	public int getDecodeResultType() {
		return decodeResultType;
	}

	/**
	 * Any int is accepted; nothing limits it to the values the result page handles.
	 */
	public void setDecodeResultType(int decodeResultType) {
		this.decodeResultType = decodeResultType;
	}

	/**
	 * Product model that the product belongs to (epic collection); empty when the code is bound to
	 * no product. Read from the backend only, not stored.
	 */
	private String nanogridProductModelId;

	/**
	 * There is no setter and no column, so a product loaded by an ORMLite query always returns
	 * null here.
	 */
	public String getNanogridProductModelId() {
		return nanogridProductModelId;
	}
}
