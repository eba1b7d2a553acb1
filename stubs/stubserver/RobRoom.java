package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One rob-the-banker room (group types 4 抢庄牛牛 and 5 二八杠) of the stand-in server. A round runs
 * through the statuses the client knows, each on a short timer: 1 连续上庄 (the last banker may
 * stay), 2 抢庄 (highest bid becomes banker), 3 投注 (the others bet), 4 发包 (the banker sends the
 * packet), 5 抢包 (everyone grabs a share), 6 结算 (points against the banker's settle the bets).
 * Every change is pushed to the group as command 36. State.tick advances it, under State's lock.
 */
class RobRoom {

    /** Seconds each status lasts, index = status. */
    static final int[] SECONDS = {0, 8, 10, 10, 8, 8, 5};

    final State state;
    final State.Group group;
    int status;
    long endAt;
    int period = 1;
    State.User banker;
    BigDecimal banMoney = State.ZERO;
    final Map<Integer, BigDecimal> bids = new LinkedHashMap<>();
    final Map<Integer, BigDecimal> bets = new LinkedHashMap<>();
    State.Packet packet;
    final List<JSONObject> records = new ArrayList<>();

    RobRoom(State state, State.Group group) {
        this.state = state;
        this.group = group;
        enter(2);
    }

    String gameNumber() {
        return State.today().replace("-", "") + String.format("%03d", period);
    }

    BigDecimal continueMoney() {
        BigDecimal percent = State.money(group.robNiuniu.getString("continueBankerPercent"));
        return banMoney.add(banMoney.multiply(percent).movePointLeft(2)).setScale(2, RoundingMode.DOWN);
    }

    JSONObject status() {
        JSONObject j = new JSONObject(true);
        j.put("status", status);
        j.put("endTime", Math.max(0, (endAt - System.currentTimeMillis() + 999) / 1000));
        Map<Integer, BigDecimal> players = status == 2 ? bids : bets;
        j.put("people", players.size());
        StringBuilder ids = new StringBuilder();
        for (int id : players.keySet()) {
            ids.append(ids.length() == 0 ? "" : ",").append(id);
        }
        j.put("gameList", ids.toString());
        j.put("gameNumber", gameNumber());
        j.put("bankerId", banker == null ? "" : String.valueOf(banker.userId));
        j.put("bankNick", banker == null ? "" : banker.nick);
        j.put("banMoney", banMoney.toPlainString());
        j.put("lastBanker", banMoney.toPlainString());
        j.put("currBanker", continueMoney().toPlainString());
        j.put("continueBankerPercent", group.robNiuniu.getString("continueBankerPercent"));
        return j;
    }

    /** Command 36 {chatId, content: {type, data: status, msg: [...]}} to the group or one user. */
    void notify(int type, String msg, State.User only) {
        JSONObject content = new JSONObject(true);
        content.put("type", type);
        content.put("data", status());
        JSONArray lines = new JSONArray();
        if (msg != null) {
            lines.add(msg);
        }
        content.put("msg", lines);
        JSONObject data = new JSONObject(true);
        data.put("chatId", group.id);
        data.put("content", content.toJSONString());
        JSONObject frame = new JSONObject(true);
        frame.put("command", 36);
        frame.put("data", data);
        if (only != null) {
            state.push(only.userId, frame);
        } else {
            state.pushTo(group.members, frame);
        }
    }

    void enter(int newStatus) {
        status = newStatus;
        endAt = System.currentTimeMillis() + SECONDS[newStatus] * 1000L;
        notify(1, null, null);
    }

    void tick() {
        if (System.currentTimeMillis() < endAt) {
            return;
        }
        switch (status) {
            case 1:
                giveUpBank();
                enter(2);
                break;
            case 2:
                if (bids.isEmpty()) {
                    notify(4, "本期无压庄，延迟上庄", null);
                    enter(2);
                } else {
                    chooseBanker();
                    enter(3);
                }
                break;
            case 3:
                if (bets.isEmpty()) {
                    notify(5, "本期无投注，延迟投注", null);
                    enter(3);
                } else {
                    enter(4);
                }
                break;
            case 4:
                sendPacket();
                break;
            case 5:
                settle();
                enter(6);
                break;
            default:
                period++;
                bets.clear();
                packet = null;
                enter(1);
                notify(2, null, banker);
        }
    }

    void rob(State.User u, BigDecimal money) {
        expect(2, "当前不是抢庄阶段");
        BigDecimal least = State.money(group.robNiuniu.getString("rabBankerMoney"));
        if (money.compareTo(least) < 0) {
            throw new State.Fail("抢庄金额不能小于" + least.toPlainString());
        }
        stake(bids, u, money, "10");
    }

    void bet(State.User u, BigDecimal money) {
        expect(3, "当前不是投注阶段");
        if (u == banker) {
            throw new State.Fail("庄家不能投注");
        }
        BigDecimal total = bets.containsKey(u.userId) ? money.subtract(bets.get(u.userId)) : money;
        for (BigDecimal bet : bets.values()) {
            total = total.add(bet);
        }
        if (total.compareTo(banMoney) > 0) {
            throw new State.Fail("投注总额已达庄家上限");
        }
        stake(bets, u, money, "9");
    }

    /** Replaces the user's bid or bet by money (frozen) and tells the group: msgType "10" rob, "9" bet. */
    void stake(Map<Integer, BigDecimal> stakes, State.User u, BigDecimal money, String msgType) {
        BigDecimal old = stakes.containsKey(u.userId) ? stakes.get(u.userId) : State.ZERO;
        state.freeze(u, money.subtract(old));
        stakes.put(u.userId, money);
        JSONObject content = new JSONObject(true);
        content.put("money", money.toPlainString());
        content.put("userId", String.valueOf(u.userId));
        state.groupMessage(group, u, msgType, content);
        notify(1, null, null);
    }

    /** ROB_CONTINUE: money "" gives the bank up, any other value stays banker for currBanker. */
    void continueBank(State.User u, String money) {
        expect(1, "当前不是连续上庄阶段");
        if (u != banker) {
            throw new State.Fail("您不是庄家");
        }
        if (State.empty(money)) {
            giveUpBank();
            enter(2);
            return;
        }
        BigDecimal target = continueMoney();
        state.freeze(u, target.subtract(banMoney));
        banMoney = target;
        enter(3);
    }

    void bankerSend(State.User u) {
        expect(4, "当前不是发包阶段");
        if (u != banker) {
            throw new State.Fail("只有庄家可以发包");
        }
        sendPacket();
    }

    void expect(int wanted, String message) {
        if (status != wanted) {
            throw new State.Fail(message);
        }
    }

    void chooseBanker() {
        Map.Entry<Integer, BigDecimal> best = null;
        for (Map.Entry<Integer, BigDecimal> bid : bids.entrySet()) {
            if (best == null || bid.getValue().compareTo(best.getValue()) > 0) {
                best = bid;
            }
        }
        for (Map.Entry<Integer, BigDecimal> bid : bids.entrySet()) {
            if (bid != best) {
                state.freeze(state.user(bid.getKey()), bid.getValue().negate());
                notify(3, null, state.user(bid.getKey())); // the lost bid is free again
            }
        }
        banker = state.user(best.getKey());
        banMoney = best.getValue();
        bids.clear();
    }

    void giveUpBank() {
        if (banker != null) {
            state.freeze(banker, banMoney.negate());
        }
        banker = null;
        banMoney = State.ZERO;
    }

    /** One share per bettor and one for the banker, 1.00 each on average, paid from the banker's stake. */
    void sendPacket() {
        int count = bets.size() + 1;
        BigDecimal money = new BigDecimal(count).setScale(2, RoundingMode.DOWN);
        BigDecimal fromBalance = money.min(banker.balance);
        state.freeze(banker, fromBalance);
        banker.frozen = banker.frozen.subtract(money);
        banMoney = banMoney.subtract(money.subtract(fromBalance));
        packet = state.sendPacket(group, banker, group.type, money, count, null);
        enter(5);
    }

    /** Grabs the shares nobody took, then each bet wins or loses its amount against the banker's points. */
    void settle() {
        List<State.User> players = new ArrayList<>();
        players.add(banker);
        for (int id : bets.keySet()) {
            players.add(state.user(id));
        }
        Map<Integer, JSONObject> grabs = new LinkedHashMap<>();
        for (JSONObject grab : packet.grabs) {
            grabs.put(grab.getIntValue("userId"), grab);
        }
        for (State.User u : players) {
            if (!grabs.containsKey(u.userId) && packet.grabs.size() < packet.shares.size()) {
                grabs.put(u.userId, state.grab(packet, u));
            }
        }
        JSONObject none = new JSONObject();
        JSONObject bankGrab = grabs.containsKey(banker.userId) ? grabs.get(banker.userId) : none;
        int bankScore = bankGrab.getIntValue("score");
        JSONArray details = new JSONArray();
        for (Map.Entry<Integer, BigDecimal> bet : bets.entrySet()) {
            State.User u = state.user(bet.getKey());
            JSONObject grab = grabs.containsKey(u.userId) ? grabs.get(u.userId) : none;
            BigDecimal win = grab.getIntValue("score") > bankScore ? bet.getValue() : bet.getValue().negate();
            state.freeze(u, bet.getValue().negate());
            state.pay(u, win, "game", win.signum() > 0 ? "抢庄赢" : "抢庄输").put("gameType", group.type);
            banMoney = banMoney.subtract(win);
            banker.frozen = banker.frozen.subtract(win);
            details.add(detail(u, bet.getValue(), grab, win, false));
        }
        details.add(0, detail(banker, banMoney, bankGrab, State.ZERO, true));
        JSONObject record = new JSONObject(true);
        record.put("id", state.newId());
        record.put("gameNumber", gameNumber());
        record.put("chatId", group.id);
        record.put("type", group.type);
        record.put("bankerId", banker.userId);
        record.put("bankNick", banker.nick);
        record.put("banMoney", banMoney.toPlainString());
        record.put("bankScore", bankScore);
        record.put("people", bets.size());
        record.put("createTime", State.time(System.currentTimeMillis()));
        record.put("details", details);
        records.add(0, record);
        // the prize report (message type "12") is one line of text that the chat shows as it is
        StringBuilder report = new StringBuilder("第" + gameNumber() + "期 庄家" + banker.nick + " " + bankScore + "点");
        for (int i = 1; i < details.size(); i++) {
            JSONObject d = details.getJSONObject(i);
            report.append("；").append(d.getString("nick")).append(" ").append(d.getIntValue("score")).append("点 ")
                    .append(d.getString("winMoney"));
        }
        state.groupMessage(group, banker, "12", report.toString());
        notify(3, null, null);
    }

    static JSONObject detail(State.User u, BigDecimal money, JSONObject grab, BigDecimal win, boolean banker) {
        JSONObject j = new JSONObject(true);
        j.put("userId", u.userId);
        j.put("nick", u.nick);
        j.put("avatar", u.avatar);
        j.put("money", money.toPlainString());
        j.put("score", grab.getIntValue("score"));
        j.put("grabMoney", grab.containsKey("money") ? grab.getString("money") : "0.00");
        j.put("winMoney", win.toPlainString());
        j.put("banker", banker);
        return j;
    }
}
