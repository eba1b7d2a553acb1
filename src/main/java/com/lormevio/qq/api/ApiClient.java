/*
 * Wraps the app's backend endpoints behind one lazily created singleton. Most methods put their
 * arguments into a small map or bean, serialize it to JSON with fastjson, and pass it to
 * HttpRequests together with an endpoint constant from HttpConstants and the caller's callback. A
 * few methods also change shared session state. login stores the access token and user id in
 * HttpConstants, AppState and the "user_info" preferences, then chains requestImToken and
 * getUserInfo. checkUpdate stores server-supplied URLs and the Basic authorization value. logout
 * wipes that state and returns to LoginActivity. Methods that send AppState.userId read whatever
 * login or getUserInfo last stored there.
 */
package com.lormevio.qq.api;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvero.common.util.BitmapSaver;
import com.ralvero.common.util.SharedPrefs;
import com.ralvero.common.core.AppActivityStack;
import com.ralvero.http.HttpConstants;
import com.ralvero.http.HttpDownloadCallback;
import com.ralvero.http.IMCallback;
import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.codec.Decoder;
import com.lormevio.qq.bean.Ext;
import com.lormevio.qq.bean.GroupVerificationBean;
import com.lormevio.qq.bean.IdBean;
import com.lormevio.qq.bean.Login;
import com.lormevio.qq.bean.PageParamBillPageRequestBody;
import com.lormevio.qq.bean.QueryParam;
import com.lormevio.qq.bean.RedpacketSendDto;
import com.lormevio.qq.bean.SearchBean;
import com.lormevio.qq.bean.SkUserBaseinfoModel;
import com.lormevio.qq.bean.UpdateModel;
import com.lormevio.qq.core.App;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.database.ChatDatabaseManager;
import com.lormevio.qq.ui.activity.common.LoginActivity;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.websocket.WebSocketManager;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.Request;
import com.yanzhenjie.kalle.download.UrlDownload;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.TextUtils;

import static com.ralvero.http.HttpConstants.*;

/**
 * Keeps no fields besides the singleton reference. Anything that persists between calls lives in
 * AppState, HttpConstants or a SharedPrefs created with the name "user_info", so every caller of
 * getInstance sees the same session.
 */
public class ApiClient {

    /**
     * volatile makes an instance written inside the synchronized block visible to threads that
     * read it in the unlocked first check of getInstance, so they never see a reference to a
     * half-built object.
     */
    private static volatile ApiClient instance;

    /**
     * Private so the only way to obtain the client is getInstance.
     */
    private ApiClient() {
    }

