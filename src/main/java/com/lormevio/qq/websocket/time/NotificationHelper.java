/*
 * Builds and posts a system notification for one incoming message. Its title is the sender's nick,
 * or the app name when there is no user or nick, and its text is the preview that fillShowContent
 * writes into a MsgItem. Each call also raises the shared badge counter in AppState by one and
 * writes it to the launcher badge. The counter keeps growing with every message until something
 * else resets it.
 */
package com.lormevio.qq.websocket.time;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.lormevio.qq.bean.MsgItem;
import com.lormevio.qq.core.App;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.database.WebSendMessage;
import com.lormevio.qq.tools.AppUtils;
import com.lormevio.qq.ui.activity.AppMainActivity;
import com.lormevio.wuxing173.R;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * System notification for an incoming private message: sender and preview text, one notification
 * per chat, opening the main screen. The app badge counts them until the app comes back to the
 * front (WebSocketMessageHandler resets both).
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "message";

    public static void showNotification(WebSendMessage message) {
        Context context = App.appContext;
        // From Android O on, a notification needs a channel, so the high-importance "message"
        // channel is set up before posting; older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppUtils.createNotificationChannel2(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_HIGH);
        }
        MsgItem preview = new MsgItem();
        WebSocketMessages.fillShowContent(preview, message);
        String title = message.getUser() != null && message.getUser().getNick() != null
                ? message.getUser().getNick() : context.getString(R.string.app_name);

        Intent intent = new Intent(context, AppMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every such notification share one
        // PendingIntent that is updated in place, and FLAG_IMMUTABLE stops the holder from
        // altering the intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_friends_msg)
                .setContentTitle(title)
                .setContentText(preview.getShowContent())
                .setWhen(message.getCreateTime() != null ? message.getCreateTime() : System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // The "close all voice" setting keeps the notification silent.
        if (!AppState.closeAllVoice) {
            builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is the hash of the chat id, so a second message from the same chat replaces that
        // chat's notification instead of adding one; a null chat id becomes the string "null" and
        // still gives one fixed id.
        manager.notify(String.valueOf(message.getChatId()).hashCode(), builder.build());

        // The badge counts messages, not notifications: three messages in one chat leave one
        // notification but a badge of 3.
        AppState.badgeCount++;
        ShortcutBadger.applyCount(context, AppState.badgeCount);
    }
}
