/*
 * One album picture read from JSON by private field; a house picture arrives in pic and a
 * community picture in picUrl.
 */
package com.obbeza.service.data.community;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * 相册图片：房源图片pic，小区图片picUrl
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class CommunityAlbumDetailsJsonModel {
    private String pic;
    private String picUrl;

    public String getPic() {
        return pic;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
