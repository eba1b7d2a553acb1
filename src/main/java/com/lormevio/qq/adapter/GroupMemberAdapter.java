/*
 * RecyclerView adapter for the full member list of a group in GroupMemberActivity, showing avatar,
 * display name with a gender icon, and for admins a delete button. Deleting runs in three steps:
 * confirmRemove asks through the activity's confirm dialog, removeMember calls the removeMembers
 * API with the single user id, and on success the row is dropped and the activity is flagged to
 * refresh its members. The list comes only from setData, which calls no notify method.
 */
package com.lormevio.qq.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.bean.SkUserBaseinfo;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.ui.activity.group_meaasge.GroupMemberActivity;
import com.lormevio.qq.ui.dialog.ConfirmDialog;
import com.lormevio.qq.ui.widget.ImageLoader;
import com.lormevio.wuxing173.R;

import java.util.List;

public class GroupMemberAdapter extends RecyclerView.Adapter<GroupMemberAdapter.GroupMemberViewHolder> {

    private GroupMemberActivity activity;
    /**
     * Set only through setData; until then getItemCount reports zero. It is the very list passed
     * to setData, so a successful removal also removes the entry from the caller's list.
     */
    private List<SkUserBaseinfo> members;
    private boolean isAdmin;
    private String groupId;

    public GroupMemberAdapter(GroupMemberActivity activity, String groupId, boolean isAdmin) {
        this.activity = activity;
        this.groupId = groupId;
        this.isAdmin = isAdmin;
    }

    @Override
    public GroupMemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_members, parent, false);
        return new GroupMemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupMemberViewHolder holder, int position) {
        holder.bind(position, members.get(position));
    }

    @Override
    public int getItemCount() {
        return members == null ? 0 : members.size();
    }

    public void setData(List<SkUserBaseinfo> members) {
        this.members = members;
    }

    private void removeMember(int position, int uid) {
        // The API takes an array of string ids; here it always holds one, for example uid 7
        // becomes {"7"}.
        String[] uids = new String[]{"" + uid};
        ApiClient.getInstance().removeMembers(activity, groupId, uids, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // Removes the entry at the position captured when the row was bound, then notifies
                // the removal and the range after it so later rows rebind with their new
                // positions; removing position 2 of 5 leaves 4 items and rebinds positions 2 and
                // 3.
                members.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, members.size() - position);
                // Tells the activity that the member list changed.
                activity.setRefreshMember(true);
            }

            @Override
            public void onFailure(String errorMsg) {
                // On failure only the message is shown; the list and the rows stay as they were.
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    private void confirmRemove(int position, int uid) {
        activity.showConfirmDialog("确认移除该玩家？", "取消", "确认", new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                removeMember(position, uid);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    public class GroupMemberViewHolder extends RecyclerView.ViewHolder {

        private final ImageView avatarView;
        private final TextView nameView;
        private final ImageView deleteView;

        public GroupMemberViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_user_avatar);
            nameView = itemView.findViewById(R.id.tv_user_name);
            deleteView = itemView.findViewById(R.id.iv_member_delete);
        }

        public void bind(int position, SkUserBaseinfo member) {
            if(member == null) {
                return;
            }
            ImageLoader.load(avatarView.getContext(), Uri.parse(member.getAvatar()),
                    R.drawable.ic_user_avatar, avatarView);
            String friendNick = member.getFriendNick();
            if (TextUtils.isEmpty(friendNick)) {
                nameView.setText(member.getNick());
            } else {
                nameView.setText(friendNick);
            }
            Drawable sexDrawable;
            // Gender 1 gets the male icon; any other value gets the female icon.
            if (member.getGender() == 1){
                sexDrawable = activity.getResources().getDrawable(R.drawable.ic_male);
            }else{
                sexDrawable = activity.getResources().getDrawable(R.drawable.ic_female);
            }
            // setCompoundDrawables draws nothing without bounds, so the icon is given a square of
            // the dp10 dimension on each side.
            sexDrawable.setBounds(0,0, (int) activity.getResources().getDimension(com.ralvero.http.R.dimen.dp10), (int) activity.getResources().getDimension(com.ralvero.http.R.dimen.dp10));
            nameView.setCompoundDrawables(null, null, sexDrawable, null);
            // For non-admins the delete view keeps whatever the layout defines and gets no click
            // listener here.
            if(isAdmin) {
                deleteView.setImageResource(R.drawable.ic_member_delete);
                deleteView.setOnClickListener(view -> {
                    confirmRemove(position, member.getUserId());
                });
            }
        }
    }
}