    /**
     * Double-checked locking. The outer check skips the lock once the instance exists. The inner
     * check, made while holding the class lock, stops two threads that both saw null from each
     * creating an instance.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * 请求ImToken
     */
    public void requestImToken(Context context) {
        // Sends GET_IM_TOKEN with no body, and both outcomes are ignored. login calls this without
        // waiting for it, so a login's reported success or failure never depends on this request.
        HttpRequests.requestDirect(context, GET_IM_TOKEN, null, true, false, new SimpleCallBack<String>() {

            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * 获取红包子游戏列表
     */
    public void getRedPacketChildGameList(Context context, String firstLevelType, final IMCallback callback) {
        // Body is {"type": firstLevelType}. The HashMap capacity here and in the other methods is
        // only a sizing hint and does not limit how many keys are put.
        Map<String, Object> map = new HashMap<>(2);
        map.put("type", firstLevelType);
        HttpRequests.request(context, ALL_RED_PACKET_CHILD_GAME_LIST, JSON.toJSONString(map), true, true, callback);
    }

    /**
     * 获取轮播广告
     */
    public void getRollAd(final Context context, String id, boolean isShowDialog, final IMCallback callback) {
        Map<String, Object> map = new HashMap<>(5);
        map.put("id", id);
        // pictureSpe and clientType are always the string "1"; only id and the dialog flag change
        // between calls.
        map.put("pictureSpe", "1");
        map.put("clientType", "1");
        // isShowDialog is forwarded as the second boolean of requestDirect, unchanged.
        HttpRequests.requestDirect(context, ROLL_AD, JSON.toJSONString(map), true,isShowDialog, callback);
    }

    /**
     * 获取群组最新信息
     */
    public void getGroupNewInfo(final Context context, final String groupId, IMCallback callback) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("id", groupId);
        HttpRequests.request(context, GROUP_NEW_INFO, JSON.toJSONString(map), true, false, callback);
    }

    /**
     * 查看代理详情
     */
    public void getProxyDetail(final Context context, int agentId, IMCallback callback) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("id", agentId);
        // agentId is an int, so the JSON carries a number, e.g. {"id":7}, unlike the group
        // methods, which send id as a string.
        HttpRequests.request(context, LOOK_PROXY_DETIAL, JSON.toJSONString(map), true, callback);
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(final Context context, boolean timeOut,final IMCallback listener) {
        // timeOut is forwarded as the second boolean. The response is typed as
        // SkUserBaseinfoModel, while the caller's listener only receives a status.
        HttpRequests.request(context, GET_USER_INFO, null, true, timeOut,new SimpleCallBack<SkUserBaseinfoModel>() {
            @Override
            public void onSuccess(SkUserBaseinfoModel userModel) {
                // The response is stored before the null check. A null response therefore also
                // erases any earlier user info held in AppState.userInfo, not just reports
                // failure.
                AppState.userInfo = userModel;
                if (AppState.userInfo == null) {
                    if (listener != null) {
                        listener.onFailure("请稍后再试！");
                    }
                    return;
                }
                // AppState.userId is replaced only on a non-null response. On failure it keeps its
                // earlier value, such as the one login stored.
                AppState.userId=userModel.getUserId();
                // The three role flags are persisted under "managerFlag", "groupowenFlag" and
                // "innerFlag"; logout later overwrites these same keys with empty strings.
                SharedPrefs sharePf = new SharedPrefs("user_info");
                sharePf.put(App.appContext, "managerFlag", AppState.userInfo.isManagerFlag());
                sharePf.put(App.appContext, "groupowenFlag", AppState.userInfo.isGroupowenFlag());
                sharePf.put(App.appContext, "innerFlag", AppState.userInfo.isInnerNumFlag());
                if (listener != null) {
                    // The listener gets an empty string, not the model. Callers that need the
                    // profile read it from AppState.userInfo, which is already set at this point.
                    listener.onSuccess("");
                }
            }

            @Override
            public void onFailure(String error) {
                if (listener != null) {
                    listener.onFailure(error);
                }
            }
        });
    }

    /**
     * 请求APP版本信息
     */
    public void checkUpdate(final Context context, boolean isToast, final IMCallback listener) {
        // Uses the overload with an extra boolean. isToast sits in the second flag position and is
        // also read in the null-data branch below.
        HttpRequests.request(context, GET_UPDATE, null, true,isToast, true, new SimpleCallBack<UpdateModel>() {
            @Override
            public void onSuccess(UpdateModel updateModel) {
                // A non-null model is applied and passed to the listener. A null model reports
                // failure only when isToast is true; with isToast false, the listener is never
                // called for that outcome.
                if (updateModel != null) {
                    // Keeps the whole model globally. The fields below are also persisted, so they
                    // stay available across restarts without a new request.
                    AppState.updateModel=updateModel;
                    SharedPrefs sharePf = new SharedPrefs("user_info");
                    // Builds the Basic value from the server's client id. For example, a client id
                    // of abc gives "Basic abc". The value is stored both in HttpConstants and in
                    // preferences.
                    HttpConstants.Authorization = "Basic "+ updateModel.getApp_Client_Id();
                    sharePf.put(App.appContext, "Authorization", HttpConstants.Authorization);
                    String websiteAddress = updateModel.getWebsiteAddress();
                    String customerServiceWindow = updateModel.getCustomerServiceWindow();

                    // Authorization above is written through App.appContext, while these entries
                    // use the caller's context; all go through a SharedPrefs named "user_info".
                    sharePf.put(context, AppState.POP,updateModel.getPop() );
                    sharePf.put(context, "electronicUrl", updateModel.getElectronicUrl());
                    sharePf.put(context, "chessCardUrl", updateModel.getChessCardUrl());
                    sharePf.put(context, "relaxationUrl", updateModel.getRelaxationUrl());
                    sharePf.put(context, "fruitGameUrl", updateModel.getFruitSlotUrl());
                    sharePf.put(context, "bigWheelLotteryUrl", updateModel.getBigWheelLotteryUrl());
                    sharePf.put(context, "benChiBaoMaUrl", updateModel.getBenz_bmw_url());
                    sharePf.put(context, "helpCenterUrl", websiteAddress);
                    sharePf.put(context, "customServiceImg", customerServiceWindow);
                    sharePf.put(context, "wsUrl", updateModel.getWsUrl());
                    // The upload server address, key and secret come from the update response and
                    // are kept under upload_url, upload_key and upload_secret.
                    sharePf.put(context, "upload_url", updateModel.getMINIO_SERVER());
                    sharePf.put(context, "upload_key", updateModel.getMINIO_ACCESSKEY());
                    sharePf.put(context, "upload_secret", updateModel.getMINIO_SECRETKEY());
                    // The Android version code is stored as a Long created through Long.valueOf.
                    sharePf.put(context, "version_code", Long.valueOf(updateModel.getAndroidVersionCode()));
                    if (listener != null) {
                        listener.onSuccess(updateModel);
                    }
                } else {
                    //空数据
                    if (isToast)
                        if (listener != null) {
                            listener.onFailure("请稍后再试！");
                        }
                }
            }

            @Override
            public void onFailure(String error) {
                if (listener != null) {
                    listener.onFailure(error);
                }
            }
        });
    }

    /**
     * 广告点击统计
     */
    public void reportAdClick(final Context context, String advSpaceId, String id, final IMCallback callback) {
        Map<String, Object> map = new HashMap<>(3);
        map.put("advSpaceId", advSpaceId);
        map.put("id", id);
        // Counting request with both flags false; the callback still receives the outcome.
        HttpRequests.requestDirect(context, STATISTICS_AD_CLICK, JSON.toJSONString(map), false,false, callback);
    }


    /**
     * 通过路径请求数据 id
     */
    public void requestWithPath(Context context, String groupId, String url, IMCallback callback) {
        // groupId is sent as "id" to a caller-chosen url. The body has the same shape as
        // requestById and requestByIdAndPath.
        Map<String, Object> map = new HashMap<>(2);
        map.put("id", groupId);
        HttpRequests.request(context, url, JSON.toJSONString(map), true, false,callback);
    }

    /**
     * 获取银行名称
     */
    public void getBankType(final Context context, final IMCallback callback) {
        // No body; the bank list comes entirely from the server.
        HttpRequests.request(context, BANK_TYPE, null, true, callback);
    }

    /**
     * 查找群成员信息
     */
    public void searchGroupMemberInfo(Context context, String memberId, final IMCallback callback) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("id", memberId);
        HttpRequests.request(context, SEARCH_GROUP_MEMBER_INFO, JSON.toJSONString(map), true, callback);
    }

    /**
     * 修改群名称
     */
    public void updateGroupName(Context context, String groupId, String newGrpName, IMCallback listener) {
        Map<String, Object> map = new HashMap<>(3);
        map.put("id", groupId);
        map.put("chatgName", newGrpName);
        // The new name goes under "chatgName" next to the group id.
        HttpRequests.request(context, UPDATE_GROUP_NAME, JSON.toJSONString(map), true, listener);
    }

    /**
     * 修改群公告
     */
    public void updateGroupNotice(Context context, String groupId, String content, IMCallback listener) {
        Map<String, Object> map = new HashMap<>(3);
        map.put("id", groupId);
        map.put("notice", content);
        HttpRequests.request(context, UPDATE_GROUP_NOTICE, JSON.toJSONString(map), true, listener);
    }

    /**
     * 解绑银行卡
     */
    public void unbindBankCard(Context context, String bankID, IMCallback listener) {
        Map<String, Object> map = new HashMap<>(2);
        // bankID is sent under "paymentId".
        map.put("paymentId", bankID);
        HttpRequests.request(context, UNBIND_BANK_CARD, JSON.toJSONString(map), true, listener);
    }

    /**
     * 获取群列表
     */
    public void getGroupList(Context context, int index, boolean needCache,final IMCallback listener) {
        Map<String, Object> map = new HashMap<>(6);
        map.put("current", index);
        // index is sent as current. The page size is fixed at 1000, sorted by id ascending, so one
        // call returns up to 1000 groups per index.
        map.put("size", 1000);
        map.put("sort", "id");
        map.put("isAsc", true);
        HttpRequests.request(context, GROUP_ALL, JSON.toJSONString(map), true, needCache,listener);
    }

    /**
     * 加入群
     */
    public void joinGroup(Context context, String password,String groupId, final IMCallback listener) {
        Map<String, Object> map = new HashMap<>(3);
        map.put("id", groupId);
        // The join password travels under "pwd" in the same body as the group id.
        map.put("pwd", password);
        HttpRequests.request(context, GROUP_JOIN, JSON.toJSONString(map), true, listener);
    }

    /**
     * 抢红包
     */
    public void grabRedPacket(Context context, String redId, final IMCallback listener) {
        Map<String, Object> multipartBody = new HashMap<>(2);
        multipartBody.put("packetId", redId);
        // Despite the variable name, the body is a JSON string, e.g. {"packetId":"42"} for redId
        // "42".
        HttpRequests.request(context, RED_GRAB, JSON.toJSONString(multipartBody), true, false,listener);
    }


    /**
     * 获取账变类型
     */
    public void getBillType(final Context context, String billType, IMCallback listener) {
        Map<String, Object> map = new HashMap<>(2);
        // billType goes under "category".
        map.put("category", billType);
        HttpRequests.request(context, BILL_TYPE, JSON.toJSONString(map), true, listener);
    }

    /**
     * 获取群信息
     */
    public void getGroupInfo(final Context context, String groupId, boolean needCache, final IMCallback listener) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("id", groupId);
        HttpRequests.request(context, GROUP_INFO, JSON.toJSONString(map), true, needCache,listener);
    }


