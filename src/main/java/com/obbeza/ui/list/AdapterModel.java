/*
 * Plain mutable holder for one house list row, set and read through its accessors with no parsing
 * or checks. Every value is stored as the caller supplies it, so distance, money, address and
 * description are already formatted display text.
 */
package com.obbeza.ui.list;

/**
 * 新房列表项的数据
 */
public class AdapterModel {
    /**
     * The only numeric field; unlike the others it holds an int, not text.
     */
    private int adapterImage;
    private String adapterHouseName;
    private String adapterHouseDistance;
    private String adapterHouseAreaName;
    /**
     * Stored as given; nothing here formats a price or checks that one is present.
     */
    private String adapterHouseMoney;
    private String adapterHouseAddress;
    private String adapterHouseDes;

    public int getAdapterImage() {
        return adapterImage;
    }

    public void setAdapterImage(int adapterImage) {
        this.adapterImage = adapterImage;
    }

    public String getAdapterHouseName() {
        return adapterHouseName;
    }

    public void setAdapterHouseName(String adapterHouseName) {
        this.adapterHouseName = adapterHouseName;
    }

    public String getAdapterHouseDistance() {
        return adapterHouseDistance;
    }

    public void setAdapterHouseDistance(String adapterHouseDistance) {
        this.adapterHouseDistance = adapterHouseDistance;
    }

    public String getAdapterHouseAreaName() {
        return adapterHouseAreaName;
    }

    public void setAdapterHouseAreaName(String adapterHouseAreaName) {
        this.adapterHouseAreaName = adapterHouseAreaName;
    }

    public String getAdapterHouseMoney() {
        return adapterHouseMoney;
    }

    public void setAdapterHouseMoney(String adapterHouseMoney) {
        this.adapterHouseMoney = adapterHouseMoney;
    }

    public String getAdapterHouseAddress() {
        return adapterHouseAddress;
    }

    public void setAdapterHouseAddress(String adapterHouseAddress) {
        this.adapterHouseAddress = adapterHouseAddress;
    }

    public String getAdapterHouseDes() {
        return adapterHouseDes;
    }

    public void setAdapterHouseDes(String adapterHouseDes) {
        this.adapterHouseDes = adapterHouseDes;
    }
}
