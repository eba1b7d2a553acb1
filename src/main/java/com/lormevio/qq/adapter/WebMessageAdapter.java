/*
 * Feeds a RecyclerView chat list from an in-memory list of WebSendMessage objects, picking one of
 * seven holder classes from each message's string type and, for sender-based types, drawing the
 * signed-in user's messages on the right and everyone else's on the left. Data enters through
 * setData, prependMessages, addMessage, addMessages, upsertMessage and replaceMessage, which keep
 * the messageIds set in step with the list so each id appears once. Most of them patch the
 * sender's nick and avatar through fillUserInfo, which fills userCache from the local member
 * database or the signed-in account; updateUser overwrites both the cache and the listed messages.
 * onBindViewHolder routes avatar, text, retry and details taps to the two listener interfaces, and
 * bindTime shows a time header only when a message is more than five minutes after the one before
 * it.
 */
package com.lormevio.qq.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lormevio.qq.bean.SkUserBaseinfoModel;
import com.lormevio.qq.bean.WebNiuNiuRewardInfo;
import com.lormevio.qq.bean.WebRedPackageType;
import com.lormevio.qq.core.App;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.database.MemberInfo;
import com.lormevio.qq.database.WebSendMessage;
import com.lormevio.qq.database.WebUser;
import com.lormevio.qq.ui.widget.ImageLoader;
import com.lormevio.qq.websocket.CreateTimeComparator;
import com.lormevio.qq.websocket.holder.HintViewHolder;
import com.lormevio.qq.websocket.holder.RobViewHolder;
import com.lormevio.qq.websocket.holder.ImageViewHolder;
import com.lormevio.qq.websocket.holder.BankViewHolder;
import com.lormevio.qq.websocket.holder.RedPacketViewHolder;
import com.lormevio.qq.websocket.holder.RobRewardViewHolder;
import com.lormevio.qq.websocket.holder.TextViewHolder;
import com.lormevio.qq.websocket.time.TimeFormatter;
import com.lormevio.wuxing173.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WebMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Sender id that counts as "me"; onBindViewHolder and isSelf compare each message's user id
     * against it to choose the right-hand layout.
     */
    private String selfId;
    private Context context;
    private MessageActionListener actionListener;
    private MessageClickListener clickListener;
    /**
     * Backing list for every position the adapter reports. setData replaces this reference with
     * the caller's own list, so later adds and removes change that list too.
     */
    private List<WebSendMessage> messages = new ArrayList<>();
    private Set<String> messageIds = new HashSet<>();//直接用消息id来防止重复
    /**
     * Per-user nick and avatar keyed by user id. A key mapped to null records that no source had
     * data, so fillUserInfo skips the database query for that id next time.
     */
    private HashMap<String, WebUser> userCache = new HashMap<>();

    /** niu reward result icon **/
    private int[] cowIcons = new int[]{
            R.drawable.ic_cow_0, R.drawable.ic_cow_1, R.drawable.ic_cow_2,
            R.drawable.ic_cow_3, R.drawable.ic_cow_4, R.drawable.ic_cow_5,
            R.drawable.ic_cow_6, R.drawable.ic_cow_7, R.drawable.ic_cow_8,
            R.drawable.ic_cow_9, R.drawable.ic_cow_10};

    /**
     * Only stores the values; listeners are attached later through setActionListener and
     * setClickListener, and until then every callback site checks for null and does nothing.
     */
    public WebMessageAdapter(String selfId, Context context) {
        this.selfId = selfId;
        this.context = context;
    }

    /**
     * Builds a detached WebUser for the cache; used only by cacheUser, which updateUser calls.
     */
    private WebUser buildUser(String userId, String avatar, String nick) {
        WebUser user = new WebUser();
        user.setNick(nick);
        user.setAvatar(avatar);
        user.setUserId(userId);
        return user;
    }

    /**
     * 综合两种数据来源填充用户信息
     */
    private void fillUserInfo(WebSendMessage webSendMessage) {
        // Messages with no user, or with an empty nick, are left exactly as received and never
        // reach the cache or the database.
        if (webSendMessage.getUser() == null ||
                TextUtils.isEmpty(webSendMessage.getUser().getNick())) {
            return;
        }
        String userId = webSendMessage.getUser().getUserId();
        String nick = webSendMessage.getUser().getNick();
        String avatar = webSendMessage.getUser().getAvatar();

        // Cache hit: copies the cached avatar and nick onto the message where they differ. If the
        // cached value is null (a user with no known data), the message keeps what it arrived
        // with.
        if (userCache.containsKey(userId)) {
            final WebUser user = userCache.get(userId);
            if (user != null) {
                if (!TextUtils.equals(user.getAvatar(), avatar)) {
                    webSendMessage.getUser().setAvatar(user.getAvatar());
                }
                if (!TextUtils.equals(user.getNick(), nick)) {
                    webSendMessage.getUser().setNick(user.getNick());
                }
            }
        } else {
            // Cache miss: looks the sender up in the member table, scoped to the signed-in account
            // id turned into a string. This runs on whatever thread calls the public add methods.
            final MemberInfo memberInfo = App.database.memberDao().findMember(userId, "" + AppState.userId);
            if (memberInfo != null) {
                // The database record wins over the message's own fields, and it is cached so
                // later messages from the same sender take the hit branch above.
                userCache.put(userId, memberInfo.getUser());
                if (!TextUtils.equals(memberInfo.getUser().getAvatar(), avatar)) {
                    webSendMessage.getUser().setAvatar(memberInfo.getUser().getAvatar());
                }
                if (!TextUtils.equals(memberInfo.getUser().getNick(), nick)) {
                    webSendMessage.getUser().setNick(memberInfo.getUser().getNick());
                }
            } else if (TextUtils.equals(userId, "" + AppState.userId) && AppState.userInfo != null
                    && AppState.userInfo.getAvatar() != null
            ) {
                // Fallback for the signed-in user's own messages when the member table has no row:
                // only the avatar is copied onto the message, while the cache entry also takes the
                // account's nick.
                SkUserBaseinfoModel user = AppState.userInfo;
                if (user != null) {
                    if (!TextUtils.equals(user.getAvatar(), avatar)) {
                        webSendMessage.getUser().setAvatar(user.getAvatar());
                    }
                    // Builds a WebUser from the account info so later messages from the same id
                    // are patched from the cache rather than by repeating this branch.
                    WebUser webUser = new WebUser();
                    webUser.setNick(user.getNick());
                    webUser.setAvatar(user.getAvatar());
                    webUser.setUserId(user.getUserId() + "");

                    userCache.put(userId, webUser);
                }
            } else {//没给任何东西，直接空
                // Negative caching: containsKey now returns true, so the next message from this
                // sender reaches the null check at the hit branch and stays unchanged.
                userCache.put(userId, null);
            }
        }
    }

    /**
     * 加载历史消息
     */
    public void prependMessages(List<WebSendMessage> sendMessages) {
        if (sendMessages == null || sendMessages.size() == 0) {
            return;
        }
        // Walks backwards so removing an index does not shift the entries still to be visited. The
        // caller's list is changed in place. If the same id appears twice in the batch, the higher
        // index is seen first and kept, and the lower copy is dropped.
        for (int i = sendMessages.size() - 1; i >= 0; i--) {
            if (messageIds.contains(sendMessages.get(i).getId())) {
                sendMessages.remove(i);
            } else {
                messageIds.add(sendMessages.get(i).getId());

                fillUserInfo(sendMessages.get(i));//填数据
            }
        }
        // History goes in front of the current list in the batch's own order; unlike addMessages
        // there is no sort here.
        messages.addAll(0, sendMessages);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Null guard needed because setData may store a null list.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any type string outside the switch, including a null list, maps to 0, which
        // onCreateViewHolder answers with the default TextViewHolder.
        if (messages == null || messages.size() == 0) return 0;
        // These string-to-int pairs must match both the cases in onBindViewHolder and the holder
        // chosen in onCreateViewHolder, or the casts in onBindViewHolder fail. For example, "9"
        // and "10" share type 6 and are both bound as RobViewHolder.
        switch (messages.get(position).getMsgType()) {
            case "1": return 1;
            case "8": return 2;
            case "7": return 3;
            case "6": return 4;
            case "11": return 5;
            case "9":
            case "10": return 6;
            case "12": return 7;

        }
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // 复用池设置 保持6条复用
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        // Allows six spare holders per view type 0 to 6 and one for type 7. Setting a new pool
        // here replaces any pool the RecyclerView had before, so it is not shared with other
        // lists.
        recycledViewPool.setMaxRecycledViews(0,6);
        recycledViewPool.setMaxRecycledViews(1,6);
        recycledViewPool.setMaxRecycledViews(2,6);
        recycledViewPool.setMaxRecycledViews(3,6);
        recycledViewPool.setMaxRecycledViews(4,6);
        recycledViewPool.setMaxRecycledViews(5,6);
        recycledViewPool.setMaxRecycledViews(6,6);
        recycledViewPool.setMaxRecycledViews(7,1);
        recyclerView.setRecycledViewPool(recycledViewPool);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position) {
        // Reads the holder's current adapter position rather than the parameter; this pos is also
        // captured by the retry and details listeners below.
        int pos = holder.getAdapterPosition();
        final WebSendMessage message = messages.get(pos);
        // Falls back to an empty id when there is no user, so such messages take the "other
        // sender" branch in the cases that compare against selfId.
        final String userId = message != null && message.getUser() != null
                ? message.getUser().getUserId() : "";
        // Switches on the same strings getItemViewType maps, so each cast below matches the holder
        // onCreateViewHolder built for that type.
        switch (message.getMsgType()) {
            case "8":
                TextViewHolder textHolder = (TextViewHolder) holder;
                //可能在处理时间时会出错，自己处理下，显示时间有问题不是致命的
                bindTime(textHolder.timeView, pos, message);
                // Own text message: shows the right bubble. The left avatar's listeners are
                // cleared because a recycled holder may still carry click handlers from an earlier
                // bind of someone else's message.
                if (TextUtils.equals(userId, selfId)) {
                    setVisible(textHolder.rightContainer, true);
                    setVisible(textHolder.leftContainer, false);
                    textHolder.leftAvatar.setOnLongClickListener(null);
                    textHolder.leftAvatar.setOnClickListener(null);
                    textHolder.rightText.setText(message.getContent());
                    //长按监听
                    textHolder.rightText.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (clickListener != null) {
                                clickListener.onTextLongClick(isSelf(userId), message, textHolder.rightText);
                            }
                            return true;
                        }
                    });
                    // Parses the sender avatar into a Uri and loads it, falling back to the
                    // library's default portrait drawable.
                    ImageLoader.loadImage(context, Uri.parse(message.getUser().getAvatar()), io.rong.imkit.R.drawable.rc_ic_def_coversation_portrait, textHolder.rightAvatar);
                } else {
                    setVisible(textHolder.rightContainer, false);
                    setVisible(textHolder.leftContainer, true);

                    // Only avatars on others' messages are clickable; the click reports the
                    // message, and a long click reports it as a separate event.
                    textHolder.leftAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                clickListener.onItemClick(message);
                            }
                        }
                    });
                    textHolder.leftAvatar.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (clickListener != null) {
                                clickListener.onItemLongClick(message);
                            }
                            return true;
                        }
                    });
                    // bindText keeps the name view visible and writes an empty string when the
                    // nick is missing, so a reused holder never shows a previous sender's name.
                    bindText(textHolder.leftName, message.getUser().getNick());
                    textHolder.leftText.setText(message.getContent());
                    //长按监听
                    textHolder.leftText.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (clickListener != null) {
                                clickListener.onTextLongClick(isSelf(userId), message, textHolder.leftText);
                            }
                            return true;
                        }
                    });
                    ImageLoader.loadImage(context, Uri.parse(message.getUser().getAvatar()), io.rong.imkit.R.drawable.rc_ic_def_coversation_portrait, textHolder.leftAvatar);
                }
                // Clears any row-level click listener a recycled holder might carry, so only the
                // avatar and text views react.
                holder.itemView.setOnClickListener(null);
                break;
            case "1":
                ImageViewHolder imageViewHolder = (ImageViewHolder) holder;

                // 提示类消息：只显示提示并从数据库删除
                if (message.getCode() == 10025) {
                    imageViewHolder.bindTitle(imageViewHolder,true,message.getHintMsg());
                    App.database.messageDao().deleteById(message.getId());
                }else if (message.getCode() == 10024) {
                    imageViewHolder.bindTitle(imageViewHolder,true,message.getHintMsg());
                    App.database.messageDao().deleteById(message.getId());
                }else if (message.getCode() == 10032) {
                    imageViewHolder.bindTitle(imageViewHolder,true,message.getHintMsg());
                    App.database.messageDao().deleteById(message.getId());
                }else if (message.getCode() == 10033) {
                    imageViewHolder.bindTitle(imageViewHolder,true,message.getHintMsg());
                    App.database.messageDao().deleteById(message.getId());
                }else {

                    // Normal image path: hides the hint title that a recycled holder may have
                    // shown for a hint message.
                    setVisible(imageViewHolder.titleView, false);
                    bindTime(imageViewHolder.timeView, pos, message);
                    if (TextUtils.equals(userId, selfId)) {
                        //自己发的
                        setVisible(imageViewHolder.rightContainer, true);
                        setVisible(imageViewHolder.leftContainer, false);
                        imageViewHolder.leftAvatar.setOnLongClickListener(null);
                        imageViewHolder.leftAvatar.setOnClickListener(null);
                        ImageLoader.loadImage(context, Uri.parse(message.getUser().getAvatar()), io.rong.imkit.R.drawable.rc_ic_def_coversation_portrait, imageViewHolder.rightAvatar);

                        // Load status drives the right bubble: 0 hides both spinner and warning, 1
                        // shows the spinner, and any other value shows the warning icon, which
                        // becomes the retry button.
                        if (message.getLoadstatus() == 0) {//已成功发送
                            setVisible(imageViewHolder.rightProgress, false);
                            setVisible(imageViewHolder.rightWarning, false);
                        } else if (message.getLoadstatus() == 1) { //正在发送
                            setVisible(imageViewHolder.rightProgress, true);
                            setVisible(imageViewHolder.rightWarning, false);
                        } else { //发送失败
                            setVisible(imageViewHolder.rightProgress, false);
                            setVisible(imageViewHolder.rightWarning, true);
                            // Retry hands the message to the listener, marks it in flight (status
                            // 1) and redraws this row so the warning becomes a spinner. pos is the
                            // position captured when this holder was bound.
                            imageViewHolder.rightWarning.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (actionListener != null) {
                                        actionListener.onRetry(message);
                                    }
                                    message.setLoadstatus(1);
                                    notifyItemChanged(pos);
                                }
                            });
                        }
                        // The holder loads the picture into the right-hand image view with its own
                        // progress view and may call actionListener, for example for previews.
                        imageViewHolder.bindImage(context,imageViewHolder.rightImage,imageViewHolder.rightImageProgress,message,actionListener);
                    } else {
                        //对方发的
                        setVisible(imageViewHolder.rightContainer, false);
                        setVisible(imageViewHolder.leftContainer, true);
                        imageViewHolder.leftAvatar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (clickListener != null) {
                                    clickListener.onItemClick(message);
                                }
                            }
                        });
                        imageViewHolder.leftAvatar.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                if (clickListener != null) {
                                    clickListener.onItemLongClick(message);
                                }
                                return true;
                            }
                        });
                        bindText(imageViewHolder.leftName, message.getUser().getNick());
                        ImageLoader.loadImage(context, Uri.parse(message.getUser().getAvatar()), io.rong.imkit.R.drawable.rc_ic_def_coversation_portrait, imageViewHolder.leftAvatar);

                        imageViewHolder.bindImage(context,imageViewHolder.leftImage,imageViewHolder.leftImageProgress,message,actionListener);

                    }
                    holder.itemView.setOnClickListener(null);
                }
                break;
            case "10":
                RobViewHolder robViewHolder = (RobViewHolder) holder;
                bindTime(robViewHolder.timeView, pos, message);
                // Both rob variants share RobViewHolder; the type string passed as the third
                // argument tells the holder which variant it is drawing.
                robViewHolder.bind(message.getContent(),message,"10",clickListener);
                break;
            case "9":

                RobViewHolder robExtraViewHolder = (RobViewHolder) holder;
                bindTime(robExtraViewHolder.timeView, pos, message);
                robExtraViewHolder.bind(message.getContent(),message,"9",clickListener);
                break;
            case "12":

                RobRewardViewHolder robRewardViewHolder = (RobRewardViewHolder) holder;
                // Reward rows get only their content and no time header, unlike every other type
                // here.
                robRewardViewHolder.bind(message.getContent());
                break;
            case "6":
                RedPacketViewHolder rpHolder = (RedPacketViewHolder) holder;

                bindTime(rpHolder.timeView, pos, message);
                if (TextUtils.equals(userId, selfId)) {
                    setVisible(rpHolder.rightContainer, true);
                    setVisible(rpHolder.leftContainer, false);
                    rpHolder.leftAvatar.setOnLongClickListener(null);
                    rpHolder.leftAvatar.setOnClickListener(null);
                    ImageLoader.loadImage(context, Uri.parse(message.getUser().getAvatar()), io.rong.imkit.R.drawable.rc_ic_def_coversation_portrait, rpHolder.rightAvatar);
                    // The trailing boolean tells the red packet holder which side to draw; pos and
                    // actionListener let it report open or details actions for this row.
                    rpHolder.bind(rpHolder,message,actionListener, pos,true);
                } else {
                    setVisible(rpHolder.rightContainer, false);
                    setVisible(rpHolder.leftContainer, true);

                    rpHolder.leftAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                clickListener.onItemClick(message);
                            }
                        }
                    });
                    rpHolder.leftAvatar.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (clickListener != null) {
                                clickListener.onItemLongClick(message);
                            }
                            return true;
                        }
                    });
                    bindText(rpHolder.leftName, message.getUser().getNick());
                    ImageLoader.loadImage(context, Uri.parse(message.getUser().getAvatar()), io.rong.imkit.R.drawable.rc_ic_def_coversation_portrait, rpHolder.leftAvatar);
                    rpHolder.bind(rpHolder,message,actionListener, pos,false);
                }
                rpHolder.itemView.setOnClickListener(null);

            break;

            case "7": {
                BankViewHolder bankViewHolder = (BankViewHolder) holder;
                bindTime(bankViewHolder.timeView, pos, message);
                // Content is JSON parsed with fastjson into the reward info. When parsing yields
                // null the reward views are left as they were, which on a recycled holder means
                // the previous row's values.
                final WebNiuNiuRewardInfo info = JSON.parseObject(message.getContent(), WebNiuNiuRewardInfo.class);
                if (info != null) {
                    int zhuangWin = info.getBankWin();
                    int xianWin = info.getPlayerWin();
                    // Only a one-sided result gets an icon: for example bankWin 3 and playerWin 0
                    // shows the win icon, 0 and 2 shows the fail icon, and 2 and 1 (or 0 and 0)
                    // clears it.
                    if (xianWin == 0 && zhuangWin != 0) {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_bank_win);
                        // setCompoundDrawables draws with the drawable's own bounds, so they are
                        // set to its minimum size first; without this the icon would have empty
                        // bounds and not show.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        bankViewHolder.backgroundText.setCompoundDrawables(drawable, null, null, null);
                    } else if (zhuangWin == 0 && xianWin != 0) {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_bank_fail);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        bankViewHolder.backgroundText.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        bankViewHolder.backgroundText.setCompoundDrawables(null, null, null, null);
                    }
                    // colorizePrefix makes the two-character label gray and the space and number
                    // red; for example the text "庄赢 3" has gray at indexes 0 to 1 and red at 2 to
                    // 3.
                    bankViewHolder.bankText.setText(colorizePrefix("庄赢 " + zhuangWin));
                    bankViewHolder.userText.setText(colorizePrefix("闲赢 " + xianWin));
                    ImageLoader.loadImage(context, Uri.parse(info.getUserAvatar()), io.rong.imkit.R.drawable.rc_ic_def_coversation_portrait, bankViewHolder.bankLogo);
                    bankViewHolder.bankNameText.setText(info.getUserName());
                    // The bank score is used directly as an index into cowIcons, which has eleven
                    // entries (0 to 10), and is drawn at the end of the text with the bank icon at
                    // the start.
                    bankViewHolder.bankScoreText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_cow_bank, 0, cowIcons[info.getBankScore()], 0);
                    bankViewHolder.detailsText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (actionListener != null) {
                                // The details tap sends the reward info with an empty action
                                // string and no red packet type, so the listener must tell this
                                // case apart by msgType and the reward argument.
                                actionListener.onRedPacketAction(message.getMsgType(), "", pos, null, info, isSelf(userId), emptyIfNull(message.getUser().getNick()), emptyIfNull(message.getUser().getAvatar()), message);
                            }
                        }
                    });
                }
                holder.itemView.setOnClickListener(null);
            }
                break;

            case "11":
                // Hint rows show only a time header and the content text, with no sender or
                // listeners.
                HintViewHolder hintViewHolder = (HintViewHolder) holder;
                bindTime(hintViewHolder.timeView, pos, message);
                hintViewHolder.bind(message.getContent());
                break;

            default:
                // Reached for type 0, meaning any unmapped type string; onCreateViewHolder builds
                // a TextViewHolder for that type, so this cast matches.
                TextViewHolder defaultHolder = (TextViewHolder) holder;
                //可能在处理时间时会出错，自己处理下，显示时间有问题不是致命的

                // 提示类消息：只显示提示
                if (message.getCode() == 10025) {
                    defaultHolder.bindHint(defaultHolder,message.getHintMsg());
                } else if (message.getCode() == 10024) {
                    defaultHolder.bindHint(defaultHolder,message.getHintMsg());
                } else if (message.getCode() == 10032) {
                    defaultHolder.bindHint(defaultHolder,message.getHintMsg());
                } else if (message.getCode() == 10033) {
                    defaultHolder.bindHint(defaultHolder,message.getHintMsg());
                } else {

                // Ordinary fallback messages are bound exactly like type "8" text, with the same
                // left and right handling.
                bindTime(defaultHolder.timeView, pos, message);

                if (TextUtils.equals(userId, selfId)) {
                    setVisible(defaultHolder.rightContainer, true);
                    setVisible(defaultHolder.leftContainer, false);
                    defaultHolder.leftAvatar.setOnLongClickListener(null);
                    defaultHolder.leftAvatar.setOnClickListener(null);
                    defaultHolder.rightText.setText(message.getContent());
                    //长按监听
                    defaultHolder.rightText.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (clickListener != null) {
                                clickListener.onTextLongClick(isSelf(userId), message, defaultHolder.rightText);
                            }
                            return true;
                        }
                    });
                    ImageLoader.loadImage(context, Uri.parse(message.getUser().getAvatar()), io.rong.imkit.R.drawable.rc_ic_def_coversation_portrait, defaultHolder.rightAvatar);
                } else {
                    setVisible(defaultHolder.rightContainer, false);
                    setVisible(defaultHolder.leftContainer, true);

                    defaultHolder.leftAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                clickListener.onItemClick(message);
                            }
                        }
                    });
                    defaultHolder.leftAvatar.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (clickListener != null) {
                                clickListener.onItemLongClick(message);
                            }
                            return true;
                        }
                    });
                    bindText(defaultHolder.leftName, message.getUser().getNick());
                    defaultHolder.leftText.setText(message.getContent());
                    //长按监听
                    defaultHolder.leftText.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (clickListener != null) {
                                clickListener.onTextLongClick(isSelf(userId), message, defaultHolder.leftText);
                            }
                            return true;
                        }
                    });
                    ImageLoader.loadImage(context, Uri.parse(message.getUser().getAvatar()), io.rong.imkit.R.drawable.rc_ic_def_coversation_portrait, defaultHolder.leftAvatar);

                }
                holder.itemView.setOnClickListener(null);}
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup
                                                              parent, int viewType) {
        // Every view type in getItemViewType has a case here; type 0 and any other value fall to
        // the default text layout, so a holder is always created.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                holder = new ImageViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_web_message_image, parent, false));
                break;
            case 2:
                holder = new TextViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_web_message_text, parent, false));
                break;
            case  3:
                holder = new BankViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_web_message_niuniu_reward, parent, false));
                break;
            case  4:
                holder = new RedPacketViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_web_message_redpacket, parent, false));
                break;
            case  5:
                holder = new HintViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_web_message_hint, parent, false));
                break;
            case  6:
                holder = new RobViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_web_message_icon, parent, false));
                break;
            case  7:
                holder = new RobRewardViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_web_message_rob_reward, parent, false));
                break;
            default:
                //缺省
                holder = new TextViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_web_message_text, parent, false));
                break;

        }
        return holder;
    }

    public void setData(List<WebSendMessage> messages) {
        // The id set is rebuilt from scratch because the whole list is being swapped, so ids from
        // the old list must not block later adds.
        messageIds.clear();
        this.messages = messages;
        // Null or empty input still triggers a refresh, so the list on screen empties.
        if (messages == null || messages.size() == 0) {
            notifyDataSetChanged();
            return;
        }
        // Does not drop duplicates inside the new list; every id is added to the set and every
        // message gets its user info patched.
        for (int i = 0; i < messages.size(); i++) {
            messageIds.add(messages.get(i).getId());
            fillUserInfo(messages.get(i));//填数据
        }
        notifyDataSetChanged();
    }

    /**
     * 清空消息
     */
    public void clear() {
        // Empties both the list and the id set in place without notifying the RecyclerView, so the
        // caller refreshes the view afterwards.
        messageIds.clear();
        messages.clear();
    }

    /**
     * 通过id移除一条消息
     */
    public void removeMessageById(String id) {
        // Searches from the newest end and removes only the first match, going through
        // removeMessage so the id set and a full refresh stay consistent.
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(id, messages.get(i).getId())) {
                removeMessage(messages.get(i));//删除指定信息
                break;
            }
        }
    }

    public void upsertMessage(WebSendMessage webSendMessage) {
        if (webSendMessage == null) {
            return;
        }
        // The id is recorded before the search, so both the replace and the append paths leave it
        // in the set.
        messageIds.add(webSendMessage.getId());
        if(messages.size()>0){
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(webSendMessage.getId(), messages.get(i).getId())) {
                    // Only a replacement gets fillUserInfo; a message appended below is added with
                    // whatever user data it arrived with.
                    fillUserInfo(webSendMessage);//填数据
                    messages.set(i, webSendMessage);
                    // In-place replacement redraws just that row, while an append below refreshes
                    // the whole list because earlier rows' time headers may change.
                    notifyItemChanged(i);
                    return;
                }
            }
        }
        messages.add(webSendMessage);
        notifyDataSetChanged();
    }

    /**
     * 获取某条消息
     */
    public WebSendMessage getMessage(int position) {
        // Returns null for positions past the end or when the list is null.
        if (messages != null && position <= (messages.size() - 1)) {
            return messages.get(position);
        }
        return null;
    }

    private boolean isSelf(String userId) {
        return TextUtils.equals(userId, selfId);
    }

    /**
     * 添加一条消息
     */
    public void addMessage(WebSendMessage webSendMessage) {
        // Appends only unseen ids and patches user info, but never notifies; the caller refreshes
        // the RecyclerView once it has finished adding.
        if (!messageIds.contains(webSendMessage.getId())) {
            messages.add(webSendMessage);
            messageIds.add(webSendMessage.getId());
            fillUserInfo(webSendMessage);//填数据
        }
    }

    public Long getOldestTime() {
        // Returns the create time of the message at index 0, or -1 as a sentinel when there are no
        // messages.
        if (messages.size() == 0) {
            return -1L;
        }
        return messages.get(0).getCreateTime();
    }

    private void cacheUser(String userId, String avatar, String nick) {
        WebUser user = buildUser(userId, avatar, nick);
        userCache.put(userId, user);
    }

    /**
     * Synchronized on the adapter instance. List removal goes by equals on the given object, while
     * the set removal goes by id, so the object passed should be the one held in the list.
     */
    public synchronized void removeMessage(WebSendMessage webSendMessage){
        messageIds.remove(webSendMessage.getId());
        messages.remove(webSendMessage);
        notifyDataSetChanged();
    }

    //直接从List中删除信息
    public synchronized void removeMessageSilently(WebSendMessage webSendMessage){
        // Same removal as removeMessage but without notifying, so the caller has to refresh before
        // the RecyclerView next reads the list.
        messageIds.remove(webSendMessage.getId());
        messages.remove(webSendMessage);
    }

    public void addMessages(List<WebSendMessage> webSendMessageList){
        // Backwards walk as in prependMessages, so duplicates are removed from the caller's list
        // without skipping entries and the higher index wins within the batch.
        for (int i = webSendMessageList.size() - 1; i >= 0; i--) {
            if (messageIds.contains(webSendMessageList.get(i).getId())) {
                webSendMessageList.remove(i);
            } else {
                messageIds.add(webSendMessageList.get(i).getId());
                fillUserInfo(webSendMessageList.get(i));//填数据
            }
        }
        messages.addAll(webSendMessageList);
        // Unlike prependMessages, the whole merged list is re-sorted with CreateTimeComparator, so
        // new messages land wherever their create time puts them.
        Collections.sort(messages, new CreateTimeComparator());//排序
        notifyDataSetChanged();
    }

    public void replaceMessage(WebSendMessage webSendMessage) {
        if (webSendMessage == null) {
            return;
        }
        // Unlike upsertMessage, an unknown id is ignored rather than appended.
        if (!messageIds.contains(webSendMessage.getId())) {
            return;
        }
        if(messages.size()>0){
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(webSendMessage.getId(), messages.get(i).getId())) {
                    fillUserInfo(webSendMessage);//填数据
                    messages.set(i, webSendMessage);
                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    private SpannableStringBuilder colorizePrefix(String text) {
        // Empty or null text returns null, which setText shows as blank. Callers here always pass
        // a label plus a number, so the text is always at least four characters and index 2 is in
        // range.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3535")), 2, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return sb;
    }

    public void updateUser(String userId, String icon, String nick) {
        //存在这条聊天记录在本地
        cacheUser(userId, icon, nick);
        for (int i = messages.size() - 1; i >= 0; i--) {
            final WebUser user = messages.get(i).getUser();
            if (user != null && TextUtils.equals(userId, user.getUserId())) {
                user.setNick(nick);
                user.setAvatar(icon);
            }
        }
        notifyDataSetChanged();
    }

    private String emptyIfNull(String nick) {
        // Maps both null and empty to an empty string, so listeners always get a non-null nick or
        // avatar.
        return TextUtils.isEmpty(nick) ? "" : nick;
    }

    public void setActionListener(MessageActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setClickListener(MessageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void bindTime(TextView view, int pos, WebSendMessage message) {
        try {
            // The first row always shows its time, formatted with formatTime rather than
            // formatDisplayTime.
            if (pos == 0) {
                setVisible(view, true);
                view.setText(TimeFormatter.formatTime(message.getCreateTime()));
            } else {
                // Despite its name, currentTimeStr holds the time of the message just before this
                // one, so the gap is measured between neighbours. Because pos is captured at bind,
                // an insertion elsewhere does not refresh this header until the row is bound
                // again.
                String currentTimeStr = TimeFormatter.toTimeString(messages.get(pos - 1).getCreateTime());

                String timeStr = TimeFormatter.toTimeString(message.getCreateTime());
                int interval = TimeFormatter.minutesBetween(timeStr, currentTimeStr);
                // The header shows only when minutesBetween returns more than 5: a result of 6
                // shows it, while 5 or less hides it.
                if (interval > 5) {
                    setVisible(view, true);
                    view.setText(TimeFormatter.formatDisplayTime(message.getCreateTime().longValue(), timeStr));
                } else {
                    setVisible(view, false);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            setVisible(view, false);
        }
    }

    private void bindText(TextView view, String content) {
        // Both branches leave the view visible; the second writes an empty string so a recycled
        // holder does not keep an old name.
        if (!TextUtils.isEmpty(content)) {
            view.setVisibility(View.VISIBLE);
            view.setText(content);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText("");
        }
    }

    private void setVisible(View view, boolean isVisible) {
        if (view == null)
            return;
        // GONE rather than INVISIBLE, so hidden bubbles and headers take no space in the row.
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 消息点击监听接口
     */
    public interface MessageClickListener {
        //长按文字
        void onTextLongClick(boolean isSelf, WebSendMessage msg, View view);
        //点击消息
        void onItemClick(WebSendMessage msg);
        //长按消息
        void onItemLongClick(WebSendMessage msg);
    }
    /**
     * 消息功能监听接口
     */
    public interface MessageActionListener {
        //图片预览
        void onImagePreview(View view, String imgUrl);
        /**
         * Takes a message and an action string; actionListener is handed to the image and red
         * packet holders, which may call this.
         */
        void onMessageAction(WebSendMessage msg, String action);
        //红包监听，包括打开红包与看详情
        void onRedPacketAction(String msgType, String action, int postion, WebRedPackageType webrpType, WebNiuNiuRewardInfo webNiuNiuRewardInfo, boolean isSelf, String hostNickName, String hostAvatar, WebSendMessage message);
        //消息发送重试
        void onRetry(WebSendMessage message);
    }

}