    /**
     * 领取佣金
     */
    public void getReward(final Context context, int promotType, final IMCallback listener) {
        Map<String, Object> map = new HashMap<>(3);
        // AppState.userId is read at call time, so this relies on login or getUserInfo having
        // already set it.
        map.put("userId", AppState.userId);
        map.put("promotType", promotType);
        HttpRequests.request(context, GET_REWARD, JSON.toJSONString(map), true, listener);
    }

    public void getTreatment(Context context, boolean needCache,final IMCallback listener) {
        // No body; needCache is forwarded as the second flag.
        HttpRequests.request(context, GET_TREATMENT, null, true, needCache,listener);
    }

    /**
     * 上传文件
     */
    public void postRawBody(Context context, String fileName,final IMCallback listener) {
        // fileName is used as the request body itself, not wrapped in a map. uploadFile does the
        // same through requestDirect.
        HttpRequests.request(context, POST_FILE, fileName, listener);
    }

    /**
     * 代理绑定人数
     */
    public void getAgentPlayerCount(final Context context, IMCallback listener) {
        HttpRequests.request(context, GET_AGENT_PLAYER_COUNT, null, true, false,listener);
    }

    /**
     * 会员激活
     */
    public void getUserActive(final Context context, IMCallback listener) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("userId", AppState.userId);
        HttpRequests.request(context, USER_ACTIVE, JSON.toJSONString(map), true, listener);
    }

    /**
     * bonusType is sent under the key "money". robBetting and robContinue build the same three-key
     * body and differ only in the endpoint.
     */
    public void robNiuniu(Context context, String bonusType, String id, final IMCallback listener) {
        Map<String, Object> map = new HashMap<>(5);
        map.put("chatId", id);
        map.put("userId", AppState.userId);
        map.put("money", bonusType);
        HttpRequests.request(context, ROB_NIUNIU, JSON.toJSONString(map), true, listener);
    }

    /**
     * 查看当前群牛牛红包赔率
     */
    public void getSelfGroupNiuniu(final Context context, final IMCallback listener) {
        HttpRequests.request(context, SELFGROUP_NIUNIU, null, true, listener);
    }

    /**
     * 上传文件
     */
    public void uploadFile(Context context, String file, final IMCallback listener) {
        // The file string is the whole body; requestDirect is used here, while postRawBody uses
        // request for the same endpoint.
        HttpRequests.requestDirect(context, POST_FILE, file, true, listener);
    }

    /**
     * 获取注册信息
     */
    public void getRegistInfo(Context context, final IMCallback listener) {
        HttpRequests.request(context, GET_REGIST_INFO, null, true, listener);
    }

    /**
     * 通过路径和id 获取数据
     */
    public void requestById(Context context, String id, String path, IMCallback callback) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("id", id);
        // Same body as requestByIdAndPath; only the order of the path and id parameters differs.
        HttpRequests.request(context, path, JSON.toJSONString(map), true, false,callback);
    }

    /**
     * 通过路径和id 获取数据
     */
    public void requestByIdAndPath(Context context, String path, String id, IMCallback callback) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("id", id);
        HttpRequests.request(context, path, JSON.toJSONString(map), true,false, callback);
    }

    /**
     * 申请代理
     */
    public void applyAgent(Context context, IMCallback callback) {
        HttpRequests.request(context, APPLY_AGENT, null, true, false,callback);
    }

    /**
     * 新手指引
     */
    public void getBeginnerGuidance(final Context context, final IMCallback listener) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("helpType", "6");
        // helpType is fixed to the string "6" and sent through requestPublic.
        HttpRequests.requestPublic(context, BEGINNER_GUIDANCE, JSON.toJSONString(map), true, listener);
    }

    /**
     * 搜索好友
     */
    public void searchNotInGroup(Context context, int current, String friendName, String groupId, IMCallback listener) {
        Map<String, Object> map = new HashMap<>(6);
        map.put("current", current);
        // Pages of 20. friendName matches either user id or nickname through "userIdOrNick",
        // limited to people outside groupId.
        map.put("size", 20);
        map.put("userIdOrNick", friendName);
        map.put("chatGroupId", groupId);
        HttpRequests.request(context, SKCHATGROUP_NOTINTOGROUPPAGE, JSON.toJSONString(map), true, listener);
    }

    /**
     * 获取登录信息
     */
    public void getLoginInfo(Context context, final IMCallback listener) {
        HttpRequests.request(context, GET_LOGIN_INFO, null, true, listener);
    }

    /**
     * 修改备注
     */
    public void modifyFriendNick(Context context, String userId, String nickName, IMCallback listener) {
        Map<String, Object> map = new HashMap<>(3);
        map.put("userId", userId);
        map.put("friendNick", nickName);
        HttpRequests.request(context, FRIEND_MODIFI_NICK, JSON.toJSONString(map), true, listener);
    }

    /**
     * 红包类型列表
     */
    public void getRedTypeList(final Context context, IMCallback listener) {
        HttpRequests.request(context, RED_TYPE_LIST, null, true, listener);
    }

    /**
     * 群主禁图
     */
    public void stopGroupPic(Context context, String groupId, final IMCallback listener) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("id", groupId);
        // The first flag is false here and in stopGroupSay, unlike most group calls.
        HttpRequests.request(context, GROUP_STOP_PIC, JSON.toJSONString(map), false, listener);
    }

    /**
     * 游戏列表
     */
    public void getGameAllList(Context context, boolean needCache, IMCallback listener) {
        HttpRequests.requestDirect(context, GAME_ALL_LIST, null, true,needCache, listener);
    }


    /**
     * 搜索群成员
     */
    public void searchGroupMember(Context context, int current, String speakName, String chatGrpId, IMCallback listener) {
        Map<String, Object> map = new HashMap<>(5);
        // The search terms sit in a SearchBean nested under "queryParam", while paging stays at
        // the top level. fastjson serializes the bean's properties as a nested object.
        SearchBean searchBean = new SearchBean();
        searchBean.setId(chatGrpId);
        searchBean.setUserIdOrNick(speakName);
        map.put("current", current);
        map.put("size", 20);
        map.put("queryParam", searchBean);
        HttpRequests.request(context, SEARCH_GROUP_MEMBER, JSON.toJSONString(map), true, listener);
    }

    /**
     * 查询红包状态
     */
    public void getRobStatus(final Context context, String id, final IMCallback listener) {
        Map<String, Object> map = new HashMap<>(2);
        // The red packet id is sent under "chatId".
        map.put("chatId", id);
        HttpRequests.request(context, ROB_STATUS, JSON.toJSONString(map), true, false,listener);
    }

    /**
     * 查询游戏状态
     */
    public void getGameCheckStatus(Context context, int gameId, final IMCallback listener) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("id", gameId);
        HttpRequests.request(context, GAME_CHECKK_STATUS, JSON.toJSONString(map), true, listener);
    }

    /**
     * 解散群
     */
    public void dismissGroup(Context context, String userId, String groupId, final IMCallback listener) {
        Map<String, Object> map = new HashMap<>(3);
        map.put("userId", userId);
        map.put("chatGroupId", groupId);
        HttpRequests.request(context, GROUP_DISMISS, JSON.toJSONString(map), true, listener);
    }

    /**
     * 获取离线好友消息
     */
    public void getFriendOfflineMsg(final Context context, IMCallback listener) {
        // Both flags false.
        HttpRequests.request(context, FRIEND_OFFLINE_MSG, null, false,false, listener);
    }

    /**
     * 群组禁言（全员禁言）
     */

    public void stopGroupSay(Context context, String groupId, final IMCallback listener) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("id", groupId);
        HttpRequests.request(context, GROUP_STOP_SAY, JSON.toJSONString(map), false, listener);
    }

    /**
     * 今日代理
     */
    public void getProxyTodayDetails(final Context context, boolean needCache, final IMCallback listener) {
        HttpRequests.request(context, PROXY_TODAYAGENTDETAILS, null, true, needCache,listener);
    }

    public void robBetting(Context context, String bonusType, String id, final IMCallback listener) {
        Map<String, Object> map = new HashMap<>(5);
        map.put("chatId", id);
        map.put("userId", AppState.userId);
        map.put("money", bonusType);
        HttpRequests.request(context, ROB_BETTING, JSON.toJSONString(map), true, listener);
    }

    /**
     * 通过路径获取数据
     */
    public void getByPath(Context context, String url, IMCallback callback) {
        HttpRequests.request(context, url, null, true, callback);
    }

    /**
     * 查询公告
     *
     * @param current 当前页
     * @param noticeId 公告类型
     */
    public void getNoticeList(Context context, int current, int size, String prop, boolean order, int noticeId, IMCallback callback) {
        // A raw HashMap is used here. JSON output is the same as with the generic form.
        Map<String, Object> map = new HashMap(7);
        map.put("current", current);
        map.put("size", size);
        map.put("sort", prop);
        map.put("isAsc", order);
        // Only noticeId 0 or 1 adds a filter, e.g. 1 gives "queryParam":{"noticeType":1}. Any
        // other value, such as 2, sends no queryParam at all, so no notice type filter is applied.
        if (noticeId==0||noticeId==1) {
            JSONObject queryParam = new JSONObject(1);
            queryParam.put("noticeType", noticeId);
            map.put("queryParam", queryParam);
        }
        HttpRequests.request(context, GET_NOTICE, JSON.toJSONString(map), false,false, callback);
    }


    /**
     * 选优路
     */
    public void selectServerIp(Context context, IMCallback callback) {
        // callback must be non-null, since it is called here and in the download handlers without
        // a check. An empty IP_SELECT fails at once and issues no request.
        if (TextUtils.isEmpty(HttpConstants.IP_SELECT)) {
            callback.onFailure("请设置请求路径");
            return;
        }
        // Kalle.Download.get returns a download builder. It is tagged with the context and cast to
        // UrlDownload.Api to set where the file is written.
        Request.Api download = Kalle.Download.get(HttpConstants.IP_SELECT);
        download.tag(context);
        UrlDownload.Api build = (UrlDownload.Api) download;
        // The file goes to the "download" directory from BitmapSaver with the fixed name
        // "seclect", so every call writes to the same path.
        build.directory(BitmapSaver.getDirectory(context, "download").getAbsolutePath());
        build.fileName("seclect");
        build.perform(new HttpDownloadCallback() {

            @Override
            public void onException(String exception) {
                // Reports the error first, then toggles HttpConstants.IP_SELECT between
                // IP_SELECT_1 and IP_SELECT_2 so the next call tries the other address. If the
                // current value equals neither, it is left unchanged.
                callback.onFailure(exception);
                // 失败后切换到另一个选路地址
                if (HttpConstants.IP_SELECT.equals(HttpConstants.IP_SELECT_1))
                    HttpConstants.IP_SELECT = HttpConstants.IP_SELECT_2;
                else if (HttpConstants.IP_SELECT.equals(HttpConstants.IP_SELECT_2))
                    HttpConstants.IP_SELECT = HttpConstants.IP_SELECT_1;
            }

            @Override
            public void onFinish(String path) {
                File file = new File(path);
                String sn = "";
                // Reads the file line by line and joins the lines with no separator between them.
                // try-with-resources closes the input stream. If reading throws, the trace is
                // printed, sn keeps its initial value, and decoding still runs on it.
                try (FileInputStream inputStream = new FileInputStream(file)) {
                    InputStreamReader reader = new InputStreamReader(inputStream);
                    BufferedReader buffer = new BufferedReader(reader);
                    StringBuilder sb = new StringBuilder();
                    String dataStr = null;
                    while ((dataStr = buffer.readLine()) != null) {
                        sb.append(dataStr);
                    }
                    sn = sb.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty decode result is routed through onException, so it both reports failure
                // and swaps the address, exactly like a download error.
                String decode = Decoder.decode(sn);
                if (TextUtils.isEmpty(decode)) {
                    onException("数据为空 请刷新");
                    return;
                }
                callback.onSuccess(decode);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 邀请入群
     */
    public void inviteToGroup(Context context, String groupId, String[] userIds, IMCallback callback) {
        Map<String, Object> map = new HashMap<>(3);
        map.put("id", groupId);
        // The userIds array serializes as a JSON array under "userIds".
        map.put("userIds", userIds);
        HttpRequests.request(context, SKCHATGROUP_INVITE, JSON.toJSONString(map), true, callback);
    }

    /**
     * 获取短信验证码
     *
     * @param phone   手机
     * @param bizCode 业务类型
     */
    public void getMsgCode(Context context, String phone, String bizCode, IMCallback callback) {
        Map<String, Object> map = new HashMap<>(3);
        map.put("bizCode", bizCode);
        map.put("mobile", phone);
        // The phone number goes under "mobile", and the request is sent through requestPublic.
        HttpRequests.requestPublic(context, GET_MSG_CODE, JSON.toJSONString(map), true, callback);
    }

    /**
     * 移除群成员
     *
     * @param groupId groupId
     * @param ids     移除成员的id
     */
    public void removeMembers(Context context, String groupId, String[] ids, IMCallback callback) {
        Map<String, Object> map = new HashMap<>(3);
        map.put("chatGroupId", groupId);
        // The member ids are sent as an array under the key "userId".
        map.put("userId", ids);
        HttpRequests.request(context, REMOVE_MEMBER, JSON.toJSONString(map), true, callback);
    }

    /**
     * 红包默认详情
     *
     * @param redId redid
     */
    public void getRedGrabInfo(Context context, String redId, boolean needCache, IMCallback callback) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("packetId", redId);
        // needCache is forwarded as the second flag; redId is sent as "packetId".
        HttpRequests.request(context, RED_GRAB_INFO, JSON.toJSONString(map), true,needCache, callback);
    }

    /**
     * 获取所有频道
     */
    public void getAllChannel(Context context, boolean needCache,IMCallback callback) {
        HttpRequests.request(context, ALL_CHANNRL3, null, true, needCache,callback);
    }

    /**
     * 获取游戏余额
     */
    public void getGameBalance(Context context, int gameType, IMCallback callback) {
        // gameType picks the endpoint. 3 sends an empty body to GAME_BALANCE_QG through
        // requestDirect. 1 and 2 send {"userId":...} to the KING or LUCKY endpoint. Any other
        // value sends nothing and never calls the callback.
        if (gameType == 3) {
            HttpRequests.requestDirect(context, GAME_BALANCE_QG, "", false,false, callback);
        } else {
            Map<String, Object> map = new HashMap<>(2);
            map.put("userId", AppState.userId);
            if (gameType == 1) {
                HttpRequests.request(context, GAME_BALANCE_KING, JSON.toJSONString(map), false, false,callback);
            } else if (gameType == 2) {
                HttpRequests.request(context, GAME_BALANCE_LUCKY, JSON.toJSONString(map), false, false,callback);
            }
        }
    }

    /**
     * 转出金额
     *
     * @param money    钱数
     * @param password 支付密码
     */
    public void rollOutMoney(Context context, double money, String password, IMCallback callback) {
        Map<String, Object> map = new HashMap<>(3);
        // money is a double, so it is serialized as a JSON number. The password is put into the
        // body as given.
        map.put("money", money);
        map.put("password", password);
        HttpRequests.request(context, ROLL_OUT_MONEYS, JSON.toJSONString(map), true, true,callback);
    }

    /**
     * 获取我的绑定列表
     */
    public void getMyBankList(final Context context, IMCallback callback) {
        HttpRequests.request(context, MY_BANK_LIST, null, true, callback);
    }


    /**
     * 获取我的群组
     */
    public void getGroupMineNew(Context context, int current, int size, String sort, boolean isAsc, boolean needCache,IMCallback callback) {
        Map<String, Object> map = new HashMap<>(6);
        map.put("current", current);
        map.put("size", size);
        map.put("sort", sort);
        map.put("isAsc", isAsc);
        // Paging and sort order come entirely from the caller.
        HttpRequests.request(context, GROUP_MINE_NEW, JSON.toJSONString(map), true,needCache,callback);
    }

    public void loginWithCode(Context context, String username, String password, IMCallback callback) {
        Map<String, Object> map = new HashMap<>(3);
        map.put("username", username);
        // The password parameter is sent under the key "code", and the request goes through
        // requestPublic.
        map.put("code", password);
        HttpRequests.requestPublic(context, LOGIN_CODE_TOKEN, JSON.toJSONString(map), true, callback);
    }

    /**
     * 好友信息
     */
    public void getFriendInfo(final Context context, String userId, final IMCallback callback) {

        Map<String, Object> map = new HashMap<>(2);
        map.put("id", userId);
        HttpRequests.request(context, FRIEND_INFO, JSON.toJSONString(map), true,callback);
    }

    /**
     * @param url 游戏地址
     * @param callback
     */
    public void getPlayerGame(Context context, String url, IMCallback callback) {
        Map<String, Object> map = new HashMap<>(5);
        // playerType is the number 1 and gameId the string "1" on every call; only the url varies.
        map.put("userId", AppState.userId);
        map.put("playerType", 1);
        map.put("gameId", "1");
        HttpRequests.request(context, url, JSON.toJSONString(map), true,callback);
    }

    /**
     * 退出登录
     */
    public void exitLogin(final Context context) {
        // Local sign-out happens in onEnd, not in onSuccess or onFailure, which are both left
        // empty. logout casts context to Activity, so it must be one.
        HttpRequests.requestPublic(context, EXIT_LOGIN, null, true,
                new SimpleCallBack<Boolean>() {
                    @Override
                    public void onEnd() {
                        super.onEnd();
                        logout(context);
                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });

    }

    /**
     * 获取分享数据
     */
    public void getShare(Context context, int current, boolean needCache, final IMCallback callback) {
        Map<String, Object> map = new HashMap<>(6);
        map.put("current", current);
        // Page size is fixed at 15, sorted by id ascending.
        map.put("size", 15);
        map.put("sort", "id");
        map.put("isAsc", true);
        HttpRequests.request(context, GET_SHARE, JSON.toJSONString(map), true,needCache, callback);
    }

    /**
     * 当前群的红包赔率
     */
    public void getSelfGroupBomb(final Context context, final IMCallback listener) {
        HttpRequests.request(context, SELFGROUP_BOMB, null, true, listener);
    }


    /**
     * 群成员
     */
    public void getGroupMember(Context context, int current, int size, String groupId, final IMCallback callback) {
        Map<String, Object> map = new HashMap<>(7);
        // The group id is wrapped in an IdBean under "queryParam", while paging and sorting stay
        // at the top level.
        IdBean idRequestBody = new IdBean();
        idRequestBody.setId(groupId);
        map.put("current", current);
        map.put("size", size);
        map.put("sort", "id");
        map.put("isAsc", true);
        map.put("queryParam", idRequestBody);
        HttpRequests.request(context, GROUP_MEMBER, JSON.toJSONString(map), true, callback);
    }

    /**
     * 退出游戏
     */
    public void getGameLogout(final Context context, int gameType, IMCallback callback) {
        // gameType 3 posts an empty body to the same GAME_BALANCE_QG endpoint that getGameBalance
        // uses. 1 and 2 go to the KING or LUCKY logout endpoint. Any other value sends nothing and
        // leaves the callback uncalled.
        if (gameType == 3) {
            HttpRequests.requestDirect(context, GAME_BALANCE_QG, "", false, false,callback);
        } else {
            Map<String, Object> map = new HashMap<>(2);
            map.put("userId", AppState.userId);
            if (gameType == 1) {
                HttpRequests.request(context, GAME_LOGOUT_KING, JSON.toJSONString(map), false, false,callback);
            } else if (gameType == 2) {
                HttpRequests.request(context, GAME_LOGOUT_LUCKY, JSON.toJSONString(map), false, false,callback);
            }
        }
    }

    /**
     * 推广分享
     */
    public void toPromoteShare(Context context, int promotType, final IMCallback callback) {
        Map<String, Object> map = new HashMap<>(2);
        // promotType is sent under the key "id".
        map.put("id", promotType);
        HttpRequests.request(context, TO_PROMOTE_SHARE, JSON.toJSONString(map), true, callback);
    }

    /**
     * 游戏列表
     */
    public void getGameList(Context context, final IMCallback listener) {
        HttpRequests.request(context, GAME_LIST, null, false, false, listener);
    }

    /**
     * 获取余额
     */
    public void getBalance(Context context, boolean needCache,IMCallback callback) {
        Map<String, Object> map = new HashMap<>(2);
        // The balance request carries the current AppState.userId.
        map.put("userId", AppState.userId);
        HttpRequests.request(context, GET_BALANCE, JSON.toJSONString(map), true, needCache,callback);
    }

    /**
     * 获取所有联系人
     */
    public void getAllContact(Context context, boolean needCache,final IMCallback callback) {
        HttpRequests.request(context, ALL_CONTACT, null, true, needCache,callback);
    }

    /**
     * 退群
     */
    public void exitGroup(final Context context, String id, boolean needCache, final IMCallback callback) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("id", id);
        // needCache is forwarded as the second flag.
        HttpRequests.request(context, GROUP_EXIT, JSON.toJSONString(map), true, needCache,callback);

    }

    /**
     * 修改支付密码
     */
    public void upPayPassword(Context context, String phone, String code, String newPwd, IMCallback callback) {
        Map<String, Object> map = new HashMap<>(5);
        map.put("code", code);
        map.put("mobile", phone);
        map.put("password", newPwd);
        // The verification code, phone and new password go in one body; both flags are true.
        HttpRequests.request(context, UP_PAY_PASSWD, JSON.toJSONString(map), true, true, callback);
    }

    /**
     * 投注记录
     *
     * @param id    id
     * @param type  子游戏类型
     * @param page  页码
     */
    public void getPeriodsRecords(Context context, int page, String id, String type, IMCallback callback) {
        Map<String, Object> map = new HashMap<>(9);
        // The game id and subtype go in an IdBean under "queryParam". The page size is fixed at
        // 20, with the user id at the top level. getGameBettingRecords builds the same body for
        // another endpoint.
        IdBean query = new IdBean();
        query.setId(id);
        query.setType(type);
        map.put("queryParam", query);
        map.put("current", page);
        map.put("size", 20);
        map.put("userId", AppState.userId);
        map.put("sort", "id");
        map.put("isAsc", true);
        HttpRequests.request(context, PEROIDS_RECODES, JSON.toJSONString(map), true, callback);
    }

    /**
     * 添加好友
     *
     * @param groupId 群组id
     */
    public void addFriend(Context context, String groupId, String[] ids, IMCallback callback) {
        Map<String, Object> map = new HashMap<>(3);
        map.put("groupId", groupId);
        map.put("userIds", ids);
        // The group id and the array of user ids are sent together.
        HttpRequests.request(context, ADD_FRIEND, JSON.toJSONString(map), true, callback);
    }

    /**
     * 发送红包
     */
    public void sendRedPacket(Context context, String count, String groupId, String money, int redId, int chatGrpId, Ext rebate, final IMCallback callback) {
        // The DTO fields are set from the arguments: redId becomes the type, chatGrpId goes into
        // the userId field, and rebate becomes ext.
        RedpacketSendDto redBody = new RedpacketSendDto();
        redBody.setCount(count);
        redBody.setGroupId(groupId);
        redBody.setMoney(money);
        redBody.setType(redId);
        redBody.setUserId(chatGrpId);
        redBody.setExt(rebate);
        HttpRequests.request(context, RED_BOMB, JSON.toJSONString(redBody), true, callback);
    }

    /**
     * 抢庄详情
     */
    public void getQzGameDetail(Context context, String period, String id, String type, final IMCallback callback) {
        Map<String, Object> map = new HashMap<>(5);
        map.put("id", id);
        map.put("period", period);
        map.put("type", type);
        HttpRequests.request(context, QZ_GAME_DETAIL, JSON.toJSONString(map), true, callback);
    }

    /**
     * 付款
     */
    public void pay(Context context, int id, double money, String remark, final IMCallback callback) {
        Map<String, Object> map = new HashMap<>(5);
        map.put("id", id);
        map.put("money", money);
        map.put("remark", remark);
        HttpRequests.request(context, PAY, JSON.toJSONString(map), true, callback);
    }

    /**
     * 修改群组
     */
    public void updateGroup(Context context, int input, HashMap<String, Object> map, IMCallback callback) {
        String url = null;
        // input selects the endpoint: 1, 2, 4, 5 and 8 map to the listed constants. Any other
        // value leaves url null, and it is passed to request as is. The caller builds the map.
        switch (input) {
            case 1:
                url = UPDATE_GROUP_SAOLEI;
                break;
            case 4:
                url = UPDATE_GROUP_QIANGZHUANG;
                break;
            case 2:
                url = UPDATE_GROUP_NIUNIU;
                break;
            case 5:
                url = UPDATE_GROUP_ERBAGANG;
                break;
            case 8:
                url = UPDATE_TWO_NIUNIU;
                break;
        }
        HttpRequests.request(context, url, JSON.toJSONString(map), true, callback);
    }

    /**
     * 提交提现申请
     */
    public void postExtract(Context context, String money, String bankId, String remark, String account, String accountName, String bankType, String bankAddress, IMCallback callback) {
        Map<String, Object> map = new HashMap<>(10);
        // The amount and all account details are sent as given. The payment id goes under
        // "userPaymentId" and the account fields under the uppay-prefixed keys.
        map.put("amount", money);
        map.put("userPaymentId", bankId);
        map.put("remark", remark);
        map.put("uppayNo", account);
        map.put("uppPayName", accountName);
        map.put("uppayBank", bankType);
        map.put("uppayAddress", bankAddress);
        HttpRequests.request(context, POST_EXTRACT, JSON.toJSONString(map), true, callback);
    }

    /**
     * 添加银行卡
     */
    public void addBank(Context context, String bankName, String account, String user, String address, String bankId, IMCallback callback) {
        Map<String, Object> map = new HashMap<>(7);
        // The bank name is sent under "code" and the address under "bankRegion". The account goes
        // under "upayNo" and the bank id under "upaytId".
        map.put("bankRegion", address);
        map.put("code", bankName);
        map.put("upayNo", account);
        map.put("user", user);
        map.put("upaytId", bankId);
        HttpRequests.request(context, ADD_BANK, JSON.toJSONString(map), true, callback);
    }

    /**
     * 查看账变
     *
     * @param pageSize 每页请求数
     */
    public void lookBill(Context context, String billType, String name, String startTime, String endTime, int current, int pageSize, boolean needCache,IMCallback callback) {
        // Sorted by id descending. The filters, namely bill name, category and the time range, go
        // in a nested QueryParam.
        PageParamBillPageRequestBody requestBody = new PageParamBillPageRequestBody();
        requestBody.setAsc(false);
        requestBody.setCurrent(current);
        requestBody.setSize(pageSize);
        requestBody.setSort("id");
        QueryParam queryParam = new QueryParam();
        queryParam.setBilltName(name);
        queryParam.setCategory(billType);
        queryParam.setEndTime(endTime);
        queryParam.setStartTime(startTime);
        requestBody.setQueryParam(queryParam);
        HttpRequests.request(context, LOOK_BILL, JSON.toJSONString(requestBody), true, needCache,callback);
    }


    /**
     * 推广详情
     */
    public void getSendPromotionReward(Context context, String id, int type, IMCallback callback) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("id", id);
        // type 1, 2 or 3 selects the send, rob or benefit reward endpoint. Any other type leaves
        // url null, which is passed on unchanged.
        String url = null;
        if (type == 1) {
            url = GET_SEND_PROMOTION_REWARD;
        } else if (type == 2) {
            url = GET_ROB_PROMOTION_REWARD;
        } else if (type == 3) {
            url = GET_BENEFIT_REWARD;
        }
        HttpRequests.request(context, url, JSON.toJSONString(map), true, callback);
    }

    /**
     * 详情
     */
    public void getRewardDetail(Context context, int userId, int type, final IMCallback callback) {
        Map<String, Object> map = new HashMap<>(3);
        map.put("userId", userId);
        map.put("promotType", type);
        // Unlike getReward, the user id comes from the argument, not from AppState.
        HttpRequests.request(context, REWARD_DETAIL, JSON.toJSONString(map), true, callback);
    }

    /**
     * Clears the local session in a fixed order. Unread counts are synced first. Then the stored
     * credentials and flags are blanked and the preference files cleared. After that the socket is
     * closed, and finally the activity stack is reset to the login screen.
     */
    public void logout(final Context context) {
        SharedPrefs sharePf = new SharedPrefs("user_info");
        // Runs before any credential or user id is wiped.
        ChatDatabaseManager.syncUnreadCounts();
        // userId is reset to -1, while the string entries are set to "".
        sharePf.put(App.appContext, "userId", -1);
        sharePf.put(App.appContext, "password", "");
        sharePf.put(App.appContext, "authorization", "");//access_token
        sharePf.put(App.appContext, "imToken", "");
        sharePf.put(App.appContext, "accessToken", "");
        sharePf.put(App.appContext, "managerFlag", "");//是否有管理员权限
        sharePf.put(App.appContext, "groupowenFlag", "");//是否可以建群
        sharePf.put(App.appContext, "innerFlag", "");//是否设为内部人员
        sharePf.put(App.appContext, "public_key", "");
        AppState.publicKey="";
        // Clears the "user_setting" file, then calls clear on the SharedPrefs used above.
        sharePf.clearFile("user_setting");
        sharePf.clear(App.appContext);
        // The WebSocket is disconnected before navigating, so no socket stays open on the login
        // screen.
        WebSocketManager.getInstance().disconnect();
        // The cast requires context to be an Activity. LoginActivity is started first, and then
        // every other activity is popped, so the login screen is the one left.
        LoginActivity.start((Activity) context);
        AppActivityStack.getInstance().popAllExcept(LoginActivity.class);
        // Only AuthorizationLogin is reset. HttpConstants.Authorization, which checkUpdate sets,
        // is not touched here.
        HttpConstants.AuthorizationLogin = "";
    }

    public void postRestPwd(Context context, String phone, String code, String pwd, IMCallback callback) {
        Map<String, Object> map = new HashMap<>(5);
        map.put("mobile", phone);
        map.put("code", code);
        map.put("password", pwd);
        // The phone, verification code and new password go in one body through requestPublic.
        HttpRequests.requestPublic(context, POST_REST_PWD, JSON.toJSONString(map), true, callback);
    }

    /**
     * 修改用户信息
     */
    public void postUserInfo(Context context, String url, String gende, String userName, String sign, IMCallback callback) {
        Map<String, Object> map = new HashMap<>(6);
        map.put("userAvatar", url);
        // The avatar url goes under "userAvatar", and gende under "userGender".
        map.put("userGender", gende);
        map.put("userNick", userName);
        map.put("personalSignature", sign);
        HttpRequests.request(context, POST_USER_INFO, JSON.toJSONString(map), true, callback);
    }

    /**
     * 按类型获取代理
     */
    public void getProxyByType(Context context, int current, String userId, String type, boolean needCache, IMCallback callback) {
        Map<String, Object> map = new HashMap<>(9);
        map.put("current", current);
        // Pages of 20, sorted by id descending, filtered by the given userId and type.
        map.put("size", 20);
        map.put("userId", userId);
        map.put("type", type);
        map.put("sort", "id");
        map.put("isAsc", false);
        HttpRequests.request(context, GET_PROXY_BY_TYPE, JSON.toJSONString(map), true, needCache,callback);
    }

    /**
     * 推广入口
     */
    public void getPromotionRewardEntrance(Context context, int current, int size, boolean needCache, IMCallback callback) {
        Map<String, Object> map = new HashMap<>(7);
        map.put("current", current);
        map.put("isAsc", false);
        // queryParam is sent as an empty string, not omitted.
        map.put("queryParam", "");
        map.put("size", size);
        map.put("sort", "id");
        HttpRequests.request(context, PROMOTION_REWARD_ENTRANCE, JSON.toJSONString(map), true, needCache,callback);
    }

    /**
     * 用户报表
     */
    public void userReport(Context context, String userid, String startTime, String endTime, boolean needCache,IMCallback callback) {
        Map<String, Object> map = new HashMap<>(5);
        // userid is sent under "loginUserId".
        map.put("loginUserId", userid);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        HttpRequests.request(context, USER_REPORT, JSON.toJSONString(map), true, needCache, callback);
    }

    /**
     * 用户明细
     */
    public void getMoneyDetail(Context context, int type, int current, int size, IMCallback callback) {
        PageParamBillPageRequestBody pageParamBillPageRequestBody = new PageParamBillPageRequestBody();
        pageParamBillPageRequestBody.setAsc(false);
        pageParamBillPageRequestBody.setCurrent(current);
        pageParamBillPageRequestBody.setSize(size);
        // Sorted by createTime descending. The detail type goes in QueryParam.
        pageParamBillPageRequestBody.setSort("createTime");
        QueryParam queryParam = new QueryParam();
        queryParam.setType(type);
        pageParamBillPageRequestBody.setQueryParam(queryParam);
        HttpRequests.request(context,
                GET_MONEY_DETAIL, JSON.toJSONString(pageParamBillPageRequestBody), true, false,callback);
    }

    /**
     * 存款
     */
    public void intoMoney(Context context, double money, String order, IMCallback callback) {
        Map<String, Object> map = new HashMap<>(3);
        map.put("money", money);
        map.put("password", order);
        // The order argument is sent under the key "password", and both flags are true.
        HttpRequests.request(context, INTO_MONEY, JSON.toJSONString(map), true, true,callback);
    }

    /**
     * 收益报表
     */
    public void getEarningsReport(Context context, IMCallback callback) {
        // No body and both flags false.
        HttpRequests.request(context, EARNINGS_REPORT, null, false,false, callback);
    }

    /**
     * 自选群
     */
    public void getGroupSelectPage(Context context, int current, boolean needCache, IMCallback callback) {
        Map<String, Object> map = new HashMap<>(7);
        map.put("current", current);
        map.put("size", 20);
        map.put("isAsc", false);
        // queryParam is an empty string, as in getPromotionRewardEntrance.
        map.put("queryParam", "");
        map.put("sort", "id");
        HttpRequests.request(context, GROUP_SELECTPAGE, JSON.toJSONString(map), true, needCache,callback);
    }

    /**
     * 查询游戏详情
     */
    public void getGameListDetail(Context context,  int current,int size,int category, int parentType,int type, String startTime,String endTime,int parentId,int id, boolean needCache, IMCallback callback) {
        Map<String, Object> map = new HashMap<>(10);
        map.put("category", category);
        // The suffixes widen day strings into a full-day range: startTime starts at 00:00:00 and
        // endTime ends at 23:59:59.
        map.put("endTime", endTime+" 23:59:59");
        map.put("parentType", parentType);
        map.put("startTime", startTime+" 00:00:00");
        map.put("type", type);
        map.put("id", id);
        map.put("parentId", parentId);
        // The filters are nested under "queryParam" while paging stays outside. No sort key is
        // sent, unlike the other paged calls.
        Map<String, Object> map1 = new HashMap<>(6);
        map1.put("queryParam", map);
        map1.put("current", current);
        map1.put("isAsc", false);
        map1.put("size", size);
        HttpRequests.request(context, GAME_LIST_DETAIL, JSON.toJSONString(map1), true, needCache,callback);
    }

    /**
     * 修改邀请处理
     *
     * @param bean   邀请实体
     * @param input flag
     */

    public void updateInvite(Context context, GroupVerificationBean bean, int input, IMCallback callback) {
        // Copies the invitation's fields from the bean and adds opFlag, taken from input, to carry
        // the chosen action.
        Map<String, Object> inviteReq = new HashMap<>(14);
        inviteReq.put("createTime", bean.getCreateTime());
        inviteReq.put("groupId", bean.getGroupId());
        inviteReq.put("groupImg", bean.getGroupImg());
        inviteReq.put("groupName", bean.getGroupName());
        inviteReq.put("groupOfficeFlag", bean.getGroupOfficeFlag());
        inviteReq.put("groupType", bean.getGroupType());
        inviteReq.put("id", bean.getId());
        inviteReq.put("message", bean.getMessage());
        inviteReq.put("opFlag", input);
        inviteReq.put("userId", bean.getUserId());
        HttpRequests.request(context, GROUPINVITE_UPDATEINVITE,
                JSON.toJSONString(inviteReq), true, true,callback);
    }

    /**
     * 注册
     */
    public void register(Context context, HashMap<String, Object> map, IMCallback callback) {
        // The caller supplies the whole registration map; it goes out through requestPublic.
        HttpRequests.requestPublic(context, NEW_REGISTER, JSON.toJSONString(map), true, callback);
    }

    /**
     * 登录
     *
     * @param phone    用户号码
     * @param password 密码
     */
    public void login(final Context context, HashMap<String, Object> map, String phone, String password, final IMCallback listener) {
        // The caller builds the request map. phone and password are used only for storing them
        // after success.
        HttpRequests.requestDirect(context, NEW_LOGIN, JSON.toJSONString(map), true, false, new SimpleCallBack<Login>() {
            @Override
            public void onSuccess(Login login) {
                if (login != null) {
                    // The new access token is stored in HttpConstants before the ImToken and
                    // user-info requests are issued below.
                    HttpConstants.AuthorizationLogin = login.getAccess_token();
                    AppState.userId = login.getUserId();
                    // The storage path is the user id as text, e.g. user id 1024 gives "1024".
                    AppState.storagePath = String.valueOf(AppState.userId);
                    SharedPrefs sharePf = new SharedPrefs("user_info");
                    sharePf.put(context, "userId", AppState.userId);
                    sharePf.put(context, "phone", phone);
                    // The password is persisted with the other session data; logout later resets
                    // this key to "".
                    sharePf.put(context, "password", password);
                    sharePf.put(context, "authorization", HttpConstants.AuthorizationLogin);//access_token
                    sharePf.put(context, "accessToken", login.getAccess_token());
                    sharePf.put(context, "public_key", login.getPublic_key());
                    HttpConstants.USERNAME = phone;
                    AppState.publicKey = login.getPublic_key();
                    // Clears the re-login marker now that a fresh token is stored.
                    AppState.needsRelogin = false;
                    // requestImToken is not awaited. The caller's success waits for getUserInfo
                    // instead, so a login whose profile fetch fails is reported as a failure and a
                    // toast is shown.
                    requestImToken(context);
                    getUserInfo(context, false, new SimpleCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            if (listener != null) {
                                // Success carries null; the session data is already in AppState
                                // and preferences.
                                listener.onSuccess(null);
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            ToastUtils.showToast(error);
                            if (listener != null) {
                                listener.onFailure(error);
                            }
                        }
                    });
                } else {
                    if (listener != null) {
                        // A null response is treated as a failed login with a fixed message.
                        listener.onFailure("登录失败");
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (listener != null) {
                    listener.onFailure(error);
                }
            }
        });
    }

    public void robContinue(Context context, String bonusType, String id, IMCallback listener) {
        Map<String, Object> map = new HashMap<>(5);
        map.put("chatId", id);
        map.put("userId", AppState.userId);
        map.put("money", bonusType);
        HttpRequests.request(context, ROB_CONTINUE, JSON.toJSONString(map), true, listener);
    }


    /**
     * 庄家发包
     */
    public void sendBinkerPackage(Context context, String id, IMCallback listener) {
        // Sends the chat id and the current AppState.userId.
        Map<String, Object> map = new HashMap<>(3);
        map.put("chatId", id);
        map.put("userId", AppState.userId);
        HttpRequests.request(context, BINKER_SEND_PACKAGE, JSON.toJSONString(map), true, listener);
    }

    /**
     * 游戏投注记录
     *
     * @param id    游戏id
     * @param type  子类型
     * @param page  页码
     */
    public void getGameBettingRecords(Context context, int page, String id, String type, IMCallback callback) {
        // Same body as getPeriodsRecords: IdBean under "queryParam", page size 20 and ascending id
        // sort. Only the endpoint differs.
        Map<String, Object> map = new HashMap<>(9);
        IdBean query = new IdBean();
        query.setId(id);
        query.setType(type);
        map.put("queryParam", query);
        map.put("current", page);
        map.put("size", 20);
        map.put("userId", AppState.userId);
        map.put("sort", "id");
        map.put("isAsc", true);
        HttpRequests.request(context, BETTING_RECODES, JSON.toJSONString(map), true, callback);
    }

    /**
     * 建群
     *
     * @param input   游戏类型
     */
    public void createGroup(Context context, int input, HashMap<String, Object> map, IMCallback callback) {
        // input selects the create endpoint. Unlike updateGroup, 0 maps to CREATE_GROUP_FULI here.
        // Values not listed leave url null, which is passed to request unchanged.
        String url = null;
        switch (input) {
            case 1:
                url = CREATE_GROUP_SAOLEI;
                break;
            case 4:
                url = CREATE_GROUP_QIANGZHUANG;
                break;
            case 2:
                url = CREATE_GROUP_NIUNIU;
                break;
            case 5:
                url = CREATE_GROUP_ERBAGANG;
                break;
            case 0:
                url = CREATE_GROUP_FULI;
                break;
            case 8:
                url = CREATE_GROUP_TWO_NIUNIU;
                break;
        }
        HttpRequests.request(context, url, JSON.toJSONString(map), true, callback);
    }


}
