/*
 * Binds a money row on one of two sides. It goes on the right when the JSON's userId equals
 * AppState.userId, otherwise on the left with the sender's nick, avatar and tap handlers. bind
 * reads money and userId from the content string. It routes type "10" to bindBanner, which shows
 * the amount plus a fixed suffix in small text without a shadow. Any other type goes to
 * bindRobAmount, which picks the text size and background from the amount's character count. Each
 * branch shows one container and hides the other, so a reused holder switches sides correctly.
 */
package com.lormevio.qq.websocket.holder;

import android.graphics.Typeface;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvero.uikit.round.RoundedImageView;
import com.lormevio.qq.core.App;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.database.WebSendMessage;
import com.lormevio.qq.adapter.WebMessageAdapter;
import com.lormevio.qq.ui.widget.ImageLoader;
import com.lormevio.qq.websocket.time.WebSocketMessages;
import com.lormevio.wuxing173.R;

public class RobViewHolder extends RecyclerView.ViewHolder {
  public TextView timeView;

  public ImageView leftAvatar;
  public ImageView rightAvatar;

  public RelativeLayout leftContainer;
  public TextView leftName;
  public RoundedImageView leftImage;
  public TextView leftMoney;

  public RelativeLayout rightContainer;
  public RoundedImageView rightImage;
  public TextView rightMoney;

  /**
   * Loaded from the asset once per holder instance, not shared between holders. It is applied to
   * the money views on every bind.
   */
  Typeface typeface =
      Typeface.createFromAsset(App.appContext.getAssets(), "fzchsj.ttf"); // 字体样式在这里

  public RobViewHolder(@NonNull View itemView) {
    super(itemView);
    timeView = itemView.findViewById(R.id.rc_time);

    leftAvatar = itemView.findViewById(io.rong.imkit.R.id.rc_left);
    rightAvatar = itemView.findViewById(io.rong.imkit.R.id.rc_right);
    TextView titleView = itemView.findViewById(io.rong.imkit.R.id.rc_title);

    leftContainer = itemView.findViewById(R.id.rl_container_left);
    leftName = itemView.findViewById(R.id.rc_name_left);
    leftImage = itemView.findViewById(R.id.rc_content_img_left);
    leftMoney = itemView.findViewById(R.id.mTvMoneyLeft);

    rightContainer = itemView.findViewById(R.id.rl_container_right);
    rightImage = itemView.findViewById(R.id.rc_content_img_right);
    rightMoney = itemView.findViewById(R.id.mTvMoneyRight);
  }

