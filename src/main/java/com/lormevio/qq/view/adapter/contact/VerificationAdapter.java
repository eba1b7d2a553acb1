/*
 * Binds group invitations into item_verification rows that show the group picture, name and
 * message. Each bind sets new listeners on the two buttons that close over that row's bean, so a
 * recycled row answers for the invitation it shows now. answer writes the choice into the bean and
 * then passes the bean to the base adapter's click listener, if one is set.
 */
package com.lormevio.qq.view.adapter.contact;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvero.common.ui.adapter.RecyclerViewBaseAdapter;
import com.lormevio.qq.bean.GroupVerificationBean;
import com.lormevio.qq.ui.widget.ImageLoader;
import com.lormevio.wuxing173.R;

/**
 * Group invitations with accept and refuse buttons. The pressed button sets the answer as the
 * invitation's type (1 accept, 2 refuse) before it goes to the click listener.
 */
public class VerificationAdapter extends RecyclerViewBaseAdapter<GroupVerificationBean> {

    public VerificationAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_verification, parent, false);
        return new VerificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VerificationViewHolder viewHolder = (VerificationViewHolder) holder;
        GroupVerificationBean bean = mdata.get(position);
        ImageLoader.load(mContext, bean.getGroupImg(), R.drawable.rc_ic_def_coversation_portrait, viewHolder.headView);
        viewHolder.nameView.setText(bean.getGroupName());
        viewHolder.messageView.setText(bean.getMessage());
        // The lambdas capture the bean, not the position, so the answer goes to the invitation
        // bound now even if the list shifts later.
        viewHolder.acceptView.setOnClickListener(v -> answer(bean, 1));
        viewHolder.refuseView.setOnClickListener(v -> answer(bean, 2));
    }

    /**
     * Silences the unchecked warning from handing the bean to the base adapter's listener.
     */
    @SuppressWarnings("unchecked")
    private void answer(GroupVerificationBean bean, int type) {
        // The type is set on the bean held in the list, so the entry keeps the answer after the
        // listener returns; a second tap overwrites it.
        bean.setType(type);
        if (mClickListener != null) {
            mClickListener.OnClickListener(bean);
        }
    }

    private static class VerificationViewHolder extends RecyclerView.ViewHolder {
        private final ImageView headView;
        private final TextView nameView;
        private final TextView messageView;
        private final TextView acceptView;
        private final TextView refuseView;

        VerificationViewHolder(View itemView) {
            super(itemView);
            headView = itemView.findViewById(R.id.iv_head);
            nameView = itemView.findViewById(R.id.tv_group_name);
            messageView = itemView.findViewById(R.id.tv_msg);
            // The confirm view is the accept button and the cancel view the refuse button.
            acceptView = itemView.findViewById(R.id.tv_confirm);
            refuseView = itemView.findViewById(R.id.tv_cancel);
        }
    }
}
