/*
 * Groups a chat id, a count, a TimeExtras object and a list of WebSendMessage items, with getters
 * and setters only.
 */
package com.lormevio.qq.bean;

import com.lormevio.qq.database.WebSendMessage;
import com.lormevio.qq.websocket.TimeExtras;

import java.io.Serializable;
import java.util.List;

public class WebOffLineDataItem implements Serializable {
    private String chatId;
    /**
     * This is a boxed Long that can be null, and unboxing a null into a long throws
     * NullPointerException.
     */
    private Long count;
    private TimeExtras extras;
    /**
     * Java serialization of this object succeeds only if TimeExtras and each list element are
     * serializable.
     */
    private List<WebSendMessage> msgList;

    public String getChatId() {
        return chatId;
    }

    public Long getCount() {
        return count;
    }

    public TimeExtras getExtras() {
        return extras;
    }

    public List<WebSendMessage> getMsgList() {
        return msgList;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public void setExtras(TimeExtras extras) {
        this.extras = extras;
    }

    public void setMsgList(List<WebSendMessage> msgList) {
        this.msgList = msgList;
    }
}
