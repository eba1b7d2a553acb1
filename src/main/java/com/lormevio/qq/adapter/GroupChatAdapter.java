/*
 * RecyclerView adapter that lists chat groups with icon, name and notice, and turns a tap into
 * entering the group. A tap first resets that group's unread count in AppState.groupUnreadMap,
 * then joins directly when the group has no password or opens the password dialog otherwise. The
 * context is cast to Activity on click, so the adapter has to be built with an Activity.
 */
package com.lormevio.qq.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.qq.bean.SkChatGroupModel;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.tools.AppUtils;
import com.lormevio.qq.ui.dialog.IntPutPsdActivityDialog;
import com.lormevio.wuxing173.R;

import java.util.List;

public class GroupChatAdapter extends RecyclerView.Adapter<GroupChatAdapter.GroupChatViewHolder> {

    private Context context;
    private List<SkChatGroupModel> chatGroups;

    public GroupChatAdapter(Context context, List<SkChatGroupModel> chatGroups) {
        this.context = context;
        this.chatGroups = chatGroups;
    }

    @Override
    public GroupChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_child, parent, false);
        return new GroupChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupChatViewHolder holder, int position) {
        SkChatGroupModel chatGroupModel = chatGroups.get(position);
        // The numeric id becomes the string key used by AppState.groupUnreadMap and joinGroupChat; for
        // example, 42 becomes "42".
        String groupId = "" + chatGroupModel.getId();
        String groupName = chatGroupModel.getChatgName();
        AppUtils.loadImage(context, chatGroupModel.getImg(), R.drawable.place_holder_small, holder.iconView);
        holder.nameView.setText(groupName);
        holder.noticeView.setText(chatGroupModel.getNotice());
        // The listener is set anew on every bind and captures this row's model, so a recycled row
        // never opens the group it showed before.
        holder.itemContainer.setOnClickListener(view -> {
            // The count is cleared before the join or the password prompt, so it is reset even if
            // the prompt is dismissed without joining.
            AppState.groupUnreadMap.put(groupId, 0);
            // A null and an empty password both count as no password, so such groups are joined
            // without the dialog.
            if (TextUtils.isEmpty(chatGroupModel.getPassword())) {
                AppUtils.joinGroupChat((Activity) context, groupId, groupName, chatGroupModel);
            } else {
                IntPutPsdActivityDialog.start((Activity) context, chatGroupModel);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return chatGroups == null ? 0 : chatGroups.size();
    }

    public class GroupChatViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iconView;
        private final TextView nameView;
        private final TextView noticeView;
        private FrameLayout itemContainer;

        public GroupChatViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.game_icon);
            nameView = itemView.findViewById(R.id.tx_play);
            noticeView = itemView.findViewById(R.id.tx_rule);
            itemContainer = itemView.findViewById(R.id.item);
        }
    }
}
