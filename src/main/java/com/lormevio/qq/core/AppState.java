package com.lormevio.qq.core;

import com.lormevio.qq.bean.SkUserBaseinfoModel;
import com.lormevio.qq.bean.UpdateModel;
import com.lormevio.qq.bean.me.pay.PayChannelNew;
import com.lormevio.qq.database.WebSendMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This is process-wide mutable state, and each process has its own copy, so a value set in one
 * process is not seen in another.
 */
public class AppState
{
    public static int userId;
    public static SkUserBaseinfoModel userInfo;

    //红包免打扰
    public static boolean closeRedVoice;
    //消息免打扰
    public static boolean closeAllVoice;
    //关闭通知
    public static boolean closeMsgNotification;

    public static Map<String, Integer> groupUnreadMap = new HashMap<>();

    public static Set<String> blockedWords = new HashSet<>();

    /**
     * offlineFlag and pendingMessages are thread-safe, but the map and set above are not
     * synchronized.
     */
    public static AtomicBoolean offlineFlag = new AtomicBoolean(false);
    public static List<WebSendMessage> pendingMessages = Collections.synchronizedList(new ArrayList<WebSendMessage>());

    //上传配置
    public static String uploadUrl;
    public static String uploadKey;
    public static String uploadSecret;

    public static boolean checkedUpdate = false;

    public static UpdateModel updateModel;


    public static String currentTag = "";
    /**
     * The page ends with "accesstoken=", so the token must be appended directly after it.
     */
    public static String helpCenterPath = "/dist/#/index/helpCenter?accesstoken=";
    public static String helpPath = "/dist/#/help/";
    public static String rulesPath = "/dist/#/mainRules";

    public static String publicKey = "";

    /**
     * extType values of chat messages: type1 group chats, type2 friend chats, type3 service chats.
     */
    public static String type1 = "1";
    public static String type2 = "2";
    public static String type3 = "3";
    public static String type4 = "4";

    public static int retryCount = 0;

    //user_info key of the "pop" URL from the app config
    public static final String POP = "pop";

    public static boolean needsRelogin;

    //app icon badge
    public static int badgeCount;

    //disk cache key prefix of the bank cards: the logged-in user's id
    public static String storagePath = "";

    //pay channels of the recharge page
    public static PayChannelNew payConfig;

}
