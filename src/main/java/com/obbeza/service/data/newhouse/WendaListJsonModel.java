/*
 * One question with its reply and best answer as parsed from JSON; getBestAnswer reads the
 * snake-case field best_answer, and posttime stays an unparsed string.
 */
package com.obbeza.service.data.newhouse;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * 楼盘问答
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class WendaListJsonModel {
    private String content;
    private String reply;
    private String best_answer;
    private String posttime;

    public String getContent() {
        return content;
    }

    public String getReply() {
        return reply;
    }

    public String getBestAnswer() {
        return best_answer;
    }

    public String getPosttime() {
        return posttime;
    }
}
