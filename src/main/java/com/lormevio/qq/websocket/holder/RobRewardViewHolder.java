/*
 * Holds the single text view of a centred prize-report row and puts the given content into it on
 * each bind.
 */
package com.lormevio.qq.websocket.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lormevio.wuxing173.R;

/**
 * Centred line of a rob-banker prize report (message type "12", item_web_message_rob_reward).
 */
public class RobRewardViewHolder extends RecyclerView.ViewHolder {
  private TextView contentView;

  public RobRewardViewHolder(@NonNull View itemView) {
    super(itemView);
    contentView = itemView.findViewById(R.id.mTv1);
  }

  /**
   * Shows the content as given, with no parsing or formatting.
   */
  public void bind(String content) {
    contentView.setText(content);
  }
}
