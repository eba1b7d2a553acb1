/*
 * Holds one message envelope made of an int code, a msg string, a chat id, a command number and a
 * WebSendMessage payload, with plain getters and setters.
 */
package com.lormevio.qq.bean;

import com.lormevio.qq.database.WebSendMessage;

import java.io.Serializable;

public class WebReiveMessage implements Serializable {
   /**
    * code and command are primitive ints that read 0 if never set, so 0 cannot be told apart from
    * an absent value.
    */
   private int code;
   private String msg;
   private String chatId;        //当前聊天对象ID
   private int command ;        //消息命令
   /**
    * Stays null until setData is called. Serializing this object also serializes data, so that
    * succeeds only if WebSendMessage is serializable.
    */
   private WebSendMessage data;

    public String getChatId() {
        return chatId;
    }

    public int getCode() {
        return code;
    }

    public int getCommand() {
        return command;
    }

    public WebSendMessage getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public void setData(WebSendMessage data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
