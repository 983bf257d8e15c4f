/*
 * Album page parsed from JSON: the picture list plus a total kept as a string; either is null when
 * the reply omits it.
 */
package com.obbeza.service.data.community;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.List;

/**
 * 相册：图片列表及总数
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class CommunityAlbumJsonModel {
    private List<CommunityAlbumDetailsJsonModel> list;
    private String total;

    public List<CommunityAlbumDetailsJsonModel> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }
}
