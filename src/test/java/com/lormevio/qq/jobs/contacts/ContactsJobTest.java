/*
 * Drives the logged-in app through the contacts tab like a user: the service rows, a friend's chat
 * and profile, a private group, an official group, and the friend search by ID. Each step taps,
 * checks the screen's class or shown text, and goes back, so the next step starts from the
 * contacts tab.
 */
package com.lormevio.qq.jobs.contacts;

import static org.junit.Assert.assertTrue;

import com.lormevio.qq.start.Phone;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** The contacts tab's service staff, friends and groups, and the friend search. */
public class ContactsJobTest extends PhoneTest {

    @Test
    public void contactTabsOpenServiceFriendsAndGroups() throws Exception {
        Phone phone = contacts("contacts", "13800000002");
        assertSeen(phone, "在线客服(在线)\n有问题请联系在线客服");

        // the built-in row opens the saved service page (after the storage permission)
        PrintStream out = System.out;
        // The hand-off to a screen outside the app is seen only as a printed "[system screen]"
        // line, so standard output is captured around the tap and the permission grant.
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        System.setOut(new PrintStream(seen, true));
        try {
            tap(phone, "在线客服(在线)");
            phone.play("grant");
        } finally {
            // Restored in finally so that a failing tap does not leave all later output swallowed.
            System.setOut(out);
        }
        // The captured text is the assertion's message, so a miss shows what was printed instead.
        assertTrue(seen.toString(), seen.toString()
                .contains("[system screen] Intent { act=android.intent.action.VIEW dat=http://127.0.0.1:18080/"));
        phone.play("back");

        tap(phone, "客服小美(离线)");
        assertScreen(phone, "WebSocketSingleChatActivity");
        assertSeen(phone, "返回 | 客服小美");
        phone.play("back");

        tap(phone, "我的好友");
        assertSeen(phone, "邀请我的好友 | 阿福(离线)");
        tap(phone, "阿福(离线)");
        assertScreen(phone, "WebSocketSingleChatActivity");
        assertSeen(phone, "返回 | 阿福");
        phone.play("back");
        tap(phone, "iv_head");
        assertScreen(phone, "MemenberRemarkActivity");
        assertSeen(phone, "个人信息 | 阿福");
        phone.play("back");

        tap(phone, "我的群组", "小兰的私人群");
        assertScreen(phone, "WebSocketConversationActivity");
        assertSeen(phone, "返回 | 小兰的私人群");
        phone.play("back");
        // an official group is joined first; a member goes straight in
        tap(phone, "福利群");
        assertScreen(phone, "WebSocketConversationActivity");
        assertSeen(phone, "返回 | 福利群");
        phone.play("back");

        // tv_right2 on the friends page opens the search; searching ID 1003 must list 大壮.
        tap(phone, "我的好友", "tv_right2");
        type(phone, "edit_text", "1003");
        tap(phone, "搜索");
        assertSeen(phone, "大壮 | ID: 1003");
        tap(phone, "ll_root");
        assertScreen(phone, "MemenberRemarkActivity");
    }
}
