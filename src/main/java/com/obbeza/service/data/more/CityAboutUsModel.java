/*
 * Per-city contact settings read from JSON into private fields: site, tel, wx and weibo strings,
 * each null when the reply omits it.
 */
package com.obbeza.service.data.more;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * 城市关于我们配置：网站、热线、微信、微博
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class CityAboutUsModel {
    private String site;
    private String tel;
    private String wx;
    private String weibo;

    public String getSite() {
        return site;
    }

    public String getTel() {
        return tel;
    }

    public String getWx() {
        return wx;
    }

    public String getWeibo() {
        return weibo;
    }
}
