package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * The stand-in server's data, kept in memory and seeded from stubs/stubserver/seed.json: users,
 * tokens, groups, chat messages, red packets and bills, and the pushes that their changes send
 * over the websocket. Callers hold the lock of this object while they read or change it.
 */
class State {

    static final BigDecimal ZERO = new BigDecimal("0.00");

    /** A failed request: errorcode and the message the client shows. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }

        Fail(String message) {
            this(1, message);
        }
    }

    static class User {
        int userId;
        int superiorId;
        String mobile;
        String password;
        String payPassword;
        String nick;
        String avatar;
        String invitecode;
        String personalSignature;
        int gender;
        boolean agentFlag;
        boolean managerFlag;
        boolean groupowenFlag;
        boolean innerNumFlag;
        boolean service;
        long registerTime;
        BigDecimal balance;
        BigDecimal frozen = ZERO;
        BigDecimal yebao = ZERO;
        final Map<Integer, String> remarks = new HashMap<>();
        final Set<Integer> friends = new LinkedHashSet<>();
        final List<JSONObject> cards = new ArrayList<>();
        final Set<String> claimed = new LinkedHashSet<>();
        final Map<String, BigDecimal> gameWallets = new HashMap<>();
    }

    static class Group {
        String id;
        String chatgName;
        int type;
        int ownerId;
        String img;
        String notice;
        String rule;
        String howplay;
        String password;
        String attr;
        BigDecimal minMoney;
        BigDecimal maxMoney;
        int minCount;
        int maxCount;
        String simpMinMoney;
        String simpMaxMoney;
        int simpMinCount;
        int simpMaxCount;
        int rpOverdueTime;
        boolean officeFlag;
        boolean shutupFlag;
        boolean shutPicFlag;
        String createTime;
        long lastUpdateTime;
        JSONObject robNiuniu;
        final List<Integer> members = new ArrayList<>();
    }

    static class Packet {
        String id;
        Group group;
        User sender;
        int type;
        BigDecimal money;
        String bombNum;
        String bombList;
        String playType;
        long createTime;
        /** 1 open, 2 all grabbed, 3 expired and refunded. */
        int status = 1;
        final List<BigDecimal> shares = new ArrayList<>();
        final List<JSONObject> grabs = new ArrayList<>();
    }

    final JSONObject seed;
    final String baseUrl;
    final Random random = new Random();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<String, Packet> packets = new HashMap<>();
    final Map<String, List<JSONObject>> messages = new HashMap<>();
    final Map<Integer, List<JSONObject>> offlineFriendMessages = new HashMap<>();
    final Map<String, RobRoom> robRooms = new HashMap<>();
    final List<JSONObject> invites = new ArrayList<>();
    final List<JSONObject> bills = new ArrayList<>();
    final Map<String, Integer> adClicks = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    ChatSocket socket;
    private int nextId = 1000;
    private long lastCreateTime;

    State(String seedText, String baseUrl) {
        this.baseUrl = baseUrl;
        this.seed = JSON.parseObject(seedText.replace("{host}", baseUrl));
        for (JSONObject j : list(seed, "users")) {
            User u = new User();
            u.userId = j.getIntValue("userId");
            u.superiorId = j.getIntValue("superiorId");
            u.mobile = j.getString("mobile");
            u.password = j.getString("password");
            u.payPassword = j.getString("payPassword") == null ? "" : j.getString("payPassword");
            u.nick = j.getString("nick");
            u.avatar = j.getString("avatar");
            u.invitecode = j.getString("invitecode");
            u.personalSignature = j.getString("personalSignature");
            u.gender = j.getIntValue("gender");
            u.agentFlag = j.getBooleanValue("agentFlag");
            u.managerFlag = j.getBooleanValue("managerFlag");
            u.groupowenFlag = j.getBooleanValue("groupowenFlag");
            u.service = j.getBooleanValue("service");
            u.balance = money(j.getString("balance"));
            u.registerTime = System.currentTimeMillis() - j.getLongValue("registeredDaysAgo") * 86400000L;
            u.yebao = j.containsKey("yebao") ? money(j.getString("yebao")) : ZERO;
            u.cards.addAll(list(j, "cards"));
            JSONObject wallets = j.containsKey("gameWallets") ? j.getJSONObject("gameWallets") : new JSONObject();
            for (String game : wallets.keySet()) {
                u.gameWallets.put(game, money(wallets.getString(game)));
            }
            users.put(u.userId, u);
        }
        for (JSONObject j : list(seed, "groups")) {
            Group g = new Group();
            g.id = j.getString("id");
            g.chatgName = j.getString("chatgName");
            g.type = j.getIntValue("type");
            g.ownerId = j.getIntValue("userId");
            g.img = j.getString("img");
            g.notice = j.getString("notice");
            g.rule = j.getString("rule");
            g.howplay = j.getString("howplay");
            g.password = j.getString("password") == null ? "" : j.getString("password");
            g.attr = j.getString("attr");
            g.minMoney = money(j.getString("minMoney"));
            g.maxMoney = money(j.getString("maxMoney"));
            g.minCount = j.getIntValue("minCount");
            g.maxCount = j.getIntValue("maxCount");
            // every room takes welfare packets (the chat's "福利" plugin): the limits of a new room unless given
            g.simpMinMoney = j.containsKey("simpMinMoney") ? j.getString("simpMinMoney") : "1";
            g.simpMaxMoney = j.containsKey("simpMaxMoney") ? j.getString("simpMaxMoney") : "1000";
            g.simpMinCount = j.containsKey("simpMinCount") ? j.getIntValue("simpMinCount") : 1;
            g.simpMaxCount = j.containsKey("simpMaxCount") ? j.getIntValue("simpMaxCount") : 100;
            g.rpOverdueTime = j.getIntValue("rpOverdueTime");
            g.officeFlag = j.getBooleanValue("officeFlag");
            g.robNiuniu = j.getJSONObject("robNiuniu");
            g.createTime = time(System.currentTimeMillis());
            g.lastUpdateTime = System.currentTimeMillis();
            for (Object member : j.getJSONArray("members")) {
                g.members.add(((Number) member).intValue());
            }
            groups.put(g.id, g);
        }
        // the package behind the config's androidDownloadPath (the stand-in has no real build to hand out)
        files.put("app.apk", ("update package, version " + seed.getJSONObject("config").getString("androidVersionCode"))
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    static List<JSONObject> list(JSONObject parent, String key) {
        JSONArray array = parent.getJSONArray(key);
        List<JSONObject> result = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                result.add(array.getJSONObject(i));
            }
        }
        return result;
    }

    static BigDecimal money(String text) {
        if (text == null || text.trim().isEmpty()) {
            return ZERO;
        }
        try {
            return new BigDecimal(text.trim()).setScale(2, RoundingMode.DOWN);
        } catch (NumberFormatException e) {
            throw new Fail("金额格式不正确");
        }
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** A day as the app may write it ("2024-3-7" or "2024-03-07"), as yyyy-MM-dd. */
    static String day(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyy-M-d").parse(date));
        } catch (java.text.ParseException e) {
            throw new Fail("日期格式错误: " + date);
        }
    }

    static BigDecimal sum(List<JSONObject> bills) {
        BigDecimal sum = ZERO;
        for (JSONObject bill : bills) {
            sum = sum.add(new BigDecimal(bill.getString("money")));
        }
        return sum;
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    // ---------------------------------------------------------------- users

    User user(int userId) {
        User u = users.get(userId);
        if (u == null) {
            throw new Fail("用户不存在");
        }
        return u;
    }

    User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    String login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.userId);
        return token;
    }

    User userByToken(String token) {
        Integer userId = token == null ? null : tokens.get(token);
        return userId == null ? null : users.get(userId);
    }

    /** The SMS code last "sent" to mobile; printed in the log as a phone would show it. */
    String sendCode(String mobile, String bizCode) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[stubserver] SMS to " + mobile + " (" + bizCode + "): " + code);
        return code;
    }

    void checkCode(String mobile, String code) {
        if (code == null || !code.equals(smsCodes.get(mobile))) {
            throw new Fail("验证码错误");
        }
        smsCodes.remove(mobile);
    }

    String nameOf(User viewer, User u) {
        String remark = viewer == null ? null : viewer.remarks.get(u.userId);
        return remark == null ? "" : remark;
    }

    JSONObject userInfo(User u) {
        JSONObject j = new JSONObject(true);
        j.put("userId", u.userId);
        j.put("nick", u.nick);
        j.put("avatar", u.avatar);
        j.put("mobile", u.mobile);
        j.put("gender", u.gender);
        j.put("invitecode", u.invitecode);
        j.put("personalSignature", u.personalSignature);
        j.put("payPassword", u.payPassword.isEmpty() ? "" : "******");
        j.put("balance", u.balance.toPlainString());
        j.put("recharge", sumBills(u, "recharge", today()).toPlainString());
        j.put("cashDraw", sumBills(u, "withdraw", today()).negate().toPlainString());
        BigDecimal profit = ZERO;
        for (JSONObject bill : billsOf(u, null, today(), null)) {
            if (!Arrays.asList("recharge", "withdraw", "yebao").contains(bill.getString("category"))) {
                profit = profit.add(new BigDecimal(bill.getString("money")));
            }
        }
        j.put("profit", profit.toPlainString());
        j.put("tiedCard", !u.cards.isEmpty());
        j.put("agentFlag", u.agentFlag);
        j.put("managerFlag", u.managerFlag);
        j.put("groupowenFlag", u.groupowenFlag);
        j.put("innerNumFlag", u.innerNumFlag);
        return j;
    }

    /** A contact as the client's ContractorEntity / SkUserBaseinfo read it. */
    JSONObject contact(User viewer, User u) {
        JSONObject j = new JSONObject(true);
        j.put("userId", String.valueOf(u.userId));
        j.put("chatId", friendChatId(viewer.userId, u.userId));
        j.put("nick", u.nick);
        j.put("friendNick", nameOf(viewer, u));
        j.put("avatar", u.avatar);
        j.put("gender", u.gender);
        j.put("personalSignature", u.personalSignature);
        j.put("status", socket != null && socket.isOnline(u.userId) ? 1 : 0);
        j.put("mType", u.service ? 1 : 0);
        j.put("type", u.service ? 3 : 2);
        return j;
    }

    List<User> subordinates(User u) {
        List<User> result = new ArrayList<>();
        for (User other : users.values()) {
            if (other.superiorId == u.userId) {
                result.add(other);
            }
        }
        return result;
    }

    /** Whom the user chats with: superior, subordinates, added friends and the service staff. */
    Set<User> contacts(User u) {
        Set<User> result = new LinkedHashSet<>();
        if (users.containsKey(u.superiorId)) {
            result.add(users.get(u.superiorId));
        }
        result.addAll(subordinates(u));
        for (int id : u.friends) {
            result.add(user(id));
        }
        for (User other : users.values()) {
            if (other.service && other != u) {
                result.add(other);
            }
        }
        return result;
    }

    static String friendChatId(int a, int b) {
        return Math.min(a, b) + "_" + Math.max(a, b);
    }

    // ---------------------------------------------------------------- money and bills

    /** Changes the balance by amount (negative takes) and records the bill, which it returns. */
    JSONObject pay(User u, BigDecimal amount, String category, String billtName) {
        if (amount.signum() < 0 && u.balance.compareTo(amount.negate()) < 0) {
            throw new Fail("余额不足");
        }
        u.balance = u.balance.add(amount);
        JSONObject bill = new JSONObject(true);
        bill.put("id", newId());
        bill.put("userId", u.userId);
        bill.put("category", category);
        bill.put("billtName", billtName);
        bill.put("money", amount.toPlainString());
        bill.put("balance", u.balance.toPlainString());
        bill.put("createTime", time(System.currentTimeMillis()));
        bills.add(bill);
        return bill;
    }

    /** Money moved between balance and frozen money (rob rooms); positive freezes. */
    void freeze(User u, BigDecimal amount) {
        if (amount.signum() > 0 && u.balance.compareTo(amount) < 0) {
            throw new Fail("余额不足");
        }
        u.balance = u.balance.subtract(amount);
        u.frozen = u.frozen.add(amount);
    }

    List<JSONObject> billsOf(User u, String category, String startTime, String endTime) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject bill : bills) {
            String created = bill.getString("createTime");
            if (bill.getIntValue("userId") == u.userId
                    && (empty(category) || category.equals(bill.getString("category")))
                    && (empty(startTime) || created.compareTo(startTime) >= 0)
                    && (empty(endTime) || created.substring(0, endTime.length()).compareTo(endTime) <= 0)) {
                result.add(bill);
            }
        }
        return result;
    }

    /** Sum of the user's bills of a category (null: all) on or after the given day. */
    BigDecimal sumBills(User u, String category, String fromDay) {
        BigDecimal sum = ZERO;
        for (JSONObject bill : billsOf(u, category, fromDay, null)) {
            sum = sum.add(new BigDecimal(bill.getString("money")));
        }
        return sum;
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ---------------------------------------------------------------- groups

    Group group(String id) {
        Group g = id == null ? null : groups.get(id);
        if (g == null) {
            throw new Fail(10000001, "该群不存在或已解散");
        }
        return g;
    }

    Group memberGroup(String id, User u) {
        Group g = group(id);
        if (!g.members.contains(u.userId)) {
            throw new Fail("您不是该群成员");
        }
        return g;
    }

    Group ownedGroup(String id, User u) {
        Group g = group(id);
        if (g.ownerId != u.userId && !u.managerFlag) {
            throw new Fail("只有群主可以操作");
        }
        return g;
    }

    JSONObject groupInfo(Group g) {
        User owner = users.get(g.ownerId);
        JSONObject j = new JSONObject(true);
        j.put("id", g.id);
        j.put("chatgName", g.chatgName);
        j.put("type", g.type);
        j.put("img", g.img);
        j.put("userId", g.ownerId);
        j.put("nick", owner == null ? "" : owner.nick);
        j.put("avatar", owner == null ? "" : owner.avatar);
        j.put("notice", g.notice);
        j.put("rule", g.rule);
        j.put("ruleImg", g.img);
        j.put("howplay", g.howplay);
        j.put("howplayImg", g.img);
        j.put("know", g.rule);
        j.put("attr", g.attr);
        j.put("password", g.password.isEmpty() ? "" : "******");
        j.put("rpOverdueTime", g.rpOverdueTime);
        j.put("createTime", g.createTime);
        j.put("lastUpdateTime", String.valueOf(g.lastUpdateTime));
        j.put("minMoney", g.minMoney);
        j.put("maxMoney", g.maxMoney);
        j.put("minCount", g.minCount);
        j.put("maxCount", g.maxCount);
        j.put("simpMinMoney", g.simpMinMoney);
        j.put("simpMaxMoney", g.simpMaxMoney);
        j.put("simpMinCount", g.simpMinCount);
        j.put("simpMaxCount", g.simpMaxCount);
        j.put("groupNum", g.members.size());
        j.put("officeFlag", g.officeFlag);
        j.put("shutupFlag", g.shutupFlag);
        j.put("shutPicFlag", g.shutPicFlag);
        if (g.robNiuniu != null) {
            JSONObject rob = new JSONObject(true);
            rob.putAll(g.robNiuniu);
            rob.put("id", g.id);
            rob.put("chatId", g.id);
            j.put("robNiuniu", rob);
        }
        return j;
    }

    /** After an edit: new lastUpdateTime and a refreshGroup broadcast. */
    void groupChanged(Group g) {
        g.lastUpdateTime = System.currentTimeMillis();
        JSONObject chatInfo = new JSONObject(true);
        chatInfo.put("id", g.id);
        chatInfo.put("type", String.valueOf(g.type));
        chatInfo.put("lastUpdateTime", String.valueOf(g.lastUpdateTime));
        JSONObject data = new JSONObject(true);
        data.put("objectName", "refreshGroup");
        data.put("chatInfo", chatInfo.toJSONString());
        JSONObject frame = new JSONObject(true);
        frame.put("command", 26);
        frame.put("data", data);
        pushAll(frame);
    }

    /** Tells a user that they left a group (removed, or the group was dismissed). */
    void removedFromGroup(Group g, int userId, int code, String msg) {
        JSONObject frame = new JSONObject(true);
        frame.put("command", code == 10037 ? 33 : 0);
        frame.put("code", code);
        frame.put("msg", msg);
        frame.put("data", g.id);
        push(userId, frame);
    }

    // ---------------------------------------------------------------- chat messages

    List<Integer> chatMembers(String chatId, String chatType) {
        if ("1".equals(chatType)) {
            Group g = groups.get(chatId);
            return g == null ? new ArrayList<Integer>() : g.members;
        }
        List<Integer> members = new ArrayList<>();
        for (String id : chatId.split("_")) {
            try {
                members.add(Integer.parseInt(id));
            } catch (NumberFormatException e) {
                // not a user id: no member
            }
        }
        return members;
    }

    JSONObject webUser(User u) {
        JSONObject j = new JSONObject(true);
        j.put("userId", String.valueOf(u.userId));
        j.put("nick", u.nick);
        j.put("avatar", u.avatar);
        return j;
    }

    /** A message the server writes itself (red packets, hints, rob rooms) into a group. */
    JSONObject groupMessage(Group g, User from, String msgType, Object content) {
        JSONObject m = new JSONObject(true);
        m.put("cmd", "11");
        m.put("chatId", g.id);
        m.put("chatType", "1");
        m.put("msgType", msgType);
        m.put("content", content instanceof String ? content : JSON.toJSONString(content));
        m.put("from", String.valueOf(from.userId));
        m.put("user", webUser(from));
        deliver(m);
        return m;
    }

    /**
     * Completes, stores and hands a chat message to every member: connected ones get it now,
     * the others through offline sync (groups) or FRIEND_OFFLINE_MSG (friend and service chats).
     */
    void deliver(JSONObject m) {
        String chatId = m.getString("chatId");
        String chatType = m.getString("chatType");
        if (empty(m.getString("id"))) {
            m.put("id", UUID.randomUUID().toString().replace("-", ""));
        }
        // Each message gets a later time than the one before, so "newest" is never a tie.
        lastCreateTime = Math.max(System.currentTimeMillis(), lastCreateTime + 1);
        m.put("createTime", lastCreateTime);
        m.put("extType", chatType);
        m.remove("loadstatus");
        m.remove("dbId");
        m.remove("code");
        if ("1".equals(chatType)) {
            Group g = groups.get(chatId);
            m.put("groupType", String.valueOf(g.type));
            JSONObject group = new JSONObject(true);
            group.put("groupId", g.id);
            group.put("img", g.img);
            group.put("name", g.chatgName);
            group.put("officeType", g.officeFlag ? 1 : 0);
            group.put("type", g.type);
            m.put("group", group);
        }
        List<JSONObject> chat = messages.get(chatId);
        if (chat == null) {
            chat = new ArrayList<>();
            messages.put(chatId, chat);
        }
        chat.add(m);
        JSONObject frame = new JSONObject(true);
        frame.put("code", 0);
        frame.put("msg", "");
        frame.put("chatId", chatId);
        frame.put("command", 11);
        frame.put("data", m);
        for (int member : chatMembers(chatId, chatType)) {
            if (!push(member, frame) && !"1".equals(chatType)) {
                List<JSONObject> queue = offlineFriendMessages.get(member);
                if (queue == null) {
                    queue = new ArrayList<>();
                    offlineFriendMessages.put(member, queue);
                }
                queue.add(m);
            }
        }
    }

    JSONObject findMessage(String chatId, String id) {
        List<JSONObject> chat = messages.get(chatId);
        if (chat != null) {
            for (JSONObject m : chat) {
                if (m.getString("id").equals(id)) {
                    return m;
                }
            }
        }
        return null;
    }

    /** A hint line (msgType "11", HintMsg) in a group. */
    void hint(Group g, User from, String line) {
        JSONObject hint = new JSONObject(true);
        hint.put("type", 10);
        JSONArray lines = new JSONArray();
        lines.add(line);
        hint.put("msg", lines);
        groupMessage(g, from, "11", hint);
    }

    // ---------------------------------------------------------------- red packets

    Packet packet(String id) {
        Packet p = id == null ? null : packets.get(id);
        if (p == null) {
            throw new Fail("红包不存在");
        }
        expire(p);
        return p;
    }

    /** Splits money into count random shares of at least 0.01 and posts the msgType "6" message. */
    Packet sendPacket(Group g, User sender, int type, BigDecimal money, int count, JSONObject ext) {
        long cents = money.movePointRight(2).longValue();
        if (count < 1 || cents < count) {
            throw new Fail("红包金额不足以分成" + count + "份");
        }
        Packet p = new Packet();
        p.id = newId();
        p.group = g;
        p.sender = sender;
        p.type = type;
        p.money = money;
        p.createTime = System.currentTimeMillis();
        if (ext != null) {
            p.bombNum = ext.getString("bombNum");
            p.bombList = ext.getString("bombList");
            p.playType = ext.getString("type");
        }
        long left = cents;
        for (int i = count; i > 1; i--) {
            long max = left / i * 2 - 1;
            long share = max <= 1 ? 1 : 1 + (long) (random.nextDouble() * (max - 1));
            p.shares.add(BigDecimal.valueOf(share, 2));
            left -= share;
        }
        p.shares.add(BigDecimal.valueOf(left, 2));
        packets.put(p.id, p);
        JSONObject content = new JSONObject(true);
        content.put("redpacketId", p.id);
        content.put("type", type);
        content.put("money", money.toPlainString());
        content.put("count", count);
        content.put("remark", "恭喜发财，大吉大利");
        groupMessage(g, sender, "6", content);
        return p;
    }

    JSONObject grab(Packet p, User u) {
        if (!p.group.members.contains(u.userId)) {
            throw new Fail("您不是该群成员");
        }
        for (JSONObject grab : p.grabs) {
            if (grab.getIntValue("userId") == u.userId) {
                throw new Fail("您已领取过该红包");
            }
        }
        if (p.status == 3) {
            throw new Fail("红包已过期");
        }
        if (p.grabs.size() == p.shares.size()) {
            throw new Fail("手慢了，红包派完了");
        }
        BigDecimal share = p.shares.get(p.grabs.size());
        JSONObject grab = new JSONObject(true);
        grab.put("userId", u.userId);
        grab.put("nick", u.nick);
        grab.put("avatar", u.avatar);
        grab.put("money", share.toPlainString());
        grab.put("score", score(p.type, share));
        grab.put("createTime", time(System.currentTimeMillis()));
        p.grabs.add(grab);
        pay(u, share, "redpacket", "抢红包").put("gameType", p.type);
        if (p.sender != u && hitsMine(p, share)) {
            BigDecimal penalty = p.money.min(u.balance);
            pay(u, penalty.negate(), "redpacket", "中雷赔付").put("gameType", p.type);
            pay(p.sender, penalty, "redpacket", "中雷收入").put("gameType", p.type);
            grab.put("bomb", true);
        }
        if (p.grabs.size() == p.shares.size()) {
            p.status = 2;
        }
        if (p.type != 4 && p.type != 5) {
            hint(p.group, u, u.nick + "领取了" + p.sender.nick + "的红包");
            if ((p.type == 2 || p.type == 8) && p.status == 2) {
                niuniuResult(p);
            }
        }
        return grab;
    }

    /** Mine-sweeper (1): last digit equals bombNum; ContendGrab (3): in bombList, or not in it for play type "2". */
    static boolean hitsMine(Packet p, BigDecimal share) {
        String digit = share.toPlainString().substring(share.toPlainString().length() - 1);
        if (p.type == 1) {
            return digit.equals(p.bombNum);
        }
        if (p.type == 3 && p.bombList != null) {
            boolean listed = p.bombList.contains(digit);
            return "2".equals(p.playType) != listed;
        }
        return false;
    }

    /** Niuniu points of a share 1..10 (last digit, 0 = 10); 二八杠 (5) adds the last two digits. */
    static int score(int type, BigDecimal share) {
        long cents = share.movePointRight(2).longValue();
        int score = type == 5 ? (int) ((cents % 10 + cents / 10 % 10) % 10) : (int) (cents % 10);
        return score == 0 ? 10 : score;
    }

    /** The sender's own share is the banker's; the others win by playerWins. */
    void niuniuResult(Packet p) {
        JSONObject bank = bankGrab(p);
        int bankScore = bank == null ? 0 : bank.getIntValue("score");
        int bankWin = 0;
        int playerWin = 0;
        JSONObject result = new JSONObject(true);
        for (JSONObject grab : p.grabs) {
            if (grab.getIntValue("userId") == p.sender.userId) {
                continue;
            }
            int score = grab.getIntValue("score");
            result.put("handicap" + (score % 10), result.getIntValue("handicap" + (score % 10)) + 1);
            if (playerWins(grab, bank)) {
                playerWin++;
            } else {
                bankWin++;
            }
        }
        result.put("id", Integer.parseInt(p.id));
        result.put("money", p.money);
        result.put("preMoney", p.money);
        result.put("userId", p.sender.userId);
        result.put("groupId", p.group.id);
        result.put("groupOnwerId", p.group.ownerId);
        result.put("userName", p.sender.nick);
        result.put("userAvatar", p.sender.avatar);
        result.put("bankScore", bankScore);
        result.put("bankWin", bankWin);
        result.put("playerWin", playerWin);
        result.put("serviceFee", 0);
        result.put("overFlag", true);
        groupMessage(p.group, p.sender, "7", result);
    }

    JSONObject bankGrab(Packet p) {
        for (JSONObject grab : p.grabs) {
            if (grab.getIntValue("userId") == p.sender.userId) {
                return grab;
            }
        }
        return null;
    }

    /** More points win; with as many, the larger share wins (the app's own rule on the detail screen). */
    static boolean playerWins(JSONObject grab, JSONObject bank) {
        int score = grab.getIntValue("score");
        int bankScore = bank == null ? 0 : bank.getIntValue("score");
        return score > bankScore
                || score == bankScore && grab.getBigDecimal("money").compareTo(bank.getBigDecimal("money")) > 0;
    }

    /** Refunds what is left of a packet once its group's rpOverdueTime (seconds) has passed. */
    void expire(Packet p) {
        if (p.status != 1 || p.group.rpOverdueTime <= 0
                || System.currentTimeMillis() < p.createTime + p.group.rpOverdueTime * 1000L) {
            return;
        }
        BigDecimal left = ZERO;
        for (int i = p.grabs.size(); i < p.shares.size(); i++) {
            left = left.add(p.shares.get(i));
        }
        p.status = 3;
        pay(p.sender, left, "redpacket", "红包退款").put("gameType", p.type);
    }

    /** While a 牛牛 packet (2, 8) is still on, the viewer sees the others' last digit and points masked. */
    JSONObject packetDetail(Packet p, User viewer) {
        JSONObject detail = new JSONObject(true);
        detail.put("userId", p.sender.userId);
        detail.put("nick", p.sender.nick);
        detail.put("avatar", p.sender.avatar);
        detail.put("type", p.type);
        detail.put("gametype", p.type == 3 ? p.playType : String.valueOf(p.type));
        detail.put("money", p.money.toPlainString());
        detail.put("total", p.shares.size());
        detail.put("packetCnt", p.shares.size());
        detail.put("left", p.shares.size() - p.grabs.size());
        detail.put("status", p.status);
        JSONObject ext = new JSONObject(true);
        ext.put("bombNum", p.bombNum);
        ext.put("bombList", p.bombList);
        ext.put("type", p.playType);
        detail.put("attr", ext.toJSONString());
        detail.put("bombList", p.bombList);
        long settleAt = p.createTime + 60000L;
        boolean over = p.status != 1 || System.currentTimeMillis() >= settleAt;
        detail.put("overFlag", over);
        detail.put("exceptOverdueTimes", over ? 0 : (settleAt - System.currentTimeMillis()) / 1000);
        boolean niuniu = p.type == 2 || p.type == 8;
        JSONObject bank = bankGrab(p);
        int bankWin = 0;
        int playerWin = 0;
        JSONArray grabs = new JSONArray();
        for (JSONObject grab : p.grabs) {
            JSONObject shown = new JSONObject(true);
            shown.putAll(grab);
            if (niuniu && !over && grab.getIntValue("userId") != viewer.userId) {
                String money = grab.getString("money");
                shown.put("money", money.substring(0, money.length() - 1) + "*");
                shown.put("score", 0);
            }
            grabs.add(shown);
            if (grab.getIntValue("userId") == p.sender.userId) {
                detail.put("freerId", p.sender.userId);
            } else if (niuniu ? !playerWins(grab, bank) : grab.getBooleanValue("bomb")) {
                bankWin++;
            } else {
                playerWin++;
            }
        }
        detail.put("bankWin", String.valueOf(bankWin));
        detail.put("playerWin", String.valueOf(playerWin));
        JSONObject result = new JSONObject(true);
        result.put("detail", detail);
        result.put("skRedbonusGrabModels", grabs);
        return result;
    }

    // ---------------------------------------------------------------- pushes

    /** Sends a frame to the user's open connections; false when none is open. */
    boolean push(int userId, JSONObject frame) {
        return socket != null && socket.send(userId, frame.toJSONString());
    }

    void pushAll(JSONObject frame) {
        if (socket != null) {
            socket.sendAll(frame.toJSONString());
        }
    }

    void pushTo(Collection<Integer> userIds, JSONObject frame) {
        for (int userId : userIds) {
            push(userId, frame);
        }
    }

    /** Command 40 to the user's online contacts: friend = the chat id, status 1 online / 0 offline. */
    void friendStatus(User u, int status) {
        for (User contact : contacts(u)) {
            JSONObject data = new JSONObject(true);
            data.put("friend", friendChatId(u.userId, contact.userId));
            data.put("status", status);
            JSONObject frame = new JSONObject(true);
            frame.put("command", 40);
            frame.put("data", data);
            push(contact.userId, frame);
        }
    }

    /** Records the invitation and pushes command 42 so the invitee reloads the list. */
    void invite(Group g, User from, User to) {
        JSONObject invite = new JSONObject(true);
        invite.put("id", newId());
        invite.put("type", 0);
        invite.put("createTime", time(System.currentTimeMillis()));
        invite.put("groupId", g.id);
        invite.put("groupImg", g.img);
        invite.put("groupName", g.chatgName);
        invite.put("groupOfficeFlag", g.officeFlag ? 1 : 0);
        invite.put("groupType", g.type);
        invite.put("message", from.nick + "邀请您加入" + g.chatgName);
        invite.put("userId", to.userId);
        invites.add(invite);
        JSONObject frame = new JSONObject(true);
        frame.put("command", 42);
        frame.put("data", invite);
        push(to.userId, frame);
    }

    /** Page wrapper {records, current, size, pages, total} of PageBean. */
    static JSONObject page(List<?> all, int current, int size) {
        current = Math.max(current, 1);
        size = size <= 0 ? 20 : size;
        int from = Math.min((current - 1) * size, all.size());
        JSONObject page = new JSONObject(true);
        page.put("records", new ArrayList<>(all.subList(from, Math.min(from + size, all.size()))));
        page.put("current", current);
        page.put("size", size);
        page.put("total", all.size());
        page.put("pages", (all.size() + size - 1) / size);
        return page;
    }
}
