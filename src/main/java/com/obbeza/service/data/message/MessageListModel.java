/*
 * One conversation row parsed from JSON; every field, the unread count and post time included,
 * stays the server's string, so callers convert or format it themselves.
 */
package com.obbeza.service.data.message;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * 消息会话
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class MessageListModel {
    private String themeId;
    private String avatar;
    private String toUser;
    private String info;
    private String postTime;
    private String unread;

    public String getThemeId() {
        return themeId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getToUser() {
        return toUser;
    }

    public String getInfo() {
        return info;
    }

    public String getPostTime() {
        return postTime;
    }

    public String getUnread() {
        return unread;
    }
}
