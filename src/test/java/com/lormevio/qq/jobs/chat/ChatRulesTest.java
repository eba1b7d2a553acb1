/*
 * Checks three rules the chat screens rely on: the preview label WebSocketMessages.fillShowContent
 * gives each msgType, where WebMessageAdapter shows a time stamp, and how WebSocketManager merges
 * a command-31 offline batch into stored chats. Chats.newProcess resets app state before the class
 * and after each test, so stored messages do not carry across.
 */
package com.lormevio.qq.jobs.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lormevio.qq.MainLooper;
import com.lormevio.qq.adapter.WebMessageAdapter;
import com.lormevio.qq.bean.MsgItem;
import com.lormevio.qq.core.App;
import com.lormevio.qq.database.WebSendMessage;
import com.lormevio.qq.database.WebSendMessageDao;
import com.lormevio.qq.database.WebUser;
import com.lormevio.qq.websocket.WebSocketManager;
import com.lormevio.qq.websocket.time.WebSocketMessages;
import com.lormevio.wuxing173.R;
import com.ralvero.common.util.SharedPrefs;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the chat jobs rest on: preview labels, time stamps, the offline batch that replaces a chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

    @BeforeClass
    public static void up() throws Exception {
        Chats.newProcess();
    }

    @After
    public void down() throws Exception {
        Chats.newProcess();
    }

    /**
     * Builds a chat-type "1" message from user 9 with an empty avatar; its content is "text " plus
     * the id, so a text preview can be traced back to the message.
     */
    private static WebSendMessage message(String id, String chatId, String msgType, long createTime) {
        WebSendMessage m = new WebSendMessage();
        m.setId(id);
        m.setChatId(chatId);
        m.setChatType("1");
        m.setExtType("1");
        m.setMsgType(msgType);
        m.setContent("text " + id);
        m.setCreateTime(createTime);
        WebUser user = new WebUser();
        user.setUserId("9");
        user.setNick("Bob");
        user.setAvatar("");
        m.setUser(user);
        return m;
    }

    @Test
    public void aConversationRowPreviewsTextAndLabelsEveryOtherType() {
        List<String> shown = new ArrayList<>();
        // "42" is a type outside the labeled ones, so it takes the generic [消息] label.
        for (String type : new String[]{"0", "1", "6", "7", "9", "11", "42"}) {
            MsgItem item = new MsgItem();
            WebSocketMessages.fillShowContent(item, message("m", "g", type, 0));
            shown.add(item.getShowContent());
        }
        // Type 0 shows the content itself; every other type listed gets a fixed label in the same
        // order.
        assertEquals(Arrays.asList("text m", "[图片]", "[红包消息]", "[牛牛中奖消息]", "[投注消息]", "[提示消息]", "[消息]"), shown);
    }

    @Test
    public void aTimeStampShowsOverTheFirstMessageAndAfterGapsOfMoreThanFiveMinutes() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        WebMessageAdapter adapter = new WebMessageAdapter("1001", activity);
        // Gaps are 5 minutes (a to b) and 6 minutes (b to c). Exactly five minutes is not more
        // than five, so only a and c get a stamp.
        long t = 1700000000000L;
        adapter.addMessages(Arrays.asList(message("a", "g", "0", t), message("b", "g", "0", t + 5 * 60000),
                message("c", "g", "0", t + 11 * 60000)));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Measuring and laying out at 720x1280 makes the RecyclerView bind the three short rows,
        // so each child's rc_time can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        List<Boolean> stamped = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            stamped.add(list.getChildAt(i).findViewById(R.id.rc_time).getVisibility() == View.VISIBLE);
        }
        assertEquals(Arrays.asList(true, false, true), stamped);
    }

    @Test
    public void anOfflineBatchOfMoreThanAHundredReplacesTheStoredChatASmallerOneAddsToIt() throws Exception {
        SharedPrefs userInfo = new SharedPrefs("user_info");
        userInfo.put(App.appContext, "accessToken", "tok");
        userInfo.put(App.appContext, "wsUrl", "wss://127.0.0.1:1/ws");
        WebSendMessageDao messages = App.database.messageDao();
        messages.insert(message("old1", "g1", "0", 1000));
        messages.insert(message("old2", "g2", "0", 1000));

        // The answer to cmd "30": g1 missed 150 messages (the newest come), g2 missed 1.
        WebSocketManager.getInstance().onMessage("{\"command\":31,\"code\":0,\"data\":["
                + "{\"chatId\":\"g1\",\"count\":150,\"msgList\":[" + JSON.toJSONString(message("new1", "g1", "0", 2000)) + "]},"
                + "{\"chatId\":\"g2\",\"count\":1,\"msgList\":[" + JSON.toJSONString(message("new2", "g2", "0", 2000)) + "]}]}");
        // The batch is stored off the calling thread; the main looper is idled until g2's last
        // message is new2.
        MainLooper.idleUntil(() -> messages.getLastMessage("g2") != null && "new2".equals(messages.getLastMessage("g2").getId()));
        // g1 reported 150 missed, more than a hundred, so old1 is dropped and only new1 remains.
        assertEquals(1, messages.getRecentMessages("g1").size());
        assertEquals("new1", messages.getRecentMessages("g1").get(0).getId());
        // g2 reported 1 missed, so new2 is added next to old2, which makes two.
        assertEquals(2, messages.getRecentMessages("g2").size());
    }
}
