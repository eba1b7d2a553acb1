package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.State.Fail;
import stubserver.State.Group;
import stubserver.State.Packet;
import stubserver.State.User;

/**
 * The stand-in server's HTTP endpoints, one handler per HttpConstants name. Each handler reads the
 * request's JSON body, checks and changes State, and returns the envelope's data (or throws Fail).
 */
class Api {

    /** One request: its JSON body, the logged-in user (null on public endpoints), a message to send along. */
    static class Call {
        final JSONObject body;
        final User user;
        final String raw;
        byte[] file;
        String fileName;
        String alterMsg = "";

        Call(JSONObject body, User user, String raw) {
            this.body = body;
            this.user = user;
            this.raw = raw;
        }

        String str(String key) {
            String value = body.getString(key);
            if (State.empty(value)) {
                throw new Fail("缺少参数 " + key);
            }
            return value.trim();
        }

        String opt(String key) {
            String value = body.getString(key);
            return value == null ? "" : value.trim();
        }

        int num(String key) {
            try {
                return Integer.parseInt(str(key));
            } catch (NumberFormatException e) {
                throw new Fail("参数 " + key + " 不是数字");
            }
        }

        BigDecimal money(String key) {
            BigDecimal money = State.money(str(key));
            if (money.signum() <= 0) {
                throw new Fail("金额必须大于0");
            }
            return money;
        }

        int current() {
            return body.getIntValue("current");
        }

        int size() {
            return body.getIntValue("size");
        }

        JSONObject query() {
            Object query = body.get("queryParam");
            return query instanceof JSONObject ? (JSONObject) query : new JSONObject();
        }
    }

    interface Handler {
        Object handle(Call c);
    }

    /** Endpoints that answer without a login token. */
    static final Set<String> PUBLIC = new HashSet<>(Arrays.asList("GET_UPDATE", "NEW_LOGIN", "LOGIN_CODE_TOKEN",
            "GET_MSG_CODE", "NEW_REGISTER", "POST_REST_PWD", "EXIT_LOGIN", "BEGINNER_GUIDANCE", "ROLL_AD",
            "STATISTICS_AD_CLICK"));

    final State s;
    final Map<String, Handler> handlers = new HashMap<>();

    Api(State state) {
        this.s = state;
        account();
        contacts();
        groups();
        redPackets();
        robRooms();
        games();
        wallet();
        agent();
        rewards();
    }

    void on(String name, Handler handler) {
        handlers.put(name, handler);
    }

    // ---------------------------------------------------------------- app, login and account

    void account() {
        on("GET_UPDATE", c -> {
            JSONObject model = new JSONObject(true);
            model.putAll(s.seed.getJSONObject("config"));
            model.put("websiteAddress", s.baseUrl);
            model.put("wsUrl", "wss://127.0.0.1:" + s.socket.getPort());
            model.put("MINIO_SERVER", s.baseUrl);
            return model;
        });
        on("NEW_LOGIN", c -> {
            User u = s.userByMobile(c.str("username"));
            if (u == null || !u.password.equals(c.str("password"))) {
                throw new Fail(400, "Bad credentials");
            }
            return loginReply(u);
        });
        on("LOGIN_CODE_TOKEN", c -> {
            String mobile = c.str("username");
            User u = s.userByMobile(mobile);
            if (u == null || !c.str("code").equals(s.smsCodes.get(mobile))) {
                throw new Fail(400, "Bad credentials");
            }
            s.smsCodes.remove(mobile);
            return loginReply(u);
        });
        on("GET_MSG_CODE", c -> {
            String mobile = c.str("mobile");
            if (!mobile.matches("\\d{11}")) {
                throw new Fail("请输入11位手机号");
            }
            s.sendCode(mobile, c.opt("bizCode"));
            c.alterMsg = "验证码已发送";
            return "";
        });
        on("NEW_REGISTER", c -> {
            String mobile = c.str("mobile");
            String password = c.str("password");
            if (s.userByMobile(mobile) != null) {
                throw new Fail("该手机号已注册");
            }
            s.checkCode(mobile, c.str("code"));
            User u = new User();
            u.userId = 1000 + s.users.size() + 1;
            while (s.users.containsKey(u.userId)) {
                u.userId++;
            }
            u.mobile = mobile;
            u.password = password;
            u.payPassword = "";
            u.nick = "用户" + mobile.substring(7);
            u.avatar = s.baseUrl + "/img/u" + u.userId + ".png";
            u.invitecode = "I" + u.userId;
            u.personalSignature = "";
            u.gender = 1;
            u.balance = State.ZERO;
            u.registerTime = System.currentTimeMillis();
            for (User inviter : s.users.values()) {
                if (inviter.invitecode.equalsIgnoreCase(c.opt("invitecode"))) {
                    u.superiorId = inviter.userId;
                }
            }
            s.users.put(u.userId, u);
            c.alterMsg = "注册成功";
            return u.userId;
        });
        on("POST_REST_PWD", c -> {
            User u = s.userByMobile(c.str("mobile"));
            if (u == null) {
                throw new Fail("该手机号未注册");
            }
            s.checkCode(u.mobile, c.str("code"));
            u.password = c.str("password");
            s.tokens.values().removeIf(id -> id == u.userId);
            if (s.socket != null) {
                s.socket.logout(u.userId, "密码已修改，请重新登录");
            }
            return "密码已重置";
        });
        on("UP_PAY_PASSWD", c -> {
            if (!c.user.mobile.equals(c.str("mobile"))) {
                throw new Fail("手机号与账号不符");
            }
            s.checkCode(c.user.mobile, c.str("code"));
            c.user.payPassword = c.str("password");
            return "支付密码已设置";
        });
        on("EXIT_LOGIN", c -> {
            return c.user != null && s.tokens.values().removeIf(id -> id == c.user.userId);
        });
        on("GET_IM_TOKEN", c -> {
            for (Map.Entry<String, Integer> token : s.tokens.entrySet()) {
                if (token.getValue() == c.user.userId) {
                    return token.getKey();
                }
            }
            return "";
        });
        on("GET_LOGIN_INFO", c -> {
            JSONObject info = new JSONObject(true);
            info.put("userId", c.user.userId);
            info.put("mobile", c.user.mobile);
            info.put("online", s.socket != null && s.socket.isOnline(c.user.userId));
            return info;
        });
        on("GET_REGIST_INFO", c -> {
            JSONObject info = new JSONObject(true);
            info.put("registerTime", State.time(c.user.registerTime));
            info.put("invitecode", c.user.invitecode);
            info.put("superiorId", c.user.superiorId);
            return info;
        });
        on("GET_USER_INFO", c -> s.userInfo(c.user));
        on("POST_USER_INFO", c -> {
            c.user.nick = c.str("userNick");
            c.user.gender = "1".equals(c.opt("userGender")) ? 1 : 2;
            if (!c.opt("userAvatar").isEmpty()) {
                c.user.avatar = c.opt("userAvatar");
            }
            c.user.personalSignature = c.opt("personalSignature");
            return "保存成功";
        });
        on("POST_FILE", c -> {
            byte[] data = c.file != null ? c.file : c.raw.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            if (data.length == 0) {
                throw new Fail("文件为空");
            }
            String name = s.newId() + (c.fileName != null && c.fileName.contains(".")
                    ? c.fileName.substring(c.fileName.lastIndexOf('.')) : "");
            s.files.put(name, data);
            return s.baseUrl + "/files/" + name;
        });
        on("BEGINNER_GUIDANCE", c -> State.list(s.seed, "guides"));
        on("ROLL_AD", c -> State.list(s.seed, "ads"));
        on("STATISTICS_AD_CLICK", c -> {
            String id = c.str("id");
            int clicks = s.adClicks.containsKey(id) ? s.adClicks.get(id) + 1 : 1;
            s.adClicks.put(id, clicks);
            return clicks;
        });
        on("GET_NOTICE", c -> {
            String type = c.query().getString("noticeType");
            List<JSONObject> notices = new ArrayList<>();
            for (JSONObject notice : State.list(s.seed, "notices")) {
                if (type == null || type.equals(notice.getString("noticeType"))) {
                    notices.add(notice);
                }
            }
            return State.page(notices, c.current(), c.size());
        });
    }

