/*
 * Member profile read from JSON. Fields carry the server's key names, such as identity_name and
 * mobile_status, so Jackson binds by field and the camel-case getter names play no part in
 * parsing.
 */
package com.obbeza.service.data.my;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * 会员信息
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class UserInfoModel {
    private String uid;
    private String usertype;
    private String avatar;
    /**
     * Bound to the snake-case key; getIdentityName only reads it.
     */
    private String identity_name;
    private String mobile;
    private String mobile_status;
    private String username;

    public String getUid() {
        return uid;
    }

    public String getUserType() {
        return usertype;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIdentityName() {
        return identity_name;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * A string from the server; Global.USER_AUTHENTICATION_MOBILE is a separate boolean read from
     * preferences.
     */
    public String getMobileStatus() {
        return mobile_status;
    }

    public String getUserName() {
        return username;
    }
}
