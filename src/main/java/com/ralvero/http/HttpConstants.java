/*
 * Holds the base address, the client and login tokens, and one public static String per server
 * endpoint. When the class loads, the static block scans the declared fields and records in PATHS
 * each String value that begins with "/". initUrl then rewrites each recorded field by reflection
 * to host + path, always taking the path saved in PATHS. After that call the fields read as full
 * URLs, and a later call with a new host replaces the old host instead of stacking on it. A field
 * read before initUrl runs still holds its bare path.
 */
package com.ralvero.http;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The server's address and endpoints, and the request state the header interceptor sends.
 * Each endpoint field starts as its path; initUrl(host) turns every one into host + path, and
 * again with the new host when the line changes. PATHS keeps the name -> path table, which the
 * server serves under the same paths.
 */
public class HttpConstants {

    /** Base address without a trailing slash, e.g. "https://api.example.com". */
    public static String HOST = "";
    /** Basic client authorization sent before login ("Basic " + App_Client_Id from GET_UPDATE). */
    public static String Authorization = "";
    /** The access token after login; empty when logged out. */
    public static String AuthorizationLogin = "";
    /** The phone number of the logged-in user. */
    public static String USERNAME = "";
    /** The server-line list downloaded by selectServerIp, and its two alternatives. */
    public static String IP_SELECT = "";
    /**
     * These two start empty like IP_SELECT, and "" does not begin with "/", so the static block
     * leaves them out of PATHS and initUrl never rewrites them.
     */
    public static String IP_SELECT_1 = "";
    public static String IP_SELECT_2 = "";

    // App, start-up and public pages
    public static String GET_UPDATE = "/api/app/getAppConfig";
    /**
     * Every endpoint field from here down must stay public, static and non-final and start with
     * "/": the static block picks it up only by that leading slash, and initUrl can only find and
     * set it when it is public and not final.
     */
    public static String BEGINNER_GUIDANCE = "/api/app/beginnerGuidance";
    public static String ROLL_AD = "/api/app/rollAd";
    public static String STATISTICS_AD_CLICK = "/api/app/adClick";
    public static String GET_NOTICE = "/api/app/notice";

    // Login and account
    public static String NEW_LOGIN = "/api/auth/login";
    public static String LOGIN_CODE_TOKEN = "/api/auth/loginByCode";
    public static String GET_MSG_CODE = "/api/auth/smsCode";
    public static String NEW_REGISTER = "/api/auth/register";
    public static String POST_REST_PWD = "/api/auth/resetPassword";
    public static String EXIT_LOGIN = "/api/auth/logout";
    /**
     * ApiClientTest answers by the literal paths "/api/auth/imToken", "/api/auth/login",
     * "/api/user/info" and "/api/group/join", so changing one of those values means changing the
     * test too.
     */
    public static String GET_IM_TOKEN = "/api/auth/imToken";
    public static String GET_LOGIN_INFO = "/api/auth/loginInfo";
    public static String GET_REGIST_INFO = "/api/auth/registerInfo";

    // User
    public static String GET_USER_INFO = "/api/user/info";
    public static String POST_USER_INFO = "/api/user/updateInfo";
    public static String UP_PAY_PASSWD = "/api/user/payPassword";
    public static String POST_FILE = "/api/user/upload";
    public static String GET_BALANCE = "/api/user/balance";
    public static String USER_ACTIVE = "/api/user/active";
    public static String USER_REPORT = "/api/user/report";
    public static String EARNINGS_REPORT = "/api/user/earningsReport";

    // Friends and contacts
    public static String ALL_CONTACT = "/api/friend/contacts";
    public static String FRIEND_INFO = "/api/friend/info";
    public static String FRIEND_MODIFI_NICK = "/api/friend/remark";
    public static String FRIEND_OFFLINE_MSG = "/api/friend/offlineMsg";
    public static String ADD_FRIEND = "/api/friend/add";

