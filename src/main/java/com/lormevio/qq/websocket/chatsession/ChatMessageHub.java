package com.lormevio.qq.websocket.chatsession;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralvero.common.bean.ContractorEntity;
import com.lormevio.qq.bean.ContactInfo;
import com.lormevio.qq.bean.SkChatGroupModel;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.database.WebSendMessage;
import com.lormevio.qq.database.WebSendMessage2;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-memory state of the chat session: the chat now open, unread counts, the peers online, the
 * recent groups and the contacts. Socket threads feed it; its listeners are always called on the
 * main thread.
 */
public class ChatMessageHub {

    private static volatile ChatMessageHub instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile String currentChatId = "";
    private final Map<String, SkChatGroupModel> groupModels = new ConcurrentHashMap<>();
    /**
     * Chats whose peer is online; the conversation rows show these with status 1.
     */
    private final Set<String> onlineChats = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /**
     * Filled from the WebGroupInfo table by ChatDatabaseManager; callers get the list itself.
     */
    private final List<WebSendMessage2> recentChats = new CopyOnWriteArrayList<>();
    private final List<ContractorEntity> serviceMembers = new CopyOnWriteArrayList<>();
    private final List<ContractorEntity> contacts = new CopyOnWriteArrayList<>();

    private final List<MessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final List<StatusListener> statusListeners = new CopyOnWriteArrayList<>();
    private final List<UnreadCountListener> unreadListeners = new CopyOnWriteArrayList<>();
    private final List<GroupStateListener> groupListeners = new CopyOnWriteArrayList<>();

    public static ChatMessageHub getInstance() {
        if (instance == null) {
            synchronized (ChatMessageHub.class) {
                if (instance == null) {
                    instance = new ChatMessageHub();
                }
            }
        }
        return instance;
    }

    /**
     * Messages of the chat now open are not counted unread. "" means no chat is open.
     */
    public void setCurrentChatId(String chatId) {
        currentChatId = chatId;
    }

    public String getCurrentChatId() {
        return currentChatId;
    }

    public void cacheGroupModel(SkChatGroupModel model) {
        if (model != null && model.getId() != null) {
            groupModels.put(model.getId(), model);
        }
    }

    public SkChatGroupModel getGroupModel(String chatId) {
        return chatId == null ? null : groupModels.get(chatId);
    }

    public void addMessageListener(MessageListener listener) {
        messageListeners.add(listener);
    }

    public void addStatusListener(StatusListener listener) {
        statusListeners.add(listener);
    }

    public void addUnreadListener(UnreadCountListener listener) {
        unreadListeners.add(listener);
    }

    public void addGroupListener(GroupStateListener listener) {
        groupListeners.add(listener);
    }

    /**
     * Drops the listener from every list it was added to; a screen calls this as it is destroyed.
     */
    public void removeListener(Object listener) {
        messageListeners.remove(listener);
        statusListeners.remove(listener);
        unreadListeners.remove(listener);
        groupListeners.remove(listener);
    }

    /**
     * The same map as AppState.groupUnreadMap, which ChatDatabaseManager loads and saves and the
     * group screens clear; writes here lock on it.
     */
    public Map<String, Integer> getUnreadCounts() {
        return AppState.groupUnreadMap;
    }

    public void setUnreadCount(String chatId, int count) {
        Map<String, Integer> counts = getUnreadCounts();
        synchronized (counts) {
            counts.put(chatId, count);
        }
    }

    /**
     * Gives the chat a count (0) if it has none. Every list calls this for each message it takes,
     * so the count itself grows once per message as the hub hands messages on (countUnread).
     */
    public void initUnread(String chatId) {
        if (chatId == null) {
            return;
        }
        Map<String, Integer> counts = getUnreadCounts();
        synchronized (counts) {
            if (!counts.containsKey(chatId)) {
                counts.put(chatId, 0);
            }
        }
    }

    /**
     * n more unread messages, unless the chat is open.
     */
    private void countUnread(String chatId, int n) {
        if (chatId == null || TextUtils.equals(chatId, currentChatId)) {
            return;
        }
        Map<String, Integer> counts = getUnreadCounts();
        synchronized (counts) {
            Integer count = counts.get(chatId);
            counts.put(chatId, count == null ? n : count + n);
        }
    }

    public void clearUnread(String chatId) {
        Map<String, Integer> counts = getUnreadCounts();
        synchronized (counts) {
            counts.remove(chatId);
        }
    }

