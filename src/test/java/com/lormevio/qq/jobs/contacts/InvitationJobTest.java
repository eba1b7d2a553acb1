/*
 * 大壮 (13800000003) creates three groups and invites user 1002 to each while the app shows its
 * verification list; the app takes one, refuses one and takes the last, and the member counts are
 * checked on the server. The app then leaves one group from its info screen and is removed from
 * another while that group's chat is open.
 */
package com.lormevio.qq.jobs.contacts;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.lormevio.qq.start.Phone;

import org.junit.Test;

/** Invitations come in, are taken or refused; a member is removed or quits. */
public class InvitationJobTest extends PhoneTest {

    private static String inviteXiaolan(OtherUser owner, String name) throws Exception {
        // Creates a type 0 group owned by 1003 and invites 1002 to it; the id is kept for the
        // later member counts.
        String id = ((JSONObject) owner.data("CREATE_GROUP_FULI", "{\"type\":0,\"chatgName\":\"" + name
                + "\",\"officeFlag\":0,\"shutupFlag\":false,\"shutPicFlag\":false,\"userId\":1003}")).getString("id");
        owner.data("SKCHATGROUP_INVITE", "{\"id\":\"" + id + "\",\"userIds\":[1002]}");
        return id;
    }

    private static int members(OtherUser owner, String id) throws Exception {
        // groupNum is the member count: 1 while only the owner is in, 2 once the invitation was
        // taken.
        return ((JSONObject) owner.data("GROUP_INFO", "{\"id\":\"" + id + "\"}")).getIntValue("groupNum");
    }

    @Test
    public void invitationsAreTakenOrRefusedAndMembersLeave() throws Exception {
        Phone phone = contacts("invite", "13800000002");
        tap(phone, "验证消息");
        OtherUser owner = new OtherUser("13800000003");
        String removed = inviteXiaolan(owner, "邀请测试一");
        String refused = inviteXiaolan(owner, "邀请测试二");
        String quit = inviteXiaolan(owner, "邀请测试三");
        // each invitation's command 42 reloads the list, newest first
        assertSeen(phone, "邀请测试三 | 大壮邀请您加入邀请测试三 | 拒绝 | 同意 | 邀请测试二");
        // The first reachable 同意 is on the newest row, 邀请测试三; once it is taken, 邀请测试二 moves to the
        // top.
        tap(phone, "同意");
        assertSeen(phone, "操作成功");
        assertSeen(phone, "验证消息 | 邀请测试二");
        tap(phone, "拒绝");
        assertSeen(phone, "验证消息 | 邀请测试一");
        tap(phone, "同意", "我的群组");
        assertSeen(phone, "邀请测试一");
        assertEquals(2, members(owner, removed));
        // The refused group keeps its owner alone.
        assertEquals(1, members(owner, refused));
        assertEquals(2, members(owner, quit));

        // a member may not rename the group; the notice opens to be read
        tap(phone, "邀请测试三", "iv_right");
        assertSeen(phone, "全部群成员(2)");
        tap(phone, "rl_group_name", "rl_group_declare");
        assertScreen(phone, "GroupNoticeActivity");
        assertSeen(phone, "返回 | 群公告");
        phone.play("back");
        assertScreen(phone, "GroupInfoActivity");
        assertSeen(phone, "退出群聊");
        tap(phone, "btn_exit_group");
        assertSeen(phone, "退出该群");
        tap(phone, "确定");
        assertMain(phone);
        assertEquals(1, members(owner, quit));

        assertScreen(phone, "PlatformNoticeActivityDialog"); // the new main screen's notice opens once its reply came
        // More than one notice dialog can be stacked, so back is pressed until none is on top.
        while (phone.top().getClass().getSimpleName().equals("PlatformNoticeActivityDialog")) {
            phone.play("back");
        }
        tap(phone, "通讯录", "我的群组", "邀请测试一");
        assertScreen(phone, "WebSocketConversationActivity");
        // The owner removes 1002 while the group's chat is open; the app must show the removal and
        // return to the main screen.
        owner.data("REMOVE_MEMBER", "{\"chatGroupId\":\"" + removed + "\",\"userId\":[1002]}");
        assertSeen(phone, "您已被请出该群！");
        assertMain(phone);
    }
}
