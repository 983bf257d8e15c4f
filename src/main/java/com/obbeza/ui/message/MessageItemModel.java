/*
 * Holds one row of the message centre: conversation id, avatar address, title, text, time, unread
 * count and the action for a tap. All fields are final and set only by the constructor, so a
 * changed row means a new object. The class only stores the action; what each value opens is
 * decided by whichever code reads getAction.
 */
package com.obbeza.ui.message;

/**
 * 消息中心的一行：会话id、头像地址、标题、内容、时间、未读数及点击后的动作
 */
public class MessageItemModel {

    /** 点击一行后的动作 */
    public enum Action {
        /**
         * NONE is an ordinary value here; nothing in this class treats it differently from the
         * others.
         */
        CONVERSATION_MESSAGE, SYSTEM_NOTIFICATION_DETAIL, NEWS_LIST, HOUSES_DETAIL_ASK, NONE
    }

    private final String messageId;
    private final String url;
    private final String title;
    private final String desc;
    private final String time;
    /**
     * Unread count, stored as given with no range check.
     */
    private final int newCount;
    private final Action action;

    public MessageItemModel(String messageId, String url, String title, String desc, String time, int newCount,
            Action action) {
        this.messageId = messageId;
        this.url = url;
        this.title = title;
        this.desc = desc;
        this.time = time;
        this.newCount = newCount;
        this.action = action;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getTime() {
        return time;
    }

    public int getNewCount() {
        return newCount;
    }

    public Action getAction() {
        return action;
    }
}
