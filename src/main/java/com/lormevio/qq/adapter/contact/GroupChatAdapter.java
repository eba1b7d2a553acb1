/*
 * Lists group chats, one SkChatGroupModel per row, using the contact row layout. Each row loads
 * the group image into the avatar view. Its label is the group name with spaces removed, then a
 * line break, then the group notice. A default text replaces an empty notice, and the notice part
 * is drawn in gray at the sp12 size. A tap passes the model at the row's current adapter position
 * to mClickListener, if one is set.
 */
package com.lormevio.qq.adapter.contact;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvero.common.ui.adapter.RecyclerViewBaseAdapter;
import com.ralvero.common.util.ResourceUtil;
import com.lormevio.qq.bean.SkChatGroupModel;
import com.lormevio.qq.ui.widget.ImageLoader;

import io.rong.imkit.R;

public class GroupChatAdapter extends RecyclerViewBaseAdapter<SkChatGroupModel> {

    public GroupChatAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final GroupViewHolder contractorViewHolder = (GroupViewHolder) holder;
        // The image is looked up by adapter position, while the text uses the bound position;
        // during a bind these normally match.
        ImageLoader.load(mContext, mdata.get(holder.getAdapterPosition()).getImg(), R.drawable.rc_ic_def_coversation_portrait, contractorViewHolder.avatarView);
        String notice = mdata.get(position).getNotice();
        if (TextUtils.isEmpty(notice)) {
            notice = "暂无群公告";
        }
        String str = mdata.get(position).getChatgName().replaceAll(" ", "");
        str += "\n" + notice;
        SpannableString span = new SpannableString(str);
        // Styling starts at the first place the notice text appears in the whole string. That is
        // right after the newline, unless the group name itself contains the notice text.
        span.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(mContext,
                com.ralvero.http.R.color.colorText9)), str.indexOf(notice),
                span.length(), 0);
        span.setSpan(new AbsoluteSizeSpan((int) mContext.getResources().getDimension(com.ralvero.http.R.dimen.sp12)), str.indexOf(notice), span.length(), 0);
        contractorViewHolder.nameView.setText(span);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null)
                    mClickListener.OnClickListener(mdata.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(com.lormevio.wuxing173.R.layout.item_contract_new, parent, false);
        return new GroupViewHolder(view);
    }

    private class GroupViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView avatarView;

        private GroupViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(com.lormevio.wuxing173.R.id.tv_name);
            avatarView = itemView.findViewById(com.lormevio.wuxing173.R.id.iv_head);
        }
    }
}
