package com.lormevio.qq.swipe;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.qq.bean.MsgItem;
import com.lormevio.qq.database.WebUser;
import com.lormevio.qq.ui.widget.ImageLoader;
import com.lormevio.qq.websocket.chatsession.ChatMessageHub;
import com.lormevio.wuxing173.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The conversation list: one row per chat with avatar, name, last message, unread count and the
 * peer's online state. Rows above the insert index (the service rows) stay where they are; a chat
 * with a new message moves up to the insert index.
 */
public class WebMsgAdapter extends RecyclerView.Adapter<WebMsgAdapter.MsgViewHolder> {

    public interface WebMsgListener {
        void onItemDelete(MsgItem item, int position);

        void onItemClick(MsgItem item);

        void onItemLongClick(MsgItem item);
    }

    private List<MsgItem> items = new ArrayList<>();
    /**
     * The chats of this list; the loaders fill it from their worker threads.
     */
    private final List<String> chatIds = new CopyOnWriteArrayList<>();
    private int insertIndex = 0;
    private WebMsgListener listener;

    public void setListener(WebMsgListener listener) {
        this.listener = listener;
    }

    public MsgItem getItemAt(int position) {
        return items.get(position);
    }

    public List<MsgItem> getItems() {
        return items;
    }

    public int indexOfItem(MsgItem item) {
        return indexOf(item.getChatId());
    }

    public void setChatIds(List<String> ids) {
        chatIds.clear();
        chatIds.addAll(ids);
    }

    public void addChatId(String chatId) {
        if (!chatIds.contains(chatId)) {
            chatIds.add(chatId);
        }
    }

    public void setInsertIndex(int index) {
        insertIndex = index;
    }

    public void setMessages(ArrayList<MsgItem> messages) {
        items = messages;
        notifyDataSetChanged();
    }

    /**
     * A new message of item's chat; isAdd counts it unread (the chat is not open).
     */
    public void receiveMessage(MsgItem item, boolean isAdd) {
        upsert(item, isAdd, 1);
    }

    public void receiveMessageWithCount(MsgItem item, boolean isRefresh, int count) {
        upsert(item, isRefresh, count);
    }

    /**
     * As receiveMessageWithCount, with the peer's online state (1 online).
     */
    public void receiveMessageWithStatus(MsgItem item, boolean isRefresh, int count, int status) {
        upsert(item, isRefresh, count).setStatus(status);
        notifyDataSetChanged();
    }

    public void removeMessages(MsgItem item) {
        items.remove(item);
        chatIds.remove(item.getChatId());
        notifyDataSetChanged();
    }

    public void removeChat(String chatId) {
        int index = indexOf(chatId);
        if (index >= 0) {
            removeMessages(items.get(index));
        }
    }

    public void clearUnread(String chatId) {
        int index = indexOf(chatId);
        if (index >= 0) {
            items.get(index).setUnReadNum(0);
            notifyItemChanged(index);
        }
    }

    public void refreshOnlineStatus() {
        for (MsgItem item : items) {
            item.setStatus(ChatMessageHub.getInstance().isChatPending(item.getChatId()) ? 1 : 0);
        }
        notifyDataSetChanged();
    }

    public void updateStatusByChat(int state, String chatId) {
        int index = indexOf(chatId);
        if (index >= 0) {
            items.get(index).setStatus(state);
            notifyItemChanged(index);
        }
    }

    public void markRecalled(String chatId) {
        int index = indexOf(chatId);
        if (index >= 0) {
            items.get(index).setShowContent("有消息撤回");
            notifyItemChanged(index);
        }
    }

    public void updateReceiverInfo(String userId, String avatar, String nick) {
        for (MsgItem item : items) {
            WebUser receiver = item.getReceiver();
            if (receiver != null && TextUtils.equals(receiver.getUserId(), userId)) {
                receiver.setAvatar(avatar);
                receiver.setNick(nick);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The unread total of all rows, which the message tab shows on its badge.
     */
    public int isCanSwipe() {
        int total = 0;
        for (MsgItem item : items) {
            total += item.getUnReadNum();
        }
        return total;
    }

    /**
     * Updates the chat's row with item's text and receiver, or adds item as the chat's row; unread
     * grows by count, or goes to 0 when the chat is open. Returns the row.
     */
    private MsgItem upsert(MsgItem item, boolean unread, int count) {
        int index = indexOf(item.getChatId());
        MsgItem row = item;
        if (index >= 0) {
            row = items.get(index);
            row.setShowContent(item.getShowContent());
            if (item.getReceiver() != null) {
                row.setReceiver(item.getReceiver());
            }
            row.setUnReadNum(unread ? row.getUnReadNum() + count : 0);
            if (index > insertIndex) {
                items.remove(index);
                items.add(insertIndex, row);
            }
        } else {
            row.setUnReadNum(unread ? count : 0);
            items.add(Math.min(insertIndex, items.size()), row);
            addChatId(row.getChatId());
        }
        notifyDataSetChanged();
        return row;
    }

    private int indexOf(String chatId) {
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i).getChatId(), chatId)) {
                return i;
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public MsgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg_swipe, parent, false);
        MsgViewHolder holder = new MsgViewHolder((SwipeItemLayout) view);
        // As wide as SwipeTouchListener opens a row: a fifth of the screen.
        holder.deleteView.getLayoutParams().width = parent.getResources().getDisplayMetrics().widthPixels / 5;
        holder.contentLayout.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (listener != null && position >= 0) {
                listener.onItemClick(items.get(position));
            }
        });
        holder.contentLayout.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (listener != null && position >= 0) {
                listener.onItemLongClick(items.get(position));
            }
            return true;
        });
        holder.deleteView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (listener != null && position >= 0) {
                listener.onItemDelete(items.get(position), position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MsgViewHolder holder, int position) {
        MsgItem item = items.get(position);
        // A recycled row may still be open.
        holder.itemRoot.scrollTo(0, 0);
        holder.canSwipe = item.isCanDelete();
        WebUser receiver = item.getReceiver();
        holder.nameView.setText(receiver != null ? receiver.getNick() : "");
        ImageLoader.load(holder.itemView.getContext(), receiver != null ? receiver.getAvatar() : null,
                io.rong.imkit.R.drawable.rc_ic_def_coversation_portrait, holder.avatarView);
        holder.contentView.setText(item.getShowContent());
        int unread = item.getUnReadNum();
        holder.unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.unreadView.setText(unread > 99 ? "99+" : String.valueOf(unread));
        holder.statusView.setVisibility(item.getStatus() == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class MsgViewHolder extends SwipeViewHolder {
        View contentLayout;
        ImageView avatarView;
        TextView nameView;
        TextView statusView;
        TextView contentView;
        TextView unreadView;

        MsgViewHolder(SwipeItemLayout itemRoot) {
            super(itemRoot, itemRoot.findViewById(R.id.tv_msg_delete));
            contentLayout = itemRoot.findViewById(R.id.rl_msg_content);
            avatarView = itemRoot.findViewById(R.id.iv_msg_avatar);
            nameView = itemRoot.findViewById(R.id.tv_msg_name);
            statusView = itemRoot.findViewById(R.id.tv_msg_status);
            contentView = itemRoot.findViewById(R.id.tv_msg_content);
            unreadView = itemRoot.findViewById(R.id.tv_msg_unread);
        }
    }
}