    // Groups
    public static String GROUP_ALL = "/api/group/all";
    public static String GROUP_INFO = "/api/group/info";
    public static String GROUP_NEW_INFO = "/api/group/newInfo";
    public static String GROUP_MINE_NEW = "/api/group/mine";
    public static String GROUP_SELECTPAGE = "/api/group/invitePage";
    public static String GROUPINVITE_UPDATEINVITE = "/api/group/updateInvite";
    /**
     * The field name, not the path, is the key in PATHS, so renaming a field changes its key while
     * the path it is rewritten to stays the same.
     */
    public static String GROUP_JOIN = "/api/group/join";
    public static String GROUP_EXIT = "/api/group/exit";
    public static String GROUP_DISMISS = "/api/group/dismiss";
    public static String GROUP_MEMBER = "/api/group/members";
    public static String REMOVE_MEMBER = "/api/group/removeMembers";
    public static String SKCHATGROUP_INVITE = "/api/group/invite";
    public static String SKCHATGROUP_NOTINTOGROUPPAGE = "/api/group/notInGroupPage";
    public static String SEARCH_GROUP_MEMBER = "/api/group/searchMember";
    public static String SEARCH_GROUP_MEMBER_INFO = "/api/group/memberInfo";
    public static String UPDATE_GROUP_NAME = "/api/group/updateName";
    public static String UPDATE_GROUP_NOTICE = "/api/group/updateNotice";
    public static String GROUP_STOP_SAY = "/api/group/stopSay";
    public static String GROUP_STOP_PIC = "/api/group/stopPic";
    public static String RED_TYPE_LIST = "/api/group/typeList";
    public static String SELFGROUP_BOMB = "/api/group/setup/saolei";
    public static String SELFGROUP_NIUNIU = "/api/group/setup/niuniu";
    public static String SELFGROUP_ROBNIUNIU = "/api/group/setup/qiangzhuang";
    public static String SELFGROUP_ERBAGANG = "/api/group/setup/erbagang";
    public static String CREATE_GROUP_FULI = "/api/group/create/fuli";
    public static String CREATE_GROUP_SAOLEI = "/api/group/create/saolei";
    public static String CREATE_GROUP_NIUNIU = "/api/group/create/niuniu";
    public static String CREATE_GROUP_QIANGZHUANG = "/api/group/create/qiangzhuang";
    public static String CREATE_GROUP_ERBAGANG = "/api/group/create/erbagang";
    public static String CREATE_GROUP_TWO_NIUNIU = "/api/group/create/twoNiuniu";
    public static String UPDATE_GROUP_SAOLEI = "/api/group/update/saolei";
    public static String UPDATE_GROUP_NIUNIU = "/api/group/update/niuniu";
    public static String UPDATE_GROUP_QIANGZHUANG = "/api/group/update/qiangzhuang";
    public static String UPDATE_GROUP_ERBAGANG = "/api/group/update/erbagang";
    public static String UPDATE_TWO_NIUNIU = "/api/group/update/twoNiuniu";

    // Red packets
    public static String RED_BOMB = "/api/redpacket/send";
    public static String RED_GRAB = "/api/redpacket/grab";
    public static String RED_GRAB_INFO = "/api/redpacket/detail";
    public static String ALL_RED_PACKET_CHILD_GAME_LIST = "/api/redpacket/childGames";

    // Rob-the-banker rooms
    public static String ROB_STATUS = "/api/rob/status";
    public static String ROB_NIUNIU = "/api/rob/banker";
    public static String ROB_BETTING = "/api/rob/bet";
    public static String ROB_CONTINUE = "/api/rob/continue";
    public static String BINKER_SEND_PACKAGE = "/api/rob/bankerSend";
    public static String BETTING_RECODES = "/api/rob/bettingRecords";
    public static String PEROIDS_RECODES = "/api/rob/periodRecords";
    public static String QZ_GAME_DETAIL = "/api/rob/gameDetail";

    // Games
    public static String GAME_ALL_LIST = "/api/game/all";
    public static String GAME_LIST = "/api/game/list";
    public static String GAME_LIST_DETAIL = "/api/game/listDetail";
    public static String GAME_CHECKK_STATUS = "/api/game/status";
    public static String GAME_BALANCE_KING = "/api/game/king/balance";
    public static String GAME_BALANCE_LUCKY = "/api/game/lucky/balance";
    public static String GAME_BALANCE_QG = "/api/game/qg/balance";
    public static String GAME_LOGOUT_KING = "/api/game/king/logout";
    public static String GAME_LOGOUT_LUCKY = "/api/game/lucky/logout";

