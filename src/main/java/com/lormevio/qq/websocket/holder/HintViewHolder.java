/*
 * Renders a hint row from a JSON string. bind parses it with fastjson into a HintMsg, and showHint
 * picks a style from the message type. bindTexts then spreads up to four message lines over four
 * TextViews and sets the icon visibility and the background. Any parse or bind failure ends in
 * reset, so a recycled holder never keeps the previous message's text.
 */
package com.lormevio.qq.websocket.holder;

import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lormevio.qq.core.App;
import com.lormevio.qq.websocket.bean.HintMsg;
import com.lormevio.wuxing173.R;

import java.util.List;

public class HintViewHolder extends RecyclerView.ViewHolder {

  /**
   * Colour ints are resolved once per holder from the application context. applyTextColor uses
   * white for the first line in the default style and accent for type 10.
   */
  @ColorInt private int whiteColor;
  @ColorInt private int accentColor;

  public LinearLayout contentLayout;
  public ImageView iconView;
  public TextView text1;
  public TextView text2;
  public TextView text3;
  public TextView text4;
  public TextView timeView;

  public HintViewHolder(@NonNull View itemView) {
    super(itemView);
    contentLayout = itemView.findViewById(R.id.mLlContent);
    iconView = itemView.findViewById(R.id.mImageView);
    text1 = itemView.findViewById(R.id.mTv1);
    text2 = itemView.findViewById(R.id.mTv2);
    text3 = itemView.findViewById(R.id.mTv3);
    text4 = itemView.findViewById(R.id.mTv4);
    timeView = itemView.findViewById(R.id.rc_time);

    whiteColor = ContextCompat.getColor(App.appContext, com.just.agentweb.R.color.white);
    int grayColor = ContextCompat.getColor(App.appContext, R.color.color99);
    accentColor = ContextCompat.getColor(App.appContext, com.ralvero.http.R.color.colorAccent);
  }

  /**
   * If parsing throws, or yields null so that the getMsg call throws, the catch below resets the
   * row.
   */
  public void bind(String content) {
    try {
      HintMsg hintMsg = JSON.parseObject(content, HintMsg.class);
      showHint(hintMsg.getMsg(), hintMsg.getType());
    } catch (Exception e) {
      e.printStackTrace();
      reset();
    }
  }

  /**
   * Exceptions thrown here, such as from a null message list, are caught by this catch and the row
   * falls back to reset().
   */
  private void showHint(List<String> msgList, int type) {
    try {
      switch (type) {
        // Every type except 10 lands here. Placing default before case 10 does not change which
        // branch matches.
        default:
          bindTexts(msgList, View.GONE, true);
          applyTextColor(whiteColor, whiteColor, whiteColor, whiteColor);
          break;
        case 10:
          // type 10 shows the red packet icon with an accent-coloured first line
          bindTexts(msgList, View.VISIBLE, true);
          applyTextColor(accentColor, whiteColor, whiteColor, whiteColor);
          iconView.setImageResource(R.drawable.ic_qz_redpackeage);
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
      reset();
    }
  }

  private void bindTexts(List<String> msgList, int iconVisible, boolean showBackground) {
    // Every branch writes all four views, which clears stale text on a reused row. Items past the
    // fourth are ignored. For example, ["A","B","C"] gives "A", " B", " C" and "", with a leading
    // space separating each later line.
    final int size = msgList.size();
    if (size == 0) {
      text1.setText("");
      text2.setText("");
      text3.setText("");
      text4.setText("");
    } else if (size == 1) {
      text1.setText(msgList.get(0));
      text2.setText("");
      text3.setText("");
      text4.setText("");
    } else if (size == 2) {
      text1.setText(msgList.get(0));
      text2.setText(" " + msgList.get(1));
      text3.setText("");
      text4.setText("");
    } else if (size == 3) {
      text1.setText(msgList.get(0));
      text2.setText(" " + msgList.get(1));
      text3.setText(" " + msgList.get(2));
      text4.setText("");
    } else {
      text1.setText(msgList.get(0));
      text2.setText(" " + msgList.get(1));
      text3.setText(" " + msgList.get(2));
      text4.setText(" " + msgList.get(3));
    }
    // Icon visibility and background are set on every bind, so a recycled row never keeps the
    // previous style.
    iconView.setVisibility(iconVisible);
    if (showBackground) {
      contentLayout.setBackgroundResource(R.drawable.bg_gray_hint);
    } else {
      contentLayout.setBackground(null);
    }
  }

  // only the first line is tinted; the other colours are ignored
  private void applyTextColor(
      @ColorInt int color1, @ColorInt int color2, @ColorInt int color3, @ColorInt int color4) {
    text1.setTextColor(color1);
  }

  /**
   * Fallback for unparseable content. It drops the background, hides the icon and blanks all four
   * text lines.
   */
  private void reset() {
    contentLayout.setBackground(null);
    iconView.setVisibility(View.GONE);
    text1.setText("");
    text2.setText("");
    text3.setText("");
    text4.setText("");
  }
}
