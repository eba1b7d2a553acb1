package com.lormevio.qq.websocket.grouptab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lormevio.qq.bean.ItemBean;
import com.lormevio.qq.bean.SkChatGroupModel;
import com.lormevio.qq.database.WebSendMessage;
import com.lormevio.qq.ui.activity.group_meaasge.MemenberRemarkActivity;
import com.lormevio.qq.ui.dialog.ConfirmDialog;
import com.lormevio.qq.ui.fragment.group_meaasge.PingunFragment;
import com.lormevio.qq.ui.widget.BackEditText;
import com.lormevio.qq.ui.widget.FyIndicatorView;
import com.lormevio.qq.websocket.time.WebSocketMessages;

import java.util.List;

/**
 * The plugin pages and the member actions of one conversation screen. Chat type "1" is a group;
 * in an official group only managers, owners and inner users may open members' profiles, as they
 * alone may send pictures there.
 */
public class MessageSender {

    /** Plugin page types as PingunFragment reads them ("param_type"). */
    private static final String PAGE_OFFICE = "1";
    private static final String PAGE_CHAT = "2";
    private static final String PAGE_GROUP = "3";
    private static final String PAGE_ROB = "4";

    private static final String[][] OFFICE_PAGES = {
            {"福利", "加盟", "红包", "充值", "玩法", "帮助", "客服", "照片"}, {"拍照", "赚钱"}};
    private static final String[][] CHAT_PAGES = {{"玩法", "帮助", "加盟", "客服", "充值", "赚钱", "照片", "拍照"}};
    private static final String[][] GROUP_PAGES = {
            {"红包", "福利", "玩法", "帮助", "客服", "充值", "赚钱", "加盟"}, {"照片", "拍照"}};
    private static final String[][] ROB_PAGES = {{"开奖记录", "投注记录", "加盟", "充值", "玩法", "帮助", "客服"}};

    private final TopicBuilder topic;
    private final boolean isNonOffice;
    private View contentView;

    public MessageSender(String chatType, boolean isNonOffice, boolean isManager, boolean isGroupOwner, boolean isInner) {
        this.topic = TopicBuilder.build(chatType, isManager, isGroupOwner, isInner, null);
        this.isNonOffice = isNonOffice;
    }

    public MessageSender(TopicBuilder topic) {
        this.topic = topic;
        this.isNonOffice = false;
    }

    /**
     * The screen's content view; its context opens the screens the actions lead to.
     */
    public void bindContentView(View contentView, String chatId) {
        this.contentView = contentView;
    }

    /**
     * Fills fragments with the plugin pages of this chat: game rooms (group types 4 and 5) get
     * their records, private chats one page, groups two. The dots show only for two pages.
     */
    public void setupPluginPages(FyIndicatorView indicator, PingunFragment.OnPluginActionListener listener,
                                 List<Fragment> fragments, SkChatGroupModel group) {
        // Game rooms give their group type; other chats take it from the group.
        String type = topic.groupType != null ? topic.groupType : group != null ? group.getType() + "" : "";
        String pageType;
        String[][] pages;
        String recordType = topic.chatType;
        if ("4".equals(type) || "5".equals(type)) {
            pageType = PAGE_ROB;
            pages = ROB_PAGES;
            recordType = type;
        } else if (!"1".equals(topic.chatType)) {
            pageType = PAGE_CHAT;
            pages = CHAT_PAGES;
        } else if (isNonOffice) {
            pageType = PAGE_GROUP;
            pages = GROUP_PAGES;
        } else {
            pageType = PAGE_OFFICE;
            pages = OFFICE_PAGES;
        }
        for (int i = 0; i < pages.length; i++) {
            ItemBean[] items = new ItemBean[pages[i].length];
            for (int j = 0; j < items.length; j++) {
                items[j] = new ItemBean();
                items[j].setName(pages[i][j]);
            }
            Bundle arguments = new Bundle();
            arguments.putParcelableArray("param_data", items);
            arguments.putInt("page", i + 1);
            arguments.putString("param_type", pageType);
            arguments.putParcelable("group_info", group);
            arguments.putString("param_chat_type", recordType);
            PingunFragment page = new PingunFragment();
            page.setArguments(arguments);
            page.setListener(listener);
            fragments.add(page);
        }
        indicator.setVisibility(pages.length > 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Avatar tap: the member's profile, where allowed.
     */
    public void handleClick(WebSendMessage message, BackEditText input) {
        if (contentView == null || message == null || message.getUser() == null || !mayOpenMembers()) {
            return;
        }
        MemenberRemarkActivity.startFromMessage(contentView.getContext(), message, false);
    }

    /**
     * Avatar long-press in a group: "@nick " goes into the input at the cursor.
     */
    public void handleLongClick(WebSendMessage message, ConfirmDialog tipDialog, BackEditText input) {
        if (input == null || !"1".equals(topic.chatType)) {
            return;
        }
        input.getText().insert(input.getSelectionStart(), "@" + message.getUser().getNick() + " ");
        input.requestFocus();
    }

    /**
     * Retracts the message for everyone (WebSocket cmd "15"); the server answers with code 10034,
     * which removes it from the database and the lists.
     */
    public void handleUserClick(WebSendMessage message, String chatId, String myUserId) {
        long createTime = message.getCreateTime() == null ? 0 : message.getCreateTime();
        WebSocketMessages.sendRetractMessage(message.getId(), chatId, createTime, topic.chatType);
    }

    public void release(String chatId) {
        contentView = null;
    }

    private boolean mayOpenMembers() {
        return !"1".equals(topic.chatType) || isNonOffice || topic.isManager || topic.isGroupOwner || topic.isInner;
    }
}
