/*
 * A news entry read from JSON: title, published text and url; AttentionNewHouseModel nests a list
 * of these.
 */
package com.obbeza.service.data.news;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * 资讯条目
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class NewsItemModel {
    private String title;
    private String published;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getPublished() {
        return published;
    }

    public String getUrl() {
        return url;
    }
}
