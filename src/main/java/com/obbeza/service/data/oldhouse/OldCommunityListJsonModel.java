/*
 * A house on sale in a community as parsed from JSON. Every field is a string except tagText, a
 * list of label strings, so price, area and unit arrive as display text and need parsing before
 * any arithmetic. tag and userType are passed through as codes this class doesn't interpret.
 */
package com.obbeza.service.data.oldhouse;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.List;

/**
 * 小区在售房源
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class OldCommunityListJsonModel {
    private String hid;
    private String titlePic;
    private String tag;
    private String userType;
    private String title;
    private String areaName;
    private String communityName;
    private String unit;
    private String area;
    /**
     * Filled from a JSON array of strings; null when the key is missing.
     */
    private List<String> tagText;
    private String price;

    public String getHid() {
        return hid;
    }

    public String getTitlePic() {
        return titlePic;
    }

    public String getTag() {
        return tag;
    }

    public String getUserType() {
        return userType;
    }

    public String getTitle() {
        return title;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getUnit() {
        return unit;
    }

    public String getArea() {
        return area;
    }

    public List<String> getTagText() {
        return tagText;
    }

    public String getPrice() {
        return price;
    }
}
