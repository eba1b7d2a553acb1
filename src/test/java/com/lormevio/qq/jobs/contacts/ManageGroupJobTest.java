package com.lormevio.qq.jobs.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.qq.database.ChatDatabaseManager;
import com.lormevio.qq.start.Phone;

import org.junit.Test;

/** The owner manages a group of theirs from its info screen, then dismisses it. */
public class ManageGroupJobTest extends PhoneTest {

    /** A mine-sweeper group of 大壮 (1003) with 小兰 (1002) in it, who took the invitation on her phone. */
    static String groupWithMember(String name) throws Exception {
        OtherUser owner = new OtherUser("13800000003");
        // A 扫雷 group (type 1) with 5 packets of 10-100, which the info screen later shows as
        // "5包,10-100元".
        String id = ((JSONObject) owner.data("CREATE_GROUP_SAOLEI", "{\"type\":1,\"chatgName\":\"" + name
                + "\",\"officeFlag\":0,\"shutupFlag\":false,\"shutPicFlag\":false,\"userId\":1003,"
                + "\"minCount\":5,\"maxCount\":5,\"minMoney\":10,\"maxMoney\":100}")).getString("id");
        owner.data("SKCHATGROUP_INVITE", "{\"id\":\"" + id + "\",\"userIds\":[1002]}");
        OtherUser member = new OtherUser("13800000002");
        // 小兰's invitations, first page of up to 20; each one for this group is accepted with
        // opFlag 1, so she is a member before the phone opens the group.
        JSONArray invites = ((JSONObject) member.data("GROUP_SELECTPAGE", "{\"current\":1,\"size\":20}")).getJSONArray("records");
        for (int i = 0; i < invites.size(); i++) {
            if (id.equals(invites.getJSONObject(i).getString("groupId"))) {
                member.data("GROUPINVITE_UPDATEINVITE", "{\"id\":\"" + invites.getJSONObject(i).getString("id") + "\",\"opFlag\":1}");
            }
        }
        return id;
    }

    @Test
    public void ownerEditsMembersAndSettingsThenDismisses() throws Exception {
        String id = groupWithMember("管理测试群");
        Phone phone = contacts("manage", "13800000003");
        tap(phone, "我的群组", "管理测试群", "iv_right");
        assertScreen(phone, "GroupInfoActivity");
        assertSeen(phone, "全部群成员(2)");
        assertSeen(phone, "红包设置 | 5包,10-100元");

        tap(phone, "rl_group_name");
        // An empty name is refused, then the unchanged name; only a new name is saved.
        type(phone, "edittext", "");
        tap(phone, "完成");
        assertSeen(phone, "群名称不能为空");
        type(phone, "edittext", "管理测试群");
        tap(phone, "完成");
        assertSeen(phone, "群名称没有被编辑过");
        type(phone, "edittext", "管理测试新名");
        tap(phone, "完成");
        assertSeen(phone, "群聊名称 | 管理测试新名");
        tap(phone, "rl_group_declare");
        type(phone, "edit_text", "禁止刷屏");
        tap(phone, "完成");
        assertSeen(phone, "群公告 | 禁止刷屏");

        tap(phone, "btn_say", "btn_pic", "btn_sound");
        assertSeen(phone, "消息提示音 | 已关闭 | 全员禁言 | 已禁言 | 禁止发图 | 已禁图");
        // The message-sound switch is checked in the app's local chat database; the mute and
        // picture flags are checked on the server below.
        assertFalse(ChatDatabaseManager.isSoundOpen(id));
        tap(phone, "rl_group_red", "9", "btn_save_back");
        assertSeen(phone, "红包设置 | 9包,10-100元");

        tap(phone, "ll_all_member");
        assertSeen(phone, "群成员 | 大壮 | 小兰");
        phone.play("back");
        tap(phone, "删除", "小兰 (1002)", "删除");
        assertSeen(phone, "确认移除该玩家？");
        tap(phone, "确定");
        assertSeen(phone, "全部群成员(1)");
        // Re-adding sends an invitation; 小兰 has not taken it, so groupNum below stays 1.
        tap(phone, "添加", "小兰 (1002)", "确定");
        assertSeen(phone, "邀请成功");

        JSONObject group = (JSONObject) new OtherUser("13800000003").data("GROUP_INFO", "{\"id\":\"" + id + "\"}");
        assertEquals("管理测试新名", group.getString("chatgName"));
        assertEquals("禁止刷屏", group.getString("notice"));
        assertTrue(group.getBooleanValue("shutupFlag") && group.getBooleanValue("shutPicFlag"));
        assertEquals(9, group.getIntValue("minCount"));
        assertEquals(1, group.getIntValue("groupNum"));

        // The exit button lies below the first screen, so the info screen is scrolled up first.
        swipeUp(phone);
        tap(phone, "btn_exit_group");
        assertSeen(phone, "解散该群");
        tap(phone, "确定");
        assertMain(phone);
        // After dismissal GROUP_INFO answers with a non-zero code, which data turns into an
        // IllegalStateException whose message must carry 已解散; a normal return fails the test.
        try {
            new OtherUser("13800000003").data("GROUP_INFO", "{\"id\":\"" + id + "\"}");
            throw new AssertionError("the group is still there");
        } catch (IllegalStateException gone) {
            assertTrue(gone.getMessage(), gone.getMessage().contains("已解散"));
        }
    }
}
