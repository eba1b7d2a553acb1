package com.lormevio.qq.websocket.grouptab;

/**
 * What a MessageSender is built from: the chat type, the user's roles and, for a game room, its
 * group type (4 抢庄牛牛, 5 二八杠), which also types the room's record screens.
 */
public class TopicBuilder {
    final String chatType;
    final boolean isManager;
    final boolean isGroupOwner;
    final boolean isInner;
    final String groupType;

    private TopicBuilder(String chatType, boolean isManager, boolean isGroupOwner, boolean isInner, String groupType) {
        this.chatType = chatType;
        this.isManager = isManager;
        this.isGroupOwner = isGroupOwner;
        this.isInner = isInner;
        this.groupType = groupType;
    }

    public static TopicBuilder build(String chatType, boolean isManager, boolean isGroupOwner, boolean isInner, String groupType) {
        return new TopicBuilder(chatType, isManager, isGroupOwner, isInner, groupType);
    }
}
