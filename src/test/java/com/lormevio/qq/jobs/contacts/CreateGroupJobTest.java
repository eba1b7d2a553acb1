package com.lormevio.qq.jobs.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.qq.start.Phone;

import org.junit.Test;

/** A player creates a group from the shortcut menu: type, name, notice and red-packet settings. */
public class CreateGroupJobTest extends PhoneTest {

    /** The group of this name among the user's groups, as the server keeps it. */
    static JSONObject mine(String mobile, String name) throws Exception {
        // Only the first page of up to 50 of the user's groups is searched.
        JSONArray records = ((JSONObject) new OtherUser(mobile).data("GROUP_MINE_NEW", "{\"current\":1,\"size\":50}"))
                .getJSONArray("records");
        for (int i = 0; i < records.size(); i++) {
            // The first record whose chatgName equals the name is returned; none found fails the
            // test with the whole page.
            if (name.equals(records.getJSONObject(i).getString("chatgName"))) {
                return records.getJSONObject(i);
            }
        }
        throw new AssertionError("no group " + name + " in " + records);
    }

    @Test
    public void createsMineSweeperGroupAfterItsChecks() throws Exception {
        Phone phone = contacts("create", "13800000003");
        tap(phone, "iv_right", "tx_found_group", "btn_create_group");
        assertSeen(phone, "请选择群类型");
        // a type under maintenance is refused with its time
        tap(phone, "tx_choice_group_type", "二人牛牛", "tx_confirm");
        // A type under maintenance is refused at confirm, with its expected downtime on a second
        // line of the message.
        assertSeen(phone, "游戏维护中\r\n预计30分钟");
        tap(phone, "tx_choice_group_type", "扫雷", "tx_confirm", "btn_create_group");
        assertSeen(phone, "请输入群名称");
        // a type under maintenance picked after an open one leaves no type chosen
        tap(phone, "tx_choice_group_type", "二人牛牛", "tx_confirm", "btn_create_group");
        assertSeen(phone, "请选择群类型");
        tap(phone, "tx_choice_group_type", "扫雷", "tx_confirm");
        type(phone, "et_group_name", "建群测试扫雷");
        tap(phone, "btn_create_group");
        assertSeen(phone, "红包设置不能为空");

        tap(phone, "red_packet_setup", "7", "50-500元", "btn_save_back", "tx_setup");
        type(phone, "edit_text", "文明发包");
        tap(phone, "完成");
        assertSeen(phone, "群公告 | 文明发包 | 红包设置 | 7包,50-500元");
        tap(phone, "btn_create_group");
        assertSeen(phone, "创建群成功");
        tap(phone, "我的群组");
        assertSeen(phone, "建群测试扫雷");

        JSONObject group = mine("13800000003", "建群测试扫雷");
        // 扫雷 is stored as type 1; the single picked count 7 fills both minCount and maxCount, and
        // the 50-500元 range gives minMoney 50 and maxMoney 500.
        assertEquals(1, group.getIntValue("type"));
        assertEquals("文明发包", group.getString("notice"));
        assertEquals(7, group.getIntValue("minCount"));
        assertEquals(7, group.getIntValue("maxCount"));
        assertEquals(50, group.getIntValue("minMoney"));
        assertEquals(500, group.getIntValue("maxMoney"));
    }

    /** Each type sends its own settings: a count range for 牛牛, the banker's stake for the rob rooms. */
    @Test
    public void eachTypeSendsItsSettings() throws Exception {
        Phone phone = contacts("create-types", "13800000003");
        tap(phone, "iv_right", "tx_found_group", "tx_choice_group_type", "牛牛", "tx_confirm");
        type(phone, "et_group_name", "建群测试牛牛");
        // For 牛牛 no count is picked, only the 20-1000元 range, and the mute switch is turned on.
        tap(phone, "red_packet_setup", "20-1000元", "btn_save_back", "switch_forbidden_to_speak", "btn_create_group");
        assertScreen(phone, "AppMainActivity");
        tap(phone, "iv_right", "tx_found_group", "tx_choice_group_type", "二八杠", "tx_confirm");
        type(phone, "et_group_name", "建群测试二八杠");
        tap(phone, "red_packet_setup", "5000元", "20%", "btn_save_back", "btn_create_group");
        assertScreen(phone, "AppMainActivity");

        JSONObject niuniu = mine("13800000003", "建群测试牛牛");
        assertEquals(2, niuniu.getIntValue("type"));
        // With no count picked, 牛牛's count range stays 2 to 10.
        assertEquals(2, niuniu.getIntValue("minCount"));
        assertEquals(10, niuniu.getIntValue("maxCount"));
        assertEquals(20, niuniu.getIntValue("minMoney"));
        assertEquals(1000, niuniu.getIntValue("maxMoney"));
        assertTrue(niuniu.getBooleanValue("shutupFlag"));
        JSONObject erbagang = mine("13800000003", "建群测试二八杠");
        assertEquals(5, erbagang.getIntValue("type"));
        // The rob rooms keep their settings in a nested robNiuniu object; the banker percent comes
        // back as the string "20".
        assertEquals(5000, erbagang.getJSONObject("robNiuniu").getIntValue("rabBankerMoney"));
        assertEquals("20", erbagang.getJSONObject("robNiuniu").getString("continueBankerPercent"));
    }
}
