/*
 * Id and name pair read from JSON; BaseHouseActivity turns each into a menu entry of the form
 * "name:id:key".
 */
package com.obbeza.service.data.condition;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * 筛选条件的公共部分：id和名称
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class CommonJsonModel {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
