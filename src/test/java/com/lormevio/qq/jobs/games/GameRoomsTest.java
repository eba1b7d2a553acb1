/*
 * Logs in through Hand as a seed user, then drives the game tab, a game's room list and the game
 * pages by tapping and waiting on screen text and activity classes. The push helper feeds
 * game-refresh frames straight into the app's websocket manager, so a test can change a game's
 * flags mid-session and check the tabs that follow. The @After hook runs Hand.quit, which backs
 * out and resets the shared socket, chat hub and event bus before the next test logs in again.
 */
package com.lormevio.qq.jobs.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.lormevio.qq.start.Phone;
import com.lormevio.qq.ui.activity.common.ThirdGameWebActivity;
import com.lormevio.qq.ui.activity.common.WebActivity;
import com.lormevio.qq.ui.activity.group_meaasge.GameChildActivity;
import com.lormevio.qq.ui.activity.group_meaasge.WebSocketConversationActivity;
import com.lormevio.qq.ui.dialog.IntPutPsdActivityDialog;
import com.lormevio.qq.websocket.WebSocketManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** The game tab, a game's rooms and joining them, web and third-party games. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GameRoomsTest {

    private Phone phone;

    @BeforeClass
    public static void serverUp() {
        Phone.serverUp();
    }

    @After
    public void quit() {
        Hand.quit(phone);
    }

    @Test
    public void aRoomIsJoinedWithoutAndWithItsPassword() throws Exception {
        phone = Hand.loginAs("i12-join", "13800000003");
        assertTrue(phone.shown(), phone.shown().contains("平台公告 欢迎来到平台，祝您游戏愉快！"));
        // Waits up to 20 real seconds, with the app settling 500 ms between checks, for the game
        // categories to show.
        Hand.until(phone, 20, () -> phone.shown().contains("红包游戏 | 棋牌游戏"));
        assertTrue(phone.shown(), phone.shown().contains("红包游戏 | 棋牌游戏"));
        Hand.tapGame(phone, "扫雷");
        Hand.until(phone, 20, () -> phone.top() instanceof GameChildActivity);
        assertTrue(phone.top() instanceof GameChildActivity);
        Hand.until(phone, 20, () -> phone.shown().contains("扫雷 | 牛牛 | 抢庄牛牛 | 二八杠 | 福利 | 抢红包 | 扫雷官方一群"));
        assertTrue(phone.shown(), phone.shown().contains("扫雷 | 牛牛 | 抢庄牛牛 | 二八杠 | 福利 | 抢红包 | 扫雷官方一群"));
        assertFalse(phone.shown(), phone.shown().contains("二人牛牛")); // in maintenance
        // pushed changes: a game is a tab only while powered, open, displayed and out of maintenance
        push("'id':12,'parentId':1,'type':2,'showName':'牛牛','openFlag':false,'powerFlag':true,'displayFlag':true}");
        push("'id':17,'parentId':1,'type':3,'showName':'抢红包','openFlag':true,'powerFlag':false,'displayFlag':true}");
        push("'id':13,'parentId':1,'type':4,'showName':'抢庄牛牛','openFlag':true,'powerFlag':true,'displayFlag':false}");
        // Lets the app run a second so the pushed frames are applied before the screen is read.
        phone.settle(1000);
        assertTrue(phone.shown(), phone.shown().contains("红包游戏 | 玩法规则 | 扫雷 | 二八杠 | 福利 |"));
        // A substring check, so this also proves 抢庄牛牛 is gone, since its name contains 牛牛.
        assertFalse(phone.shown(), phone.shown().contains("牛牛"));
        assertFalse(phone.shown(), phone.shown().contains("抢红包"));

        // 大壮 is in the mine room already: the server says so and the chat opens anyway
        phone.play("tap 扫雷官方一群");
        Hand.until(phone, 20, () -> phone.top() instanceof WebSocketConversationActivity);
        assertTrue(phone.top() instanceof WebSocketConversationActivity);
        assertTrue(phone.shown(), phone.shown().contains("扫雷官方一群"));

        // a room without password that he is not in: joined, its (rob-the-banker) chat opens
        phone.play("back", "tap 二八杠", "tap 二八杠一号房");
        Hand.until(phone, 20, () -> phone.top() instanceof WebSocketConversationActivity);
        assertTrue(phone.top() instanceof WebSocketConversationActivity);
        assertTrue(phone.shown(), phone.shown().contains("二八杠一号房"));

        // leaving a room entered from the list leaves the group too
        phone.play("tap 返回", "tap 福利", "tap 小兰的私人群");
        // Checked without waiting: the password dialog opens straight from the tap.
        assertTrue(phone.top() instanceof IntPutPsdActivityDialog);
        phone.play("tap 加入群聊");
        // The empty password is refused on the phone, so the toast is already there.
        assertEquals("密码不能为空", Hand.toast());
        phone.play("type et_psd 1234", "tap 加入群聊");
        // The wrong password is refused by the server, so the toast comes only with its reply and
        // is waited for.
        Hand.until(phone, 20, () -> "群密码错误".equals(Hand.toast()));
        assertEquals("群密码错误", Hand.toast());
        // After the refusal the dialog closes and the room list is back on top.
        Hand.until(phone, 20, () -> phone.top() instanceof GameChildActivity);
        assertTrue(phone.top() instanceof GameChildActivity);
        // The same room again, now with the accepted password.
        phone.play("tap 小兰的私人群", "type et_psd 8888", "tap 加入群聊");
        Hand.until(phone, 20, () -> phone.top() instanceof WebSocketConversationActivity);
        assertTrue(phone.top() instanceof WebSocketConversationActivity);
        assertTrue(phone.shown(), phone.shown().contains("小兰的私人群"));

        // The rules row opens a plain web page, not a room.
        phone.play("tap 返回", "tap 玩法规则");
        assertTrue(phone.top() instanceof WebActivity);
        assertTrue(phone.shown(), phone.shown().contains("玩法规则"));
    }

    /** A "refreshGroupGame" broadcast that patches one game (pushType 3), as the websocket hands it in. */
    private static final String ICON = "http://127.0.0.1:18080/img/pushed.png";

    /**
     * Builds a frame with command 26 whose data holds a "data" string, not an object: the fixed
     * fields open a JSON object and the caller's fragment must close it with its own "}". Single
     * quotes become double quotes, so a fragment can't carry an apostrophe in a value. For
     * example, "'id':12,...,'displayFlag':true}" yields
     * {"accessWay":0,...,"id":12,...,"displayFlag":true}.
     */
    private static void push(String game) {
        JSONObject data = new JSONObject();
        data.put("objectName", "refreshGroupGame");
        data.put("pushType", 3);
        data.put("data", ("{'accessWay':0,'timestamp':2,'title':'','minIcon':'" + ICON + "','maxIcon':'" + ICON
                + "','accessIcon':'" + ICON + "'," + game).replace('\'', '"'));
        JSONObject frame = new JSONObject();
        frame.put("command", 26);
        frame.put("data", data);
        // Handed in on the test thread as if the socket had received it; the manager's instance
        // must already exist, which the earlier login sets up.
        WebSocketManager.getInstance().onMessage(frame.toJSONString());
    }

    @Test
    public void aGameTapChecksTheGameThenOpensItsWebOrThirdPartyPage() throws Exception {
        phone = Hand.loginAs("i12-games", "13800000001");
        phone.play("swipe rv up", "swipe rv up", "swipe rv up");
        // tapGame waits out the tap guard and clears old toasts, so the toast read below comes
        // only from this tap.
        Hand.tapGame(phone, "二人牛牛");
        // The toast text is matched exactly, including its CR LF line break.
        Hand.until(phone, 20, () -> "游戏维护中\r\n预计30分钟".equals(Hand.toast()));
        assertEquals("游戏维护中\r\n预计30分钟", Hand.toast());
        phone.play("tap 棋牌游戏");
        Hand.tapGame(phone, "捕鱼"); // closed on the phone: no question to the server
        // Read at once, with no wait, because a game closed on the phone answers without asking
        // the server.
        assertEquals("敬请期待", Hand.toast());
        // 捕鱼 now shows open on the phone, but the server says it is closed
        push("'id':23,'parentId':2,'type':23,'showName':'捕鱼','openFlag':true,'powerFlag':true,'displayFlag':true}");
        // Same settling as after the first pushes, so the 捕鱼 row shows its entry button before the
        // tap.
        phone.settle(1000);
        assertTrue(phone.shown(), phone.shown().contains("捕鱼 | 进入游戏"));
        Hand.tapGame(phone, "捕鱼");
        // Now the answer needs the server's reply, so the toast is waited for.
        Hand.until(phone, 20, () -> "敬请期待".equals(Hand.toast()));
        assertEquals("敬请期待", Hand.toast());

        Hand.tapGame(phone, "水果机");
        Hand.until(phone, 20, () -> phone.top() instanceof WebActivity);
        assertTrue(phone.top() instanceof WebActivity);
        Intent web = phone.top().getIntent();
        // The web game gets its URL and a jump flag through the intent extras.
        assertEquals("http://127.0.0.1:18080/dist/fruit", web.getStringExtra("WEB_URL"));
        assertEquals("game", web.getStringExtra("JUMP_FLAG"));

        phone.play("back");
        Hand.tapGame(phone, "棋牌");
        Hand.until(phone, 20, () -> phone.top() instanceof ThirdGameWebActivity);
        assertTrue(phone.top() instanceof ThirdGameWebActivity);
        // The third-party page's URL carries the game id and the user id of the logged-in seed
        // user.
        assertEquals("http://127.0.0.1:18080/dist/game?gameId=1&userId=1001",
                phone.top().getIntent().getStringExtra("WEB_URL"));
        // The child type must be passed as an int extra; the default 0 would show here if it were
        // missing.
        assertEquals(21, phone.top().getIntent().getIntExtra("childChessType", 0));
    }
}
