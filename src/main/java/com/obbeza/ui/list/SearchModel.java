/*
 * Collects filter choices as condition name to chosen id; setting a name again keeps only the last
 * id, and toMap hands out an unordered copy.
 */
package com.obbeza.ui.list;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 列表的筛选条件：条件名到所选id
 */
public class SearchModel {
    private final Map<String, String> conditions = new LinkedHashMap<String, String>();

    public void setCondition(String key, String id) {
        conditions.put(key, id);
    }

    /**
     * 作为请求参数的可修改副本
     */
    public Map<String, String> toMap() {
        return new HashMap<String, String>(conditions);
    }
}
