/*
 * Turns server text into plain text through Html.fromHtml, returning an empty string for null.
 */
package com.obbeza.util.string;

import android.text.Html;

public class StringUtils {
    /**
     * 去掉服务器文字里的HTML标签和转义字符，null返回空串
     */
    public static String replace(String value) {
        return value == null ? "" : Html.fromHtml(value).toString();
    }
}