    JSONObject loginReply(User u) {
        JSONObject login = new JSONObject(true);
        login.put("access_token", s.login(u));
        login.put("userId", u.userId);
        login.put("public_key", "pk" + u.userId);
        return login;
    }

    // ---------------------------------------------------------------- friends and contacts

    void contacts() {
        on("ALL_CONTACT", c -> {
            JSONArray superior = new JSONArray();
            JSONArray subordinate = new JSONArray();
            JSONArray service = new JSONArray();
            for (User other : s.contacts(c.user)) {
                if (other.service) {
                    service.add(s.contact(c.user, other));
                } else if (other.userId == c.user.superiorId) {
                    superior.add(s.contact(c.user, other));
                } else {
                    subordinate.add(s.contact(c.user, other));
                }
            }
            JSONObject info = new JSONObject(true);
            info.put("superior", superior);
            info.put("subordinate", subordinate);
            info.put("serviceMembers", service);
            return info;
        });
        on("FRIEND_INFO", c -> {
            User other = s.user(c.num("id"));
            JSONObject info = s.contact(c.user, other);
            info.put("friend", s.contacts(c.user).contains(other));
            return info;
        });
        on("FRIEND_MODIFI_NICK", c -> {
            User other = s.user(c.num("userId"));
            c.user.remarks.put(other.userId, c.str("friendNick"));
            return "修改成功";
        });
        on("ADD_FRIEND", c -> {
            s.memberGroup(c.str("groupId"), c.user);
            for (Object id : array(c, "userIds")) {
                User other = s.user(Integer.parseInt(id.toString()));
                c.user.friends.add(other.userId);
                other.friends.add(c.user.userId);
            }
            return "添加成功";
        });
        on("FRIEND_OFFLINE_MSG", c -> {
            List<JSONObject> queue = s.offlineFriendMessages.remove(c.user.userId);
            Map<String, JSONObject> byChat = new java.util.LinkedHashMap<>();
            for (JSONObject m : queue == null ? new ArrayList<JSONObject>() : queue) {
                JSONObject info = byChat.get(m.getString("chatId"));
                if (info == null) {
                    info = new JSONObject(true);
                    info.put("chatId", m.getString("chatId"));
                    info.put("chatType", m.getString("chatType"));
                    info.put("msgList", new JSONArray());
                    int other = Integer.parseInt(m.getString("from"));
                    info.put("online", s.socket != null && s.socket.isOnline(other) ? 1 : 0);
                    byChat.put(m.getString("chatId"), info);
                }
                info.getJSONArray("msgList").add(m);
                info.put("count", info.getJSONArray("msgList").size());
            }
            return new ArrayList<>(byChat.values());
        });
    }

    static JSONArray array(Call c, String key) {
        JSONArray array = c.body.getJSONArray(key);
        if (array == null || array.isEmpty()) {
            throw new Fail("缺少参数 " + key);
        }
        return array;
    }

    // ---------------------------------------------------------------- groups

