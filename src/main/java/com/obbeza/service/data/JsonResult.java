/*
 * Generic reply envelope that HttpClientUtils parses every GET into, with T bound to the caller's
 * class or to a list of it. Jackson fills the private fields directly, since there are no setters,
 * and total and unread stay strings.
 */
package com.obbeza.service.data;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * 服务器返回的通用JSON结构：{"status":true,"message":"","total":"0","unread":"0","data":...}
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class JsonResult<T> {
    private boolean status;
    private String message;
    private T data;
    private String total;
    private String unread;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public String getTotal() {
        return total;
    }

    public String getUnread() {
        return unread;
    }
}