  /**
   * The money parameter carries the whole JSON content, not just the amount. A missing money field
   * makes length() throw. The catch only logs and does not reset any views.
   */
  public void bind(
      String money,
      WebSendMessage webSendMessage,
      String type,
      WebMessageAdapter.MessageClickListener listener) {
    try {
      JSONObject jsonObject = JSON.parseObject(money);
      String moneyStr = jsonObject.getString("money");

      int moneyLength = moneyStr.length();
      // Compared as strings; getString converts a numeric userId in the JSON to text, so it still
      // matches. A missing userId gives null, which never equals and falls to the left side.
      boolean isSend =
          TextUtils.equals(
              jsonObject.getString("userId"), String.valueOf(AppState.userId)); // isSend判断是不是用户发送的

      // type is compared as a string, so null or any value other than "10" takes the amount
      // layout.
      if (TextUtils.equals("10", type)) {
        bindBanner(isSend, moneyLength, moneyStr, webSendMessage, listener);
      } else {
        bindRobAmount(isSend, moneyLength, moneyStr, webSendMessage, listener);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void bindRobAmount(
      boolean isSend,
      int moneyLength,
      String money,
      WebSendMessage webSendMessage,
      WebMessageAdapter.MessageClickListener listener) {
    if (isSend) {
      // 发送
      WebSocketMessages.setViewVisible(rightContainer, true);
      WebSocketMessages.setViewVisible(leftContainer, false);

      // Uri.parse throws on a null avatar string, as does a null user, and bind's catch absorbs
      // the failure.
      ImageLoader.loadUri(
          rightAvatar.getContext(),
          Uri.parse(webSendMessage.getUser().getAvatar()),
          io.rong.imkit.R.drawable.rc_ic_def_coversation_portrait,
          rightAvatar);

      rightMoney.setTypeface(typeface);
      rightMoney.setText(money);
      // Radius 1 and dy 10 cast a shadow below the digits. bindBanner zeroes the shadow, so it
      // must be set on every bind when a holder is reused from a banner row.
      rightMoney.setShadowLayer(
          1,
          0,
          10,
          ContextCompat.getColor(App.appContext, R.color.color_40000000)); // 添加阴影。。。。

      // Text size shrinks with the character count of the amount string: 1 → 60dp, 2 → 50dp, 3 or
      // more → 40dp, each with its own background. "1.5" counts as 3 characters.
      if (moneyLength == 1) {
        rightMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 60);
        rightImage.setBackgroundResource(R.drawable.ic_rob_gewei);
      } else if (moneyLength == 2) {
        rightMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
        rightImage.setBackgroundResource(R.drawable.ic_rob_shiwei);
      } else if (moneyLength == 3) {
        rightMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
        rightImage.setBackgroundResource(R.drawable.ic_rob_qianwei);
      } else {
        // Four or more characters, such as "12.5", keep 40dp but switch to a fourth background.
        rightMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
        rightImage.setBackgroundResource(R.drawable.ic_rob_wanwei);
      }
    } else {
      // 接收
      WebSocketMessages.setViewVisible(rightContainer, false);
      WebSocketMessages.setViewVisible(leftContainer, true);

      // The sender's nick is shown only on the left side; the right side has no name view.
      leftName.setText(webSendMessage.getUser().getNick());
      ImageLoader.loadUri(
          leftAvatar.getContext(),
          Uri.parse(webSendMessage.getUser().getAvatar()),
          io.rong.imkit.R.drawable.rc_ic_def_coversation_portrait,
          leftAvatar);
      // Tap and long-press on the sender's avatar pass the whole message to the click listener.
      // Long-press returns true so the event is consumed.
      leftAvatar.setOnClickListener(
          (v) -> {
            if (listener != null) {
              listener.onItemClick(webSendMessage);
            }
          });
      leftAvatar.setOnLongClickListener(
          (v) -> {
            if (listener != null) {
              listener.onItemLongClick(webSendMessage);
            }
            return true;
          });

      leftMoney.setTypeface(typeface);
      leftMoney.setText(money);
      leftMoney.setShadowLayer(
          1,
          0,
          10,
          ContextCompat.getColor(App.appContext, R.color.color_40000000)); // 添加阴影。。。。

      // Same length-to-size table as the right side, applied to the left views.
      if (moneyLength == 1) {
        leftMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 60);
        leftImage.setBackgroundResource(R.drawable.ic_rob_gewei);
      } else if (moneyLength == 2) {
        leftMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
        leftImage.setBackgroundResource(R.drawable.ic_rob_shiwei);
      } else if (moneyLength == 3) {
        leftMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
        leftImage.setBackgroundResource(R.drawable.ic_rob_qianwei);
      } else {
        leftMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
        leftImage.setBackgroundResource(R.drawable.ic_rob_wanwei);
      }
    }
  }

  private void bindBanner(
      boolean isSend,
      int moneyLength,
      String money,
      WebSendMessage webSendMessage,
      WebMessageAdapter.MessageClickListener listener) {
    if (isSend) {
      // 发送
      WebSocketMessages.setViewVisible(rightContainer, true);
      WebSocketMessages.setViewVisible(leftContainer, false);

      ImageLoader.loadUri(
          rightAvatar.getContext(),
          Uri.parse(webSendMessage.getUser().getAvatar()),
          io.rong.imkit.R.drawable.rc_ic_def_coversation_portrait,
          rightAvatar);

      rightMoney.setTypeface(typeface);
      // The amount gets a fixed suffix, and the text size is 14dp whatever the amount's length.
      rightMoney.setText(money + "抢庄");
      // Zero radius and offsets remove the shadow that a previous rob-amount bind may have left on
      // this reused view.
      rightMoney.setShadowLayer(
          0, 0, 0, ContextCompat.getColor(App.appContext, com.just.agentweb.R.color.white));
      rightMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
      // Banner rows use one background per side instead of the length-based ones.
      rightImage.setBackgroundResource(R.drawable.ic_rob_right);

    } else {
      // 接收
      WebSocketMessages.setViewVisible(rightContainer, false);
      WebSocketMessages.setViewVisible(leftContainer, true);

      leftName.setText(webSendMessage.getUser().getNick());
      ImageLoader.loadUri(
          leftAvatar.getContext(),
          Uri.parse(webSendMessage.getUser().getAvatar()),
          io.rong.imkit.R.drawable.rc_ic_def_coversation_portrait,
          leftAvatar);
      leftAvatar.setOnClickListener(
          (v) -> {
            if (listener != null) {
              listener.onItemClick(webSendMessage);
            }
          });
      leftAvatar.setOnLongClickListener(
          (v) -> {
            if (listener != null) {
              listener.onItemLongClick(webSendMessage);
            }
            return true;
          });

      leftMoney.setTypeface(typeface);
      leftMoney.setText(money + "抢庄");
      leftMoney.setShadowLayer(
          0, 0, 0, ContextCompat.getColor(App.appContext, com.just.agentweb.R.color.white));
      leftMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
      leftImage.setBackgroundResource(R.drawable.ic_rob_left);
    }
  }
}