    /**
     * The chat is being opened: its count goes to 0 and every list clears its badge.
     */
    public void dispatchUnread(int listType, String chatId) {
        setUnreadCount(chatId, 0);
        runOnMain(() -> {
            for (UnreadCountListener listener : unreadListeners) {
                listener.onUnreadChanged(chatId, 0);
            }
        });
    }

    /**
     * The chat was deleted from the list of type listType; the other lists drop it too.
     */
    public void dispatchStatus(int listType, String chatId) {
        runOnMain(() -> {
            for (StatusListener listener : statusListeners) {
                listener.onStatusChanged(listType, chatId);
            }
        });
    }

    public boolean isChatPending(String chatId) {
        return chatId != null && onlineChats.contains(chatId);
    }

    public List<WebSendMessage2> getRecentChats() {
        return recentChats;
    }

    /**
     * The service members, shown as fixed rows of the conversation list.
     */
    public List<ContractorEntity> getContractors() {
        return serviceMembers;
    }

    public void setServiceMembers(List<ContractorEntity> members) {
        serviceMembers.clear();
        addAll(serviceMembers, members);
    }

    /**
     * Keeps the contacts, takes their online states (status 1) and tells the lists to redraw them.
     */
    public void updateContacts(ContactInfo contactInfo) {
        if (contactInfo == null) {
            return;
        }
        setServiceMembers(contactInfo.getServiceMembers());
        contacts.clear();
        addAll(contacts, contactInfo.getSuperior());
        addAll(contacts, contactInfo.getSubordinate());
        addAll(contacts, contactInfo.getServiceMembers());
        for (ContractorEntity contact : contacts) {
            if (contact.getChatId() == null) {
                continue;
            }
            if (contact.getStatus() == 1) {
                onlineChats.add(contact.getChatId());
            } else {
                onlineChats.remove(contact.getChatId());
            }
        }
        runOnMain(() -> {
            for (StatusListener listener : statusListeners) {
                listener.onContactsUpdated();
            }
        });
    }

    public void markOnline(String chatId) {
        setFriendStatus(1, chatId);
    }

    /**
     * status 1 is online, anything else offline.
     */
    public void setFriendStatus(int status, String chatId) {
        if (chatId == null) {
            return;
        }
        if (status == 1) {
            onlineChats.add(chatId);
        } else {
            onlineChats.remove(chatId);
        }
        runOnMain(() -> {
            for (GroupStateListener listener : groupListeners) {
                listener.onGroupStateChanged(status, chatId);
            }
        });
    }

    /**
     * friend is the friend's user id; the contact with that id gives the chat. Without one the id
     * is taken as the chat id.
     */
    public void onFriendStatusChanged(int status, String friend) {
        String chatId = friend;
        for (ContractorEntity contact : contacts.isEmpty() ? serviceMembers : contacts) {
            if (TextUtils.equals(contact.getUserId(), friend)) {
                chatId = contact.getChatId();
                break;
            }
        }
        setFriendStatus(status, chatId);
    }

    /**
     * Hands one online message to the lists. The listeners run last-added first, so the lists
     * update their rows before the message tab, added before them, counts the unread total.
     */
    public void handleMessage(WebSendMessage message, int count) {
        if (message == null) {
            return;
        }
        countUnread(message.getChatId(), 1);
        runOnMain(() -> {
            for (int i = messageListeners.size() - 1; i >= 0; i--) {
                messageListeners.get(i).onMessageAdded(message, count);
            }
        });
    }

    public void updateSession(List<WebSendMessage> messages, String extType, String chatId, String chatType) {
        countUnread(chatId, messages.size());
        runOnMain(() -> {
            for (int i = messageListeners.size() - 1; i >= 0; i--) {
                messageListeners.get(i).onMessagesReceived(messages, extType, chatId, chatType);
            }
        });
    }

    public void updateSessionWithStatus(List<WebSendMessage> messages, String extType, String chatId, String chatType, int status) {
        countUnread(chatId, messages.size());
        if (status == 1) {
            onlineChats.add(chatId);
        } else {
            onlineChats.remove(chatId);
        }
        runOnMain(() -> {
            for (int i = messageListeners.size() - 1; i >= 0; i--) {
                messageListeners.get(i).onMessagesUpdated(messages, extType, chatId, chatType, status);
            }
        });
    }

    public void clearSession(String chatId) {
        clearUnread(chatId);
    }

    /**
     * History answers are kept only for the chat still open.
     */
    public boolean isSessionActive(String chatId) {
        return chatId != null && TextUtils.equals(chatId, currentChatId);
    }

    private static void addAll(List<ContractorEntity> to, List<ContractorEntity> from) {
        if (from != null) {
            to.addAll(from);
        }
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
