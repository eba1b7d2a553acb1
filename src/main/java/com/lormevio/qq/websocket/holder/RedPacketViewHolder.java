package com.lormevio.qq.websocket.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.qq.adapter.WebMessageAdapter;
import com.lormevio.qq.bean.WebRedPackageType;
import com.lormevio.qq.database.WebSendMessage;
import com.lormevio.wuxing173.R;

/**
 * Row for a red packet (message type "6", item_web_message_redpacket). The content is the packet
 * as JSON with its "redpacketId" and its "type"; a tap on the bubble reports the packet with that
 * type to the listener, which opens it or shows its details.
 */
public class RedPacketViewHolder extends RecyclerView.ViewHolder {
  public TextView timeView;

  public View leftContainer;
  public ImageView leftAvatar;
  public TextView leftName;
  public View leftPacket;
  public TextView leftText;

  public View rightContainer;
  public ImageView rightAvatar;
  public View rightPacket;
  public TextView rightText;

  public RedPacketViewHolder(@NonNull View itemView) {
    super(itemView);
    timeView = itemView.findViewById(R.id.rc_time);

    leftAvatar = itemView.findViewById(io.rong.imkit.R.id.rc_left);
    rightAvatar = itemView.findViewById(io.rong.imkit.R.id.rc_right);

    leftContainer = itemView.findViewById(R.id.rl_container_left);
    leftName = itemView.findViewById(R.id.rc_name_left);
    leftPacket = itemView.findViewById(R.id.rc_content_img_left);
    leftText = itemView.findViewById(R.id.mTvMoneyLeft);

    rightContainer = itemView.findViewById(R.id.rl_container_right);
    rightPacket = itemView.findViewById(R.id.rc_content_img_right);
    rightText = itemView.findViewById(R.id.mTvMoneyRight);
  }

  /**
   * Fills the bubble of the side the adapter shows. Status "2" means this user opened the packet
   * already; it is drawn faded. Content that does not parse leaves the bubble without a tap.
   */
  public void bind(
      RedPacketViewHolder holder,
      WebSendMessage message,
      WebMessageAdapter.MessageActionListener listener,
      int position,
      boolean isSelf) {
    View packetView = isSelf ? holder.rightPacket : holder.leftPacket;
    TextView textView = isSelf ? holder.rightText : holder.leftText;
    boolean opened = "2".equals(message.getStatus());
    textView.setText(opened ? "红包已领取" : "恭喜发财，大吉大利");
    packetView.setAlpha(opened ? 0.6f : 1f);
    packetView.setOnClickListener(null);
    try {
      JSONObject content = JSON.parseObject(message.getContent());
      WebRedPackageType packet = content.toJavaObject(WebRedPackageType.class);
      String type = String.valueOf(content.getIntValue("type"));
      String nick = message.getUser() != null ? message.getUser().getNick() : "";
      String avatar = message.getUser() != null ? message.getUser().getAvatar() : "";
      packetView.setOnClickListener(
          v -> {
            if (listener != null) {
              listener.onRedPacketAction(
                  message.getMsgType(), type, position, packet, null, isSelf, nick, avatar, message);
            }
          });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
