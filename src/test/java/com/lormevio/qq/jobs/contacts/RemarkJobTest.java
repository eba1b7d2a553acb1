package com.lormevio.qq.jobs.contacts;


import com.lormevio.qq.start.Phone;

import org.junit.Test;

/** A friend's profile, a remark for the friend, and a chat from the profile. */
public class RemarkJobTest extends PhoneTest {

    @Test
    public void remarkShowsOnProfileAndChat() throws Exception {
        Phone phone = contacts("remark", "13800000002");
        try {
            tap(phone, "我的好友", "iv_head");
            assertSeen(phone, "个人信息 | 阿福 | 设置备注 | 发消息");
            tap(phone, "rl_user_nike");
            type(phone, "cet", " ");
            tap(phone, "tv_right");
            assertSeen(phone, "昵称不能为空！");
            type(phone, "cet", "阿福老大");
            tap(phone, "tv_right");
            assertScreen(phone, "MemenberRemarkActivity");
            assertSeen(phone, "个人信息 | 阿福老大 | 昵称：阿福");
            tap(phone, "发消息");
            assertScreen(phone, "WebSocketSingleChatActivity");
            assertSeen(phone, "返回 | 阿福老大");
        } finally {
            // other tests see 阿福 under his own name again
            new OtherUser("13800000002").data("FRIEND_MODIFI_NICK", "{\"userId\":1001,\"friendNick\":\"阿福\"}");
        }
    }
}