    // Recharge, bank cards and wallet
    public static String ALL_CHANNRL3 = "/api/pay/channels";
    public static String PAY = "/api/pay/recharge";
    public static String BANK_TYPE = "/api/bank/types";
    public static String ADD_BANK = "/api/bank/add";
    public static String MY_BANK_LIST = "/api/bank/mine";
    public static String UNBIND_BANK_CARD = "/api/bank/unbind";
    public static String POST_EXTRACT = "/api/wallet/withdraw";
    public static String INTO_MONEY = "/api/wallet/yebao/in";
    public static String ROLL_OUT_MONEYS = "/api/wallet/yebao/out";
    public static String LOOK_BILL = "/api/wallet/bill";
    public static String BILL_TYPE = "/api/wallet/billTypes";
    public static String GET_MONEY_DETAIL = "/api/wallet/moneyDetail";

    // Agent centre
    public static String APPLY_AGENT = "/api/agent/apply";
    public static String PROXY_TODAYAGENTDETAILS = "/api/agent/today";
    public static String GET_PROXY_BY_TYPE = "/api/agent/members";
    public static String LOOK_PROXY_DETIAL = "/api/agent/detail";
    public static String GET_AGENT_PLAYER_COUNT = "/api/agent/playerCount";
    public static String GET_TREATMENT = "/api/agent/treatment";
    public static String GET_SHARE = "/api/agent/share";
    public static String TO_PROMOTE_SHARE = "/api/agent/promoteShare";

    // Rewards and promotions
    public static String PROMOTION_REWARD_ENTRANCE = "/api/reward/entrances";
    public static String GET_SEND_PROMOTION_REWARD = "/api/reward/send/receive";
    public static String GET_ROB_PROMOTION_REWARD = "/api/reward/grab/receive";
    public static String GET_BENEFIT_REWARD = "/api/reward/benefit/receive";
    // The look-ups of the same three rewards, as GrabSendRewardActivity loads them.
    public static String SEND_PROMOTION_REWARD = "/api/reward/send";
    public static String GRAB_PROMOTION_REWARD = "/api/reward/grab";
    public static String BENEFIT_REWARD = "/api/reward/benefit";
    public static String GET_RECHARGE_PROMOTION_REWARD = "/api/reward/recharge";
    public static String GET_INVITE_PROMOTION_REWARD = "/api/reward/invite";
    public static String GET_COMMISSION_PROMOTION_REWARD = "/api/reward/commission";
    public static String GET_BZSZ_PROMOTION_REWARD = "/api/reward/bzsz";
    public static String GET_REWARD = "/api/reward/receive";
    public static String REWARD_DETAIL = "/api/reward/detail";

    /** Endpoint name -> path, in the order above. */
    public static final Map<String, String> PATHS;

    static {
        // A LinkedHashMap keeps the entries in the order getDeclaredFields returns them, which is
        // also the order initUrl rewrites them.
        Map<String, String> paths = new LinkedHashMap<>();
        // The scan also meets HOST, the token fields and PATHS itself. PATHS is still null at this
        // point, so it fails the String test below and is skipped.
        for (Field field : HttpConstants.class.getDeclaredFields()) {
            try {
                // Passing null works because every declared field is static; an instance field
                // added here would make get(null) throw a NullPointerException.
                Object value = field.get(null);
                // The leading slash is the only thing that marks an endpoint. HOST, Authorization
                // and USERNAME hold "" at load and are excluded, and any new non-endpoint String
                // whose initial value starts with "/" would be treated as an endpoint.
                if (value instanceof String && ((String) value).startsWith("/")) {
                    paths.put(field.getName(), (String) value);
                }
            } catch (IllegalAccessException e) {
                // Thrown from a static initializer, this surfaces as an
                // ExceptionInInitializerError on the class's first use.
                throw new IllegalStateException(e);
            }
        }
        // PATHS is fixed once the class has loaded, so endpoints cannot be added at run time; only
        // the field values change.
        PATHS = Collections.unmodifiableMap(paths);
    }

    /**
     * Points every endpoint at host (no trailing slash).
     */
    public static void initUrl(String host) {
        // HOST is assigned before the loop, so it keeps the new host even if a later reflective
        // step throws.
        HOST = host;
        try {
            for (Map.Entry<String, String> endpoint : PATHS.entrySet()) {
                HttpConstants.class.getField(endpoint.getKey()).set(null, host + endpoint.getValue());
            }
        } catch (ReflectiveOperationException e) {
            // Entries rewritten before a failure keep their new values, so a failed call can leave
            // some fields on the new host and others on the old one.
            throw new IllegalStateException(e);
        }
    }
}
