/*
 * Holds the views of one bank-style message row in a RecyclerView. They are looked up once by id
 * in the constructor, so an adapter can fill them on each bind without calling findViewById again.
 */
package com.lormevio.qq.websocket.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.wuxing173.R;

public class BankViewHolder extends RecyclerView.ViewHolder {
  public TextView timeView;

  public TextView backgroundText;
  public TextView detailsText;
  public TextView bankText;
  public TextView userText;
  public ImageView bankLogo;
  public TextView bankNameText;
  public TextView bankScoreText;

  /**
   * A field stays null if the inflated layout lacks its id, so the layout passed in must contain
   * all eight ids.
   */
  public BankViewHolder(@NonNull View itemView) {
    super(itemView);
    timeView = itemView.findViewById(R.id.rc_time);
    backgroundText = itemView.findViewById(R.id.tv_nn_background);
    detailsText = itemView.findViewById(R.id.tv_details);
    bankText = itemView.findViewById(R.id.tv_bank);
    userText = itemView.findViewById(R.id.tv_user);
    bankLogo = itemView.findViewById(R.id.iv_bank_logo);
    bankNameText = itemView.findViewById(R.id.tv_bank_name);
    bankScoreText = itemView.findViewById(R.id.tv_bank_score);

  }

}
