/*
 * A followed new-house project as parsed from JSON, with its news entries nested under "news" as
 * NewsItemModel objects; averageprice stays a string.
 */
package com.obbeza.service.data.my;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.obbeza.service.data.news.NewsItemModel;

import java.util.List;

/**
 * 关注的新房
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class AttentionNewHouseModel {
    private String id;
    private String titlepic;
    private String name;
    private String averageprice;
    private String place;
    private String address;
    /**
     * Null rather than empty when the reply has no "news" key.
     */
    private List<NewsItemModel> news;

    public String getId() {
        return id;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public String getName() {
        return name;
    }

    public String getAverageprice() {
        return averageprice;
    }

    public String getPlace() {
        return place;
    }

    public String getAddress() {
        return address;
    }

    public List<NewsItemModel> getNews() {
        return news;
    }
}
