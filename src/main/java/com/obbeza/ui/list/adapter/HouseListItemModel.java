/*
 * Holds the values shown in one row of a house list: an image address, five lines of text, a
 * dynamic title with its time, and the house id. Normal rows are built with the no-argument
 * constructor and filled through setters. Error rows are built with the one-argument constructor,
 * which sets only errorDefault; that field has no setter, so a model made the normal way always
 * returns null from getErrorDefault. AbstractHouseListViewAdapter shows errorDefault through
 * setErrorValue and passes houseImage to the image download in setImage.
 */
package com.obbeza.ui.list.adapter;

/**
 * 房源列表项：图片地址、五行文字、动态标题和时间；有errorDefault时显示为错误提示行
 */
public class HouseListItemModel {
    /**
     * House id; none of the shown adapter code puts it on screen.
     */
    private String hid;
    /**
     * Image address handed to DownloadImageTask by AbstractHouseListViewAdapter.setImage.
     */
    private String houseImage;
    private String houseContentOne;
    private String houseContentTwo;
    private String houseContentThree;
    private String houseContentFour;
    private String houseContentFive;
    private String houseDynamicTitle;
    private String houseDynamicPublished;
    /**
     * Non-null only for error rows, and fixed once the object is built.
     */
    private String errorDefault;

    /**
     * For normal rows; every field starts as null until its setter is called.
     */
    public HouseListItemModel() {
    }

    /**
     * For an error row: all other fields stay null, so only errorDefault should be read from it.
     */
    public HouseListItemModel(String errorDefault) {
        this.errorDefault = errorDefault;
    }

    public String getErrorDefault() {
        return errorDefault;
    }

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public String getHouseImage() {
        return houseImage;
    }

    public void setHouseImage(String houseImage) {
        this.houseImage = houseImage;
    }

    public String getHouseContentOne() {
        return houseContentOne;
    }

    public void setHouseContentOne(String houseContentOne) {
        this.houseContentOne = houseContentOne;
    }

    public String getHouseContentTwo() {
        return houseContentTwo;
    }

    public void setHouseContentTwo(String houseContentTwo) {
        this.houseContentTwo = houseContentTwo;
    }

    public String getHouseContentThree() {
        return houseContentThree;
    }

    public void setHouseContentThree(String houseContentThree) {
        this.houseContentThree = houseContentThree;
    }

    public String getHouseContentFour() {
        return houseContentFour;
    }

    public void setHouseContentFour(String houseContentFour) {
        this.houseContentFour = houseContentFour;
    }

    public String getHouseContentFive() {
        return houseContentFive;
    }

    public void setHouseContentFive(String houseContentFive) {
        this.houseContentFive = houseContentFive;
    }

    public String getHouseDynamicTitle() {
        return houseDynamicTitle;
    }

    public void setHouseDynamicTitle(String houseDynamicTitle) {
        this.houseDynamicTitle = houseDynamicTitle;
    }

    public String getHouseDynamicPublished() {
        return houseDynamicPublished;
    }

    public void setHouseDynamicPublished(String houseDynamicPublished) {
        this.houseDynamicPublished = houseDynamicPublished;
    }
}
