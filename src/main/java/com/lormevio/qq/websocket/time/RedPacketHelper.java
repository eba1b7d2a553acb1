package com.lormevio.qq.websocket.time;

import android.content.Context;
import android.content.Intent;

import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.WebRedPackageType;
import com.lormevio.qq.database.WebSendMessage;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.ui.activity.group_meaasge.CowBankPacketDetailActivity;
import com.lormevio.qq.ui.activity.group_meaasge.CowUserPacketDetailActivity;
import com.lormevio.qq.ui.activity.group_meaasge.RedPacketDetailActivity;

import java.lang.ref.WeakReference;

/**
 * Opens the red packets of a chat. Opening grabs the packet (RED_GRAB); on success the message
 * gets status "2" (opened), the listener redraws the row and the packet's detail screen opens.
 * The flag and the two strings after the packet are what the row hands on: whether the packet is
 * the user's own, the sender's nick and avatar.
 */
public class RedPacketHelper {

    public interface OnRedPacketListener {
        void onRedPacketOpened(int position);
    }

    /**
     * The banker-versus-players result of a 牛牛 packet.
     */
    public static void showNiuNiuReward(Context context, boolean isSelf, String redId) {
        startDetail(context, CowBankPacketDetailActivity.class, redId, false);
    }

    public static void showOpenedRedPacket(Context context, String redId) {
        startDetail(context, RedPacketDetailActivity.class, redId, true);
    }

    /**
     * 牛牛 packets (types 2 and 8): the sender sees the banker's view, the others their own.
     */
    public static void showOpenedSpecialRedPacket(Context context, boolean isSelf, String redId) {
        startDetail(context, isSelf ? CowBankPacketDetailActivity.class : CowUserPacketDetailActivity.class, redId, true);
    }

    public static void openRedPacket(WeakReference<Context> contextRef, WebRedPackageType packet, boolean isSelf,
                                     String nick, String avatar, WebSendMessage message,
                                     OnRedPacketListener listener, int position, String type) {
        grab(contextRef, packet, message, listener, position, () -> showOpenedRedPacket(contextRef.get(), packet.getRedpacketId()));
    }

    public static void openSpecialRedPacket(WeakReference<Context> contextRef, WebRedPackageType packet, boolean isSelf,
                                            String nick, String avatar, WebSendMessage message,
                                            OnRedPacketListener listener, int position) {
        grab(contextRef, packet, message, listener, position, () -> showOpenedSpecialRedPacket(contextRef.get(), isSelf, packet.getRedpacketId()));
    }

    private static void grab(WeakReference<Context> contextRef, WebRedPackageType packet, WebSendMessage message,
                             OnRedPacketListener listener, int position, Runnable showDetail) {
        Context context = contextRef.get();
        if (context == null || packet == null) {
            return;
        }
        ApiClient.getInstance().grabRedPacket(context, packet.getRedpacketId(), new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                message.setStatus("2");
                if (listener != null) {
                    listener.onRedPacketOpened(position);
                }
                showDetail.run();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * RED_ID and IS_GRAB are the extras the three detail screens read.
     */
    private static void startDetail(Context context, Class<?> screen, String redId, boolean isGrab) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, screen);
        intent.putExtra("RED_ID", redId);
        intent.putExtra("IS_GRAB", isGrab);
        context.startActivity(intent);
    }
}