    void groups() {
        on("GROUP_ALL", c -> State.page(groupInfos(s.groups.values()), c.current(), c.size()));
        on("GROUP_INFO", c -> s.groupInfo(s.group(c.str("id"))));
        on("GROUP_NEW_INFO", c -> s.groupInfo(s.group(c.str("id"))));
        on("ALL_RED_PACKET_CHILD_GAME_LIST", c -> {
            int type = c.num("type");
            List<Group> rooms = new ArrayList<>();
            for (Group g : s.groups.values()) {
                if (g.type == type) {
                    rooms.add(g);
                }
            }
            JSONObject child = new JSONObject(true);
            child.put("skChatGroups", groupInfos(rooms));
            return child;
        });
        on("GROUP_MINE_NEW", c -> {
            List<Group> mine = new ArrayList<>();
            for (Group g : s.groups.values()) {
                if (g.members.contains(c.user.userId)) {
                    mine.add(0, g);
                }
            }
            return State.page(groupInfos(mine), c.current(), c.size());
        });
        on("GROUP_JOIN", c -> {
            Group g = s.group(c.str("id"));
            if (g.members.contains(c.user.userId)) {
                throw new Fail("您已加入该群");
            }
            if (!g.password.isEmpty() && !g.password.equals(c.opt("pwd"))) {
                throw new Fail("群密码错误");
            }
            join(g, c.user);
            return "加入成功";
        });
        on("GROUP_EXIT", c -> {
            Group g = s.memberGroup(c.str("id"), c.user);
            if (g.ownerId == c.user.userId && !g.officeFlag) {
                throw new Fail("群主请解散该群");
            }
            g.members.remove((Integer) c.user.userId);
            s.groupChanged(g);
            return "已退出该群";
        });
        on("GROUP_DISMISS", c -> {
            Group g = s.ownedGroup(c.str("chatGroupId"), c.user);
            s.groups.remove(g.id);
            s.robRooms.remove(g.id);
            for (int member : g.members) {
                if (member != c.user.userId) {
                    s.removedFromGroup(g, member, 10041, "该群已被群主解散");
                }
            }
            return "群已解散";
        });
        on("GROUP_MEMBER", c -> {
            Group g = s.memberGroup(c.query().getString("id"), c.user);
            return State.page(memberInfos(c.user, g, ""), c.current(), c.size());
        });
        on("SEARCH_GROUP_MEMBER", c -> {
            Group g = s.memberGroup(c.query().getString("id"), c.user);
            return State.page(memberInfos(c.user, g, c.query().getString("userIdOrNick")), c.current(), c.size());
        });
        on("SEARCH_GROUP_MEMBER_INFO", c -> s.contact(c.user, s.user(c.num("id"))));
        on("SKCHATGROUP_NOTINTOGROUPPAGE", c -> {
            Group g = s.group(c.str("chatGroupId"));
            List<JSONObject> found = new ArrayList<>();
            for (User other : s.users.values()) {
                if (!g.members.contains(other.userId) && matches(other, c.opt("userIdOrNick"))) {
                    found.add(s.contact(c.user, other));
                }
            }
            return State.page(found, c.current(), c.size());
        });
        on("REMOVE_MEMBER", c -> {
            Group g = s.ownedGroup(c.str("chatGroupId"), c.user);
            for (Object id : array(c, "userId")) {
                int member = Integer.parseInt(id.toString());
                if (member != g.ownerId && g.members.remove((Integer) member)) {
                    s.removedFromGroup(g, member, 10037, "您已被请出该群！");
                }
            }
            s.groupChanged(g);
            return "移除成功";
        });
        on("SKCHATGROUP_INVITE", c -> {
            Group g = s.memberGroup(c.str("id"), c.user);
            for (Object id : array(c, "userIds")) {
                User other = s.user(Integer.parseInt(id.toString()));
                if (!g.members.contains(other.userId)) {
                    s.invite(g, c.user, other);
                }
            }
            return "邀请已发送";
        });
        on("GROUP_SELECTPAGE", c -> {
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject invite : s.invites) {
                if (invite.getIntValue("userId") == c.user.userId) {
                    mine.add(0, invite);
                }
            }
            return State.page(mine, c.current(), c.size());
        });
        on("GROUPINVITE_UPDATEINVITE", c -> {
            JSONObject invite = null;
            for (JSONObject candidate : s.invites) {
                if (candidate.getString("id").equals(c.str("id")) && candidate.getIntValue("userId") == c.user.userId) {
                    invite = candidate;
                }
            }
            if (invite == null) {
                throw new Fail("邀请不存在");
            }
            s.invites.remove(invite);
            if (c.num("opFlag") != 1) {
                return "已拒绝";
            }
            Group g = s.group(invite.getString("groupId"));
            if (!g.members.contains(c.user.userId)) {
                join(g, c.user);
            }
            return s.groupInfo(g);
        });
        on("UPDATE_GROUP_NAME", c -> {
            Group g = s.ownedGroup(c.str("id"), c.user);
            g.chatgName = c.str("chatgName");
            s.groupChanged(g);
            return "修改成功";
        });
        on("UPDATE_GROUP_NOTICE", c -> {
            Group g = s.ownedGroup(c.str("id"), c.user);
            g.notice = c.opt("notice");
            s.groupChanged(g);
            return "修改成功";
        });
        on("GROUP_STOP_SAY", c -> {
            Group g = s.ownedGroup(c.str("id"), c.user);
            g.shutupFlag = !g.shutupFlag;
            s.groupChanged(g);
            return g.shutupFlag;
        });
        on("GROUP_STOP_PIC", c -> {
            Group g = s.ownedGroup(c.str("id"), c.user);
            g.shutPicFlag = !g.shutPicFlag;
            s.groupChanged(g);
            return g.shutPicFlag;
        });
        on("RED_TYPE_LIST", c -> {
            List<JSONObject> types = new ArrayList<>();
            for (JSONObject game : State.list(s.seed, "games")) {
                for (JSONObject item : State.list(game, "list")) {
                    // 抢红包 (type 3) rooms are official only: no create endpoint takes them.
                    if (item.getIntValue("accessWay") == 0 && item.getIntValue("type") != 3) {
                        types.add(item);
                    }
                }
            }
            return types;
        });
        on("SELFGROUP_BOMB", c -> s.seed.getJSONObject("groupSetup").get("bomb"));
        on("SELFGROUP_NIUNIU", c -> s.seed.getJSONObject("groupSetup").get("niuniu"));
        on("SELFGROUP_ROBNIUNIU", c -> s.seed.getJSONObject("groupSetup").get("qiangzhuang"));
        on("SELFGROUP_ERBAGANG", c -> s.seed.getJSONObject("groupSetup").get("erbagang"));
        on("CREATE_GROUP_FULI", c -> createGroup(c, 0));
        on("CREATE_GROUP_SAOLEI", c -> createGroup(c, 1));
        on("CREATE_GROUP_NIUNIU", c -> createGroup(c, 2));
        on("CREATE_GROUP_QIANGZHUANG", c -> createGroup(c, 4));
        on("CREATE_GROUP_ERBAGANG", c -> createGroup(c, 5));
        on("CREATE_GROUP_TWO_NIUNIU", c -> createGroup(c, 8));
        on("UPDATE_GROUP_SAOLEI", c -> updateGroup(c, 1));
        on("UPDATE_GROUP_NIUNIU", c -> updateGroup(c, 2));
        on("UPDATE_GROUP_QIANGZHUANG", c -> updateGroup(c, 4));
        on("UPDATE_GROUP_ERBAGANG", c -> updateGroup(c, 5));
        on("UPDATE_TWO_NIUNIU", c -> updateGroup(c, 8));
    }

    List<JSONObject> groupInfos(Iterable<Group> groups) {
        List<JSONObject> infos = new ArrayList<>();
        for (Group g : groups) {
            infos.add(s.groupInfo(g));
        }
        return infos;
    }

    List<JSONObject> memberInfos(User viewer, Group g, String filter) {
        List<JSONObject> infos = new ArrayList<>();
        for (int member : g.members) {
            User u = s.user(member);
            if (matches(u, filter)) {
                infos.add(s.contact(viewer, u));
            }
        }
        return infos;
    }

    static boolean matches(User u, String userIdOrNick) {
        return State.empty(userIdOrNick) || String.valueOf(u.userId).equals(userIdOrNick.trim())
                || u.nick.contains(userIdOrNick.trim());
    }

    void join(Group g, User u) {
        g.members.add(u.userId);
        s.groupChanged(g);
        JSONObject frame = new JSONObject(true);
        frame.put("command", 0);
        frame.put("code", 10040);
        frame.put("msg", "您已加入" + g.chatgName);
        s.push(u.userId, frame);
    }

    Object createGroup(Call c, int type) {
        Group g = new Group();
        g.id = s.newId();
        g.type = type;
        g.chatgName = c.str("chatgName");
        g.ownerId = c.user.userId;
        g.img = s.baseUrl + "/img/g" + g.id + ".png";
        g.notice = c.opt("notice");
        g.rule = "";
        g.howplay = "";
        g.password = "";
        g.shutupFlag = "1".equals(c.opt("shutupFlag")) || "true".equals(c.opt("shutupFlag"));
        g.shutPicFlag = "1".equals(c.opt("shutPicFlag")) || "true".equals(c.opt("shutPicFlag"));
        g.rpOverdueTime = 300;
        g.createTime = State.time(System.currentTimeMillis());
        g.lastUpdateTime = System.currentTimeMillis();
        g.minMoney = State.ZERO;
        g.maxMoney = State.ZERO;
        g.simpMinMoney = "1";
        g.simpMaxMoney = "1000";
        g.simpMinCount = 1;
        g.simpMaxCount = 100;
        applySetup(c, g);
        g.members.add(c.user.userId);
        s.groups.put(g.id, g);
        c.user.groupowenFlag = true;
        return s.groupInfo(g);
    }

    Object updateGroup(Call c, int type) {
        Group g = s.ownedGroup(c.str("id"), c.user);
        if (g.type != type) {
            throw new Fail("群类型不符");
        }
        applySetup(c, g);
        s.groupChanged(g);
        return "修改成功";
    }

    /** Red-packet limits (types 1, 2, 8) or the rob-room stake (4, 5). */
    void applySetup(Call c, Group g) {
        if (g.type == 1 || g.type == 2 || g.type == 8) {
            g.minCount = c.num("minCount");
            g.maxCount = c.num("maxCount");
            g.minMoney = c.money("minMoney");
            g.maxMoney = c.money("maxMoney");
            if (g.minCount > g.maxCount || g.minMoney.compareTo(g.maxMoney) > 0) {
                throw new Fail("红包设置不正确");
            }
        } else if (g.type == 4 || g.type == 5) {
            JSONObject rob = new JSONObject(true);
            rob.putAll(s.seed.getJSONObject("groupSetup").getJSONObject("robDefaults"));
            rob.put("rabBankerMoney", c.money("rabBankerMoney"));
            rob.put("continueBankerPercent", c.str("continueBankerPercent"));
            g.robNiuniu = rob;
        }
    }

    // ---------------------------------------------------------------- red packets

    void redPackets() {
        on("RED_BOMB", c -> {
            Group g = s.memberGroup(c.str("groupId"), c.user);
            int type = c.num("type");
            BigDecimal money = c.money("money");
            int count = c.num("count");
            if (type != g.type && type != 0) {
                throw new Fail("红包类型与群不符");
            }
            JSONObject ext = c.body.getJSONObject("ext");
            if (type == 0) {
                if (money.compareTo(State.money(g.simpMinMoney)) < 0 || money.compareTo(State.money(g.simpMaxMoney)) > 0) {
                    throw new Fail(2, "发包金额需在" + g.simpMinMoney + "-" + g.simpMaxMoney + "元之间");
                }
                if (count < g.simpMinCount || count > g.simpMaxCount) {
                    throw new Fail(2, "发包包数需在" + g.simpMinCount + "-" + g.simpMaxCount + "之间");
                }
            } else if (type == 1 || type == 2 || type == 8) {
                if (money.compareTo(g.minMoney) < 0 || money.compareTo(g.maxMoney) > 0) {
                    throw new Fail(2, "发包金额需在" + g.minMoney + "-" + g.maxMoney + "元之间");
                }
                if (count < g.minCount || count > g.maxCount) {
                    throw new Fail(2, "发包包数需在" + g.minCount + "-" + g.maxCount + "之间");
                }
                if (type == 1 && (ext == null || !ext.getString("bombNum").matches("\\d"))) {
                    throw new Fail("雷数范围 0 - 9");
                }
            } else if (type == 3) {
                if (ext == null || State.empty(ext.getString("bombList"))) {
                    throw new Fail("缺少参数 bombList");
                }
            } else {
                throw new Fail("该群不能发红包");
            }
            s.pay(c.user, money.negate(), "redpacket", "发红包").put("gameType", type);
            return s.sendPacket(g, c.user, type, money, count, ext).id;
        });
        on("RED_GRAB", c -> {
            Packet p = s.packet(c.str("packetId"));
            s.grab(p, c.user);
            return s.packetDetail(p, c.user);
        });
        on("RED_GRAB_INFO", c -> s.packetDetail(s.packet(c.str("packetId")), c.user));
    }

    // ---------------------------------------------------------------- rob-the-banker rooms

    RobRoom room(Call c) {
        Group g = s.memberGroup(c.str("chatId"), c.user);
        if (g.type != 4 && g.type != 5) {
            throw new Fail("该群不是抢庄群");
        }
        RobRoom room = s.robRooms.get(g.id);
        if (room == null) {
            room = new RobRoom(s, g);
            s.robRooms.put(g.id, room);
        }
        return room;
    }

    void robRooms() {
        on("ROB_STATUS", c -> room(c).status());
        on("GET_BALANCE", c -> {
            JSONObject balance = new JSONObject(true);
            balance.put("balance", c.user.balance);
            balance.put("frozenMoney", c.user.frozen);
            return balance;
        });
        on("ROB_NIUNIU", c -> {
            room(c).rob(c.user, c.money("money"));
            return "抢庄成功";
        });
        on("ROB_BETTING", c -> {
            room(c).bet(c.user, c.money("money"));
            return "投注成功";
        });
        on("ROB_CONTINUE", c -> {
            room(c).continueBank(c.user, c.opt("money"));
            return "操作成功";
        });
        on("BINKER_SEND_PACKAGE", c -> {
            room(c).bankerSend(c.user);
            return "发包成功";
        });
        on("PEROIDS_RECODES", c -> {
            RobRoom room = s.robRooms.get(c.query().getString("id"));
            return State.page(room == null ? new ArrayList<JSONObject>() : room.records, c.current(), c.size());
        });
        on("BETTING_RECODES", c -> {
            List<JSONObject> mine = new ArrayList<>();
            RobRoom room = s.robRooms.get(c.query().getString("id"));
            for (JSONObject record : room == null ? new ArrayList<JSONObject>() : room.records) {
                for (JSONObject detail : State.list(record, "details")) {
                    if (detail.getIntValue("userId") == c.user.userId) {
                        JSONObject bet = new JSONObject(true);
                        bet.putAll(detail);
                        bet.put("id", record.getString("id"));
                        bet.put("gameNumber", record.getString("gameNumber"));
                        bet.put("bankScore", record.getIntValue("bankScore"));
                        bet.put("createTime", record.getString("createTime"));
                        mine.add(bet);
                    }
                }
            }
            return State.page(mine, c.current(), c.size());
        });
        on("QZ_GAME_DETAIL", c -> {
            RobRoom room = s.robRooms.get(c.str("id"));
            for (JSONObject record : room == null ? new ArrayList<JSONObject>() : room.records) {
                if (record.getString("gameNumber").equals(c.str("period"))) {
                    return record.getJSONArray("details");
                }
            }
            throw new Fail("没有该期记录");
        });
    }

    // ---------------------------------------------------------------- games

    void games() {
        on("GAME_ALL_LIST", c -> s.seed.getJSONArray("games"));
        on("GAME_CHECKK_STATUS", c -> {
            int id = c.num("id");
            for (JSONObject game : State.list(s.seed, "games")) {
                for (JSONObject item : State.list(game, "list")) {
                    if (item.getIntValue("id") == id) {
                        JSONObject status = new JSONObject(true);
                        for (String key : new String[]{"openFlag", "powerFlag", "maintainFlag", "maintTotalTime",
                                "accessWay", "linkUrl"}) {
                            status.put(key, item.get(key));
                        }
                        return status.toJSONString();
                    }
                }
            }
            throw new Fail("游戏不存在");
        });
        on("GAME_LIST", c -> s.seed.getJSONArray("meGames"));
        // accessWay 2 games: POST host + linkUrl {userId, playerType, gameId} -> GameLoginInfo{url}
        on("PLAYER_GAME", c -> {
            JSONObject login = new JSONObject(true);
            login.put("url", s.baseUrl + "/dist/game?gameId=" + c.str("gameId") + "&userId=" + c.user.userId);
            return login;
        });
        on("GAME_LIST_DETAIL", c -> {
            JSONObject query = c.query();
            // the records of the Me tab's red-packet games are the red-packet bills, of the others the game bills;
            // of those, the bills of the named game (its type)
            List<JSONObject> bills = new ArrayList<>();
            for (JSONObject bill : s.billsOf(c.user, query.getIntValue("parentType") == 1 ? "redpacket" : "game",
                    query.getString("startTime"), query.getString("endTime"))) {
                if (bill.getIntValue("gameType") == query.getIntValue("type")) {
                    bills.add(bill);
                }
            }
            java.util.Collections.reverse(bills);
            return State.page(bills, c.current(), c.size());
        });
        on("GAME_BALANCE_QG", c -> gameBalance(c.user, "QG"));
        on("GAME_BALANCE_KING", c -> gameBalance(c.user, "KING"));
        on("GAME_BALANCE_LUCKY", c -> gameBalance(c.user, "LUCKY"));
        on("GAME_LOGOUT_KING", c -> gameLogout(c.user, "KING"));
        on("GAME_LOGOUT_LUCKY", c -> gameLogout(c.user, "LUCKY"));
    }

    String gameBalance(User u, String game) {
        BigDecimal balance = u.gameWallets.containsKey(game) ? u.gameWallets.get(game) : State.ZERO;
        JSONObject j = new JSONObject();
        j.put("balance", balance.toPlainString());
        return j.toJSONString();
    }

    /** Leaving a third-party game moves its wallet back to the balance. */
    String gameLogout(User u, String game) {
        BigDecimal wallet = u.gameWallets.remove(game);
        if (wallet != null && wallet.signum() > 0) {
            s.pay(u, wallet, "game", game + "钱包转回");
        }
        return gameBalance(u, game);
    }

    // ---------------------------------------------------------------- recharge, cards, wallet

    void wallet() {
        on("ALL_CHANNRL3", c -> s.seed.getJSONObject("payChannels"));
        on("PAY", c -> {
            JSONObject channel = channel("officeChanels", c.num("id"));
            BigDecimal money = c.money("money");
            checkRange(channel, money);
            s.pay(c.user, money, "recharge", "充值(" + channel.getString("bank") + ")");
            c.alterMsg = "充值成功，" + money.toPlainString() + "元已到账，存款人：" + c.str("remark");
            return s.bills.get(s.bills.size() - 1).getString("id");
        });
        on("BANK_TYPE", c -> State.list(s.seed, "bankTypes"));
        on("ADD_BANK", c -> {
            String user = c.str("user");
            String number = c.str("upayNo");
            JSONObject type = null;
            for (JSONObject bankType : State.list(s.seed, "bankTypes")) {
                if (bankType.getString("id").equals(c.str("upaytId"))) {
                    type = bankType;
                }
            }
            if (type == null) {
                throw new Fail("开户银行不能为空！");
            }
            String region = c.str("bankRegion");
            if (c.user.cards.size() >= 3) {
                throw new Fail("最多可绑定3张银行卡");
            }
            JSONObject card = new JSONObject(true);
            card.put("id", s.newId());
            card.put("bankName", type.getString("title"));
            card.put("code", type.getString("code"));
            card.put("upaytId", type.getString("id"));
            card.put("upayNo", number);
            card.put("upayNoHideStr", "**** **** **** " + number.substring(Math.max(0, number.length() - 4)));
            card.put("user", user);
            card.put("bankRegion", region);
            c.user.cards.add(card);
            return "添加成功";
        });
        on("MY_BANK_LIST", c -> {
            JSONObject info = new JSONObject(true);
            info.put("paymentList", c.user.cards);
            return info;
        });
        on("UNBIND_BANK_CARD", c -> {
            if (!c.user.cards.removeIf(card -> card.getString("id").equals(c.str("paymentId")))) {
                throw new Fail("银行卡不存在");
            }
            return "解绑成功";
        });
        on("POST_EXTRACT", c -> {
            BigDecimal amount = c.money("amount");
            JSONObject card = null;
            for (JSONObject candidate : c.user.cards) {
                if (candidate.getString("id").equals(c.str("userPaymentId"))) {
                    card = candidate;
                }
            }
            if (card == null) {
                throw new Fail("请选择银行卡");
            }
            s.pay(c.user, amount.negate(), "withdraw", "提现(" + card.getString("bankName") + ")");
            return "提现申请已提交";
        });
        on("INTO_MONEY", c -> yebao(c, true));
        on("ROLL_OUT_MONEYS", c -> yebao(c, false));
        on("EARNINGS_REPORT", c -> {
            JSONObject settings = s.seed.getJSONObject("yebao");
            JSONArray rates = settings.getJSONArray("dayRates");
            JSONObject report = new JSONObject(true);
            report.putAll(settings);
            report.put("balance", c.user.balance);
            report.put("totalMoney", c.user.yebao);
            report.put("payPassword", c.user.payPassword.isEmpty() ? "" : "******");
            // the daily yields of the last days up to yesterday, drawn as two charts: the earnings
            // per ten thousand, and the yield annualised over the days up to each
            JSONArray tenThousand = new JSONArray();
            JSONArray sevenDay = new JSONArray();
            BigDecimal sum = State.ZERO;
            for (int i = 0; i < rates.size(); i++) {
                BigDecimal rate = rates.getBigDecimal(i);
                sum = sum.add(rate);
                String date = State.time(System.currentTimeMillis() - (rates.size() - i) * 86400000L).substring(5, 10);
                tenThousand.add(new JSONObject().fluentPut("date", date).fluentPut("value", rate.multiply(new BigDecimal(10000))));
                sevenDay.add(new JSONObject().fluentPut("date", date).fluentPut("value",
                        sum.multiply(new BigDecimal(365)).divide(new BigDecimal(i + 1), 6, BigDecimal.ROUND_HALF_UP)));
            }
            report.put("tenThousandEarnings", tenThousand);
            report.put("sevenDayYield", sevenDay);
            report.put("yesterdayEarnings", c.user.yebao.multiply(rates.getBigDecimal(rates.size() - 1))
                    .setScale(2, BigDecimal.ROUND_DOWN));
            report.put("totalEarnings", s.sumBills(c.user, "yebaoEarnings", null));
            return report;
        });
        on("LOOK_BILL", c -> {
            JSONObject query = c.query();
            List<JSONObject> bills = new ArrayList<>();
            for (JSONObject bill : s.billsOf(c.user, query.getString("category"), query.getString("startTime"),
                    query.getString("endTime"))) {
                if (State.empty(query.getString("billtName")) || bill.getString("billtName").contains(query.getString("billtName"))) {
                    bills.add(0, bill);
                }
            }
            JSONObject page = State.page(bills, c.current(), c.size());
            page.put("sumMoney", State.sum(bills));
            return page;
        });
        on("BILL_TYPE", c -> {
            Set<String> names = new java.util.LinkedHashSet<>();
            for (JSONObject bill : s.billsOf(c.user, c.opt("category"), null, null)) {
                names.add(bill.getString("billtName"));
            }
            return names;
        });
        on("GET_MONEY_DETAIL", c -> {
            // type 1 (CapitalFragment's): the capital movements of the 余额宝 account
            String type = c.query().getString("type");
            List<JSONObject> bills = s.billsOf(c.user, "1".equals(type) ? "yebao" : type, null, null);
            List<JSONObject> newestFirst = new ArrayList<>(bills);
            java.util.Collections.reverse(newestFirst);
            return State.page(newestFirst, c.current(), c.size());
        });
    }

    JSONObject channel(String kind, int id) {
        for (JSONObject group : State.list(s.seed.getJSONObject("payChannels"), kind)) {
            for (JSONObject detail : State.list(group, "detailList")) {
                if (detail.getIntValue("id") == id) {
                    return detail;
                }
            }
        }
        throw new Fail("支付通道不存在");
    }

    static void checkRange(JSONObject channel, BigDecimal money) {
        if (money.compareTo(channel.getBigDecimal("minAmount")) < 0 || money.compareTo(channel.getBigDecimal("maxAmount")) > 0) {
            throw new Fail("充值金额需在" + channel.getString("minAmount") + "-" + channel.getString("maxAmount") + "元之间");
        }
    }

    /** Third-party pay page (HttpConstants.HOST/pay/third?chanelId&userId&money): pays the order in. */
    String thirdPartyPay(Map<String, String> query) {
        JSONObject channel = channel("thirdpartyChanels", Integer.parseInt(query.get("chanelId")));
        BigDecimal money = State.money(query.get("money"));
        checkRange(channel, money);
        User u = s.user(Integer.parseInt(query.get("userId")));
        s.pay(u, money, "recharge", "充值(" + channel.getString("title") + ")");
        return "充值成功：" + money.toPlainString() + "元已到账";
    }

    /** 余额宝 in (INTO_MONEY) or out (ROLL_OUT_MONEYS), behind the pay password. */
    Object yebao(Call c, boolean in) {
        BigDecimal money = c.money("money");
        if (c.user.payPassword.isEmpty()) {
            throw new Fail("请先设置支付密码");
        }
        if (!c.user.payPassword.equals(c.str("password"))) {
            throw new Fail("支付密码错误");
        }
        JSONObject settings = s.seed.getJSONObject("yebao");
        String prefix = in ? "rollIn" : "rollOut";
        if (money.compareTo(State.money(settings.getString(prefix + "MinMoney"))) < 0
                || money.compareTo(State.money(settings.getString(prefix + "MaxMoney"))) > 0) {
            throw new Fail("金额需在" + settings.getString(prefix + "MinMoney") + "-" + settings.getString(prefix + "MaxMoney") + "元之间");
        }
        if (in) {
            s.pay(c.user, money.negate(), "yebao", "转入余额宝");
            c.user.yebao = c.user.yebao.add(money);
        } else {
            if (c.user.yebao.compareTo(money) < 0) {
                throw new Fail("余额宝余额不足");
            }
            c.user.yebao = c.user.yebao.subtract(money);
            s.pay(c.user, money, "yebao", "余额宝转出");
        }
        long now = System.currentTimeMillis();
        JSONObject result = new JSONObject(true);
        result.put("money", money);
        result.put("createTime", State.time(now));
        result.put("beginTime", State.time(now + 86400000L).substring(0, 10));
        result.put("endTime", State.time(now + 2 * 86400000L).substring(0, 10));
        return result;
    }

    // ---------------------------------------------------------------- agent centre

    void agent() {
        on("APPLY_AGENT", c -> {
            if (c.user.agentFlag) {
                throw new Fail("您已经是代理");
            }
            c.user.agentFlag = true;
            c.alterMsg = "申请成功，您已成为代理";
            return "申请成功";
        });
        on("PROXY_TODAYAGENTDETAILS", c -> {
            String today = State.today();
            int registered = 0;
            BigDecimal recharge = State.ZERO;
            for (User sub : s.subordinates(c.user)) {
                if (State.time(sub.registerTime).startsWith(today)) {
                    registered++;
                }
                recharge = recharge.add(s.sumBills(sub, "recharge", today));
            }
            JSONObject details = new JSONObject(true);
            details.put("todayRegisterCount", registered);
            details.put("allSubordinate", allSubordinates(c.user).size());
            details.put("todayRechargeMoney", recharge);
            details.put("todayCommission", s.sumBills(c.user, "commission", today));
            return details;
        });
        on("GET_PROXY_BY_TYPE", c -> {
            int type = c.num("type"); // 0 everyone, 1 agents, 2 members (UserTypeDialog)
            List<JSONObject> rows = new ArrayList<>();
            for (User sub : allSubordinates(c.user)) {
                if (type == 0 || sub.agentFlag == (type == 1)) {
                    rows.add(proxyRow(sub));
                }
            }
            return State.page(rows, c.current(), c.size());
        });
        on("LOOK_PROXY_DETIAL", c -> {
            User sub = s.user(c.num("id"));
            if (!allSubordinates(c.user).contains(sub)) {
                throw new Fail("不是您的下级");
            }
            return proxyRow(sub);
        });
        on("GET_AGENT_PLAYER_COUNT", c -> allSubordinates(c.user).size());
        on("GET_TREATMENT", c -> s.seed.getString("treatment"));
        on("GET_SHARE", c -> {
            List<JSONObject> shares = new ArrayList<>();
            for (JSONObject share : State.list(s.seed, "shares")) {
                JSONObject mine = new JSONObject(true);
                mine.putAll(share);
                mine.put("content", "我的邀请码是：" + c.user.invitecode);
                mine.put("url", s.baseUrl + "/dist/#/register?code=" + c.user.invitecode);
                shares.add(mine);
            }
            return State.page(shares, c.current(), c.size());
        });
        on("TO_PROMOTE_SHARE", c -> s.baseUrl + "/dist/#/register?code=");
        on("USER_REPORT", c -> report(c));
    }

    List<User> allSubordinates(User u) {
        List<User> all = new ArrayList<>();
        for (User sub : s.subordinates(u)) {
            all.add(sub);
            all.addAll(allSubordinates(sub));
        }
        return all;
    }

    JSONObject proxyRow(User sub) {
        JSONObject row = new JSONObject(true);
        row.put("userId", sub.userId);
        row.put("nick", sub.nick);
        row.put("avatar", sub.avatar);
        row.put("agentFlag", sub.agentFlag);
        row.put("balance", sub.balance);
        row.put("registerTime", State.time(sub.registerTime));
        row.put("recharge", s.sumBills(sub, "recharge", null));
        row.put("subordinateCount", s.subordinates(sub).size());
        return row;
    }

    /** GlobalReportAllDTO over the team of loginUserId (the caller or one below) for [startTime, endTime]. */
    Object report(Call c) {
        User who = s.user(c.num("loginUserId"));
        if (who != c.user && !allSubordinates(c.user).contains(who)) {
            throw new Fail("不是您的下级");
        }
        String start = State.day(c.str("startTime"));
        String end = State.day(c.str("endTime"));
        int registered = 0;
        int firstCount = 0;
        int secondCount = 0;
        BigDecimal first = State.ZERO;
        BigDecimal second = State.ZERO;
        BigDecimal[] sums = {State.ZERO, State.ZERO, State.ZERO, State.ZERO};
        int[] counts = {0, 0};
        Set<Integer> senders = new HashSet<>();
        Set<Integer> grabbers = new HashSet<>();
        List<User> team = allSubordinates(who);
        for (User u : team) {
            String registeredOn = State.time(u.registerTime).substring(0, 10);
            if (registeredOn.compareTo(start) >= 0 && registeredOn.compareTo(end) <= 0) {
                registered++;
            }
            List<JSONObject> recharges = s.billsOf(u, "recharge", null, null);
            for (int i = 0; i < recharges.size() && i < 2; i++) {
                String day = recharges.get(i).getString("createTime").substring(0, 10);
                if (day.compareTo(start) >= 0 && day.compareTo(end) <= 0) {
                    if (i == 0) {
                        firstCount++;
                        first = first.add(new BigDecimal(recharges.get(i).getString("money")));
                    } else {
                        secondCount++;
                        second = second.add(new BigDecimal(recharges.get(i).getString("money")));
                    }
                }
            }
            for (JSONObject bill : s.billsOf(u, null, start, end)) {
                BigDecimal money = new BigDecimal(bill.getString("money"));
                String name = bill.getString("billtName");
                if ("recharge".equals(bill.getString("category"))) {
                    sums[0] = sums[0].add(money);
                } else if ("withdraw".equals(bill.getString("category"))) {
                    sums[1] = sums[1].add(money.negate());
                } else if ("发红包".equals(name)) {
                    sums[2] = sums[2].add(money.negate());
                    counts[0]++;
                    senders.add(u.userId);
                } else if ("抢红包".equals(name)) {
                    sums[3] = sums[3].add(money);
                    counts[1]++;
                    grabbers.add(u.userId);
                }
            }
        }
        BigDecimal endMoney = State.ZERO;
        for (User u : team) {
            endMoney = endMoney.add(u.balance);
        }
        JSONObject r = new JSONObject(true);
        r.put("registerUserCount", registered);
        r.put("registerUserTotal", team.size());
        r.put("firstRechargeCount", firstCount);
        r.put("firstRechargeMoneySum", first);
        r.put("secondRechargeCount", secondCount);
        r.put("secondRechargeMoneySum", second);
        r.put("rechargeMoneySum", sums[0]);
        r.put("cashDrawsMoneySum", sums[1]);
        r.put("beginMoney", endMoney.subtract(sums[0]).add(sums[1]));
        r.put("endMoney", endMoney);
        r.put("redbonusMoneySum", sums[2]);
        r.put("redbonusCount", counts[0]);
        r.put("redbonusUserCount", senders.size());
        r.put("grabMoneySum", sums[3]);
        r.put("grabCount", counts[1]);
        r.put("grabUserCount", grabbers.size());
        r.put("firstRechargePrize", s.sumBills(who, "reward", start));
        r.put("secondRechargePrize", State.ZERO);
        r.put("sendCommission", s.sumBills(who, "commission", start));
        return r;
    }

    // ---------------------------------------------------------------- rewards and promotions

    void rewards() {
        on("PROMOTION_REWARD_ENTRANCE", c -> State.page(State.list(s.seed, "rewardEntrances"), c.current(), c.size()));
        on("SEND_PROMOTION_REWARD", c -> activity(c.user, 3000, "发红包"));
        on("GRAB_PROMOTION_REWARD", c -> activity(c.user, 4000, "抢红包"));
        on("BENEFIT_REWARD", c -> activity(c.user, 7000, null));
        on("GET_SEND_PROMOTION_REWARD", c -> claimActivity(c, 3000, "发红包"));
        on("GET_ROB_PROMOTION_REWARD", c -> claimActivity(c, 4000, "抢红包"));
        on("GET_BENEFIT_REWARD", c -> claimActivity(c, 7000, null));
        on("GET_RECHARGE_PROMOTION_REWARD", c -> rewardTwo(c.user, "recharge"));
        on("GET_INVITE_PROMOTION_REWARD", c -> rewardTwo(c.user, "invite"));
        on("GET_COMMISSION_PROMOTION_REWARD", c -> rewardOne(c.user, "commission"));
        on("GET_BZSZ_PROMOTION_REWARD", c -> rewardOne(c.user, "redpacket"));
        on("USER_ACTIVE", c -> {
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject promotion : State.list(s.seed, "promotions")) {
                all.add(rewardDto(c.user, promotion));
            }
            return all;
        });
        on("REWARD_DETAIL", c -> rewardDto(c.user, promotion(c.num("promotType"))));
        on("GET_REWARD", c -> {
            JSONObject dto = rewardDto(c.user, promotion(c.num("promotType")));
            if (dto.getBooleanValue("hasReceive")) {
                throw new Fail("您已领取过该奖励");
            }
            if (new BigDecimal(dto.getString("moneySum")).compareTo(new BigDecimal(dto.getString("thresholdMax"))) < 0) {
                throw new Fail("未达到领取条件");
            }
            c.user.claimed.add("promot" + c.str("promotType"));
            s.pay(c.user, new BigDecimal(dto.getString("reward")), "reward", dto.getJSONObject("skPromot").getString("mainTitle"));
            return "领取成功，奖励" + dto.getString("reward") + "元已到账";
        });
    }

    JSONObject promotion(int type) {
        for (JSONObject promotion : State.list(s.seed, "promotions")) {
            if (promotion.getIntValue("type") == type) {
                return promotion;
            }
        }
        throw new Fail("活动不存在");
    }

    /** First (1100) / second (1200) deposit rewards: the deposit in question against the threshold. */
    JSONObject rewardDto(User u, JSONObject promotion) {
        int type = promotion.getIntValue("type");
        List<JSONObject> recharges = s.billsOf(u, "recharge", null, null);
        int index = type == 1200 ? 1 : 0;
        JSONObject dto = new JSONObject(true);
        JSONObject promot = new JSONObject(true);
        promot.put("type", type);
        promot.put("mainTitle", promotion.getString("mainTitle"));
        promot.put("img", promotion.getString("img"));
        dto.put("skPromot", promot);
        dto.put("reward", promotion.getString("reward"));
        dto.put("thresholdMax", promotion.getString("threshold"));
        dto.put("moneySum", recharges.size() > index ? recharges.get(index).getString("money") : "0.00");
        dto.put("hasReceive", u.claimed.contains("promot" + type));
        dto.put("skPromotItemList", new JSONArray());
        return dto;
    }

    /** The day's tiers: packets sent (3000) / grabbed (4000) counted from today's bills, or the day's loss (7000). */
    JSONObject activity(User u, int type, String billtName) {
        int count = 0;
        BigDecimal sum = State.ZERO;
        for (JSONObject bill : s.billsOf(u, null, State.today(), null)) {
            BigDecimal money = new BigDecimal(bill.getString("money"));
            if (billtName == null ? !"recharge".equals(bill.getString("category")) && !"reward".equals(bill.getString("category"))
                    && !"withdraw".equals(bill.getString("category")) && !"yebao".equals(bill.getString("category"))
                    : billtName.equals(bill.getString("billtName"))) {
                count++;
                sum = sum.add(billtName == null ? money.negate() : money.abs());
            }
        }
        JSONArray tiers = new JSONArray();
        BigDecimal canGet = State.ZERO;
        BigDecimal got = State.ZERO;
        boolean todayGet = false;
        List<JSONObject> levels = State.list(s.seed.getJSONObject("activityAwards"), String.valueOf(type));
        for (int i = 0; i < levels.size(); i++) {
            JSONObject level = levels.get(i);
            JSONObject tier = new JSONObject(true);
            tier.putAll(level);
            // progress: the day's loss, or the number of packets (no lottery draws here)
            tier.put("sum", billtName == null ? sum.toPlainString() : String.valueOf(count));
            boolean reached = billtName == null ? sum.compareTo(new BigDecimal(level.getString("threshold"))) >= 0
                    : count >= level.getIntValue("threshold");
            boolean claimed = u.claimed.contains(State.today() + "/" + type + "/" + i);
            todayGet |= claimed;
            tier.put("status", claimed ? 2 : reached ? 1 : 0);
            if (claimed) {
                got = got.add(new BigDecimal(level.getString("free")));
            } else if (reached) {
                canGet = canGet.add(new BigDecimal(level.getString("free")));
            }
            tiers.add(tier);
        }
        JSONObject reward = new JSONObject(true);
        reward.put("isTodayGet", todayGet);
        // once claimed, the day's amount is what was received
        reward.put("canGetMoney", (todayGet ? got : canGet).stripTrailingZeros().toPlainString());
        reward.put("activityAwardList", tiers);
        return reward;
    }

    Object claimActivity(Call c, int type, String billtName) {
        JSONObject reward = activity(c.user, type, billtName);
        if (reward.getBooleanValue("isTodayGet")) {
            throw new Fail("今日已领取");
        }
        if (new BigDecimal(reward.getString("canGetMoney")).signum() == 0) {
            throw new Fail("暂无可领取的奖励");
        }
        JSONArray tiers = reward.getJSONArray("activityAwardList");
        for (int i = 0; i < tiers.size(); i++) {
            if (tiers.getJSONObject(i).getIntValue("status") == 1) {
                c.user.claimed.add(State.today() + "/" + type + "/" + i);
            }
        }
        s.pay(c.user, new BigDecimal(reward.getString("canGetMoney")), "reward", "活动奖励");
        c.alterMsg = "领取成功";
        return activity(c.user, type, billtName);
    }

    JSONObject rewardTwo(User u, String kind) {
        BigDecimal received = State.ZERO;
        BigDecimal total = State.ZERO;
        for (JSONObject bill : s.billsOf(u, "reward", null, null)) {
            total = total.add(new BigDecimal(bill.getString("money")));
            if (bill.getString("billtName").contains("recharge".equals(kind) ? "充" : "邀请")) {
                received = received.add(new BigDecimal(bill.getString("money")));
            }
        }
        JSONObject money = new JSONObject(true);
        money.put("first", received.toPlainString());
        money.put("two", total.toPlainString());
        JSONObject reward = new JSONObject(true);
        reward.put("money", money);
        return reward;
    }

    JSONObject rewardOne(User u, String category) {
        BigDecimal sum = State.ZERO;
        for (JSONObject bill : s.billsOf(u, category, null, null)) {
            BigDecimal money = new BigDecimal(bill.getString("money"));
            if (money.signum() > 0) {
                sum = sum.add(money);
            }
        }
        JSONObject reward = new JSONObject(true);
        reward.put("money", sum.toPlainString());
        return reward;
    }
}
