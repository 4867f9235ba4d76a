/*
 * One row of the name card list, built only through the two factories; each factory leaves the
 * other kind's fields unset.
 */
package com.selvara.adapterData;

/**
 * One row of the name card list. The first row carries the header (avatar URL, name, English
 * name); the others a title, a detail and an optional button image (0 = no button).
 */
public class NameCardData {
    private String headImageUrl;
    private String name;
    private String englishName;
    private String title;
    private String detail;
    private int buttonImage;

    /**
     * Leaves title and detail null and buttonImage at 0, meaning no button.
     */
    public static NameCardData header(String headImageUrl, String name, String englishName) {
        NameCardData data = new NameCardData();
        data.headImageUrl = headImageUrl;
        data.name = name;
        data.englishName = englishName;
        return data;
    }

    /**
     * Leaves the header fields null; pass 0 as buttonImage for a row without a button.
     */
    public static NameCardData item(String title, String detail, int buttonImage) {
        NameCardData data = new NameCardData();
        data.title = title;
        data.detail = detail;
        data.buttonImage = buttonImage;
        return data;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public String getName() {
        return name;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public int getButtonImage() {
        return buttonImage;
    }
}
