package com.lormevio.qq.websocket.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.qq.websocket.time.WebSocketMessages;
import com.lormevio.wuxing173.R;

/**
 * Row for a text message (item_web_message_text): the time label, and a left (others) and a
 * right (own) side each with avatar and text bubble.
 */
public class TextViewHolder extends RecyclerView.ViewHolder {
  public TextView timeView;

  public View leftContainer;
  public ImageView leftAvatar;
  public TextView leftName;
  public TextView leftText;

  public View rightContainer;
  public ImageView rightAvatar;
  public TextView rightText;

  public TextViewHolder(@NonNull View itemView) {
    super(itemView);
    timeView = itemView.findViewById(R.id.rc_time);

    leftAvatar = itemView.findViewById(io.rong.imkit.R.id.rc_left);
    rightAvatar = itemView.findViewById(io.rong.imkit.R.id.rc_right);

    leftContainer = itemView.findViewById(R.id.rl_container_left);
    leftName = itemView.findViewById(R.id.rc_name_left);
    leftText = itemView.findViewById(R.id.mTv1);

    rightContainer = itemView.findViewById(R.id.rl_container_right);
    rightText = itemView.findViewById(R.id.mTv2);
  }

  /**
   * Hint-only mode (a refused or failed send): the hint takes the centred time label and both
   * bubbles are hidden. A later normal bind sets the label back through the time.
   */
  public void bindHint(TextViewHolder holder, String hintMsg) {
    WebSocketMessages.setViewVisible(holder.timeView, true);
    holder.timeView.setText(hintMsg);
    WebSocketMessages.setViewVisible(holder.leftContainer, false);
    WebSocketMessages.setViewVisible(holder.rightContainer, false);
  }
}
