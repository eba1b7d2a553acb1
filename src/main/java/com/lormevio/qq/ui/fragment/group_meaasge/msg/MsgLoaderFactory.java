package com.lormevio.qq.ui.fragment.group_meaasge.msg;

/**
 * The loader of each conversation list type: 1 all chats, 2 friends, 3 groups, 4 customer service.
 */
class MsgLoaderFactory {

    private MsgLoaderFactory() {
    }

    static MsgLoader create(int type, String selfId, MessageViewCallback listener) {
        switch (type) {
            case 2:
                return new FriendMsgLoader(selfId, listener);
            case 3:
                return new GroupMsgLoader(selfId, listener);
            case 4:
                return new ServiceContactMsgLoader(selfId, listener);
            default:
                return new MixedMsgLoader(selfId, listener);
        }
    }
}
