/*
 * RecyclerView adapter for a group's member grid on GroupInfoActivity, where the list may hold two
 * action cells besides real members: userId -2 is an add cell and -1 a delete cell. Each cell
 * shows the friend nickname when set, else the nickname, and either an action icon or the member's
 * avatar. Taps on action cells start an activity for result with request code 10, picked by
 * isAdmin and carrying GROUP_ID; taps on other cells open the member remark screen.
 */
package com.lormevio.qq.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.qq.bean.SkUserBaseinfo;
import com.lormevio.qq.ui.activity.group_meaasge.AddMemberActivity;
import com.lormevio.qq.ui.activity.group_meaasge.AddSelfGroupMemberActivity;
import com.lormevio.qq.ui.activity.group_meaasge.GroupInfoActivity;
import com.lormevio.qq.ui.activity.group_meaasge.GroupMemberActivity;
import com.lormevio.qq.ui.activity.group_meaasge.MemenberRemarkActivity;
import com.lormevio.qq.ui.widget.ImageLoader;
import com.lormevio.wuxing173.R;

import java.util.List;

public class GroupInfoAdapter extends RecyclerView.Adapter<GroupInfoAdapter.MemberViewHolder> {

    private GroupInfoActivity activity;
    private List<SkUserBaseinfo> members;
    /**
     * The default is always overwritten by the constructor.
     */
    private boolean isAdmin = true;
    private String groupId;

    public GroupInfoAdapter(GroupInfoActivity activity, String groupId, List<SkUserBaseinfo> members, boolean isAdmin) {
        this.activity = activity;
        this.groupId = groupId;
        this.members = members;
        this.isAdmin = isAdmin;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_member, parent, false);
        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MemberViewHolder holder, int position) {
        holder.bind(members.get(position));
    }

    @Override
    public int getItemCount() {
        return members == null ? 0 : members.size();
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {
        private final ImageView avatarView;
        private final TextView nameView;
        /**
         * Set on every bind and read by the click listener when the tap happens, so a tap uses the
         * id of the member the holder shows at that moment.
         */
        private int userId;

        public MemberViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_user_avatar);
            nameView = itemView.findViewById(R.id.tv_user_name);
        }

        public void bind(SkUserBaseinfo member) {
            // A null entry returns early, leaving the holder with the name, image and click
            // listener of whatever it showed before.
            if(member == null) {
                return;
            }
            userId = member.getUserId();
            String friendNick = member.getFriendNick();
            if (TextUtils.isEmpty(friendNick)) {
                nameView.setText(member.getNick());
            } else {
                nameView.setText(friendNick);
            }

            // Sentinel ids: -2 draws the add icon and -1 the delete icon; any other id is a real
            // user whose avatar is loaded from its Uri string.
            if(userId == -2) {
                avatarView.setImageResource(R.drawable.ic_add_member);
            } else if(userId == -1) {
                avatarView.setImageResource(R.drawable.ic_delete_member);
            } else {
                ImageLoader.load(avatarView.getContext(), Uri.parse(member.getAvatar()),
                        R.drawable.ic_user_avatar, avatarView);
            }
            // The listener is replaced on every bind, so each tap reflects the current member; the
            // member branch passes the user id as a string along with chat id, nick and avatar.
            itemView.findViewById(R.id.item).setOnClickListener(view -> {
                Intent intent = new Intent();
                if (userId == -2) {
                    // add member
                    if (isAdmin) {
                        intent.setClass(activity, AddMemberActivity.class);
                    } else {
                        // Non-admins reach AddSelfGroupMemberActivity for both actions, which are
                        // told apart by param_type "1" for adding and "2" for deleting.
                        intent.setClass(activity, AddSelfGroupMemberActivity.class);
                        intent.putExtra("param_type", "1");
                    }
                    intent.putExtra("GROUP_ID", groupId);
                    // Both action paths use request code 10, so GroupInfoActivity receives the
                    // result in onActivityResult under that code.
                    activity.startActivityForResult(intent, 10);
                } else if(userId == -1) {
                    // delete member
                    if (isAdmin) {
                        // Admins delete through GroupMemberActivity opened with DELETE_MEMBER set
                        // to true.
                        intent.setClass(activity, GroupMemberActivity.class);
                        intent.putExtra("DELETE_MEMBER", true);
                    } else {
                        intent.setClass(activity, AddSelfGroupMemberActivity.class);
                        intent.putExtra("param_type", "2");
                    }
                    intent.putExtra("GROUP_ID", groupId);
                    activity.startActivityForResult(intent, 10);
                } else {
                    // member info
                    MemenberRemarkActivity.start(activity,"" + member.getUserId(), member.getChatId(), member.getNick(), member.getAvatar(), false);
                }
            });
        }
    }
}
