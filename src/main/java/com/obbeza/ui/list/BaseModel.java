/*
 * Holds the settings and running state of one list screen: view and layout ids, label texts, the
 * filter address, paging, the row data and the filter choices. Every field except searchModel is a
 * plain value set and read through its setter and getter, and arrays and lists are stored as
 * passed in, so callers share them. searchModel is created once with the object and has no setter,
 * so every caller that reads it changes the same filter set.
 */
package com.obbeza.ui.list;

import com.obbeza.ui.list.page.Page;

import java.util.List;
import java.util.Map;

/**
 * 列表页的配置和状态：视图id、标签文字、条件地址、分页、列表数据及筛选条件
 */
public class BaseModel {
    private int listViewId;
    private String[] texts;
    private int houseTopViewId;
    private int houseTitleId;
    private int[] areas;
    private String conditionURL;
    private int itemLayoutInflaterId;
    private Page page;
    /**
     * Each row is a map from view id to value, in the shape ItemAdapter reads: keys above zero are
     * view ids, key 0 alone marks a hint row.
     */
    private List<Map<Integer, Object>> listData;
    /**
     * Final and filled in place, so a new search replaces conditions inside it rather than
     * swapping the object.
     */
    private final SearchModel searchModel = new SearchModel();

    public int getListViewId() {
        return listViewId;
    }

    public void setListViewId(int listViewId) {
        this.listViewId = listViewId;
    }

    public String[] getTexts() {
        return texts;
    }

    public void setTexts(String[] texts) {
        this.texts = texts;
    }

    public int getHouseTopViewId() {
        return houseTopViewId;
    }

    public void setHouseTopViewId(int houseTopViewId) {
        this.houseTopViewId = houseTopViewId;
    }

    public int getHouseTitleId() {
        return houseTitleId;
    }

    public void setHouseTitleId(int houseTitleId) {
        this.houseTitleId = houseTitleId;
    }

    public int[] getAreas() {
        return areas;
    }

    public void setAreas(int[] areas) {
        this.areas = areas;
    }

    public String getConditionURL() {
        return conditionURL;
    }

    public void setConditionURL(String conditionURL) {
        this.conditionURL = conditionURL;
    }

    public int getItemLayoutInflaterId() {
        return itemLayoutInflaterId;
    }

    public void setItemLayoutInflaterId(int itemLayoutInflaterId) {
        this.itemLayoutInflaterId = itemLayoutInflaterId;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public List<Map<Integer, Object>> getListData() {
        return listData;
    }

    public void setListData(List<Map<Integer, Object>> listData) {
        this.listData = listData;
    }

    public SearchModel getSearchModel() {
        return searchModel;
    }
}
