/*
 * Builds a contact list from ContractorEntity items and picks each row's kind from the entity's
 * type. Types 7 and 8 become divider rows whose letter view shows the entity's nick. Types 3 and 4
 * become contact rows. getItemViewType returns the type unchanged, so onCreateViewHolder and
 * onBindViewHolder branch on the same values. A contact row's avatar tap opens the member remark
 * screen; a name tap records the chat id in ChatMessageHub, then opens the single chat. bindItem
 * from the base class then fills the row's label and click.
 */
package com.lormevio.qq.adapter.contact;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvero.common.bean.ContractorEntity;
import com.lormevio.qq.ui.activity.group_meaasge.MemenberRemarkActivity;
import com.lormevio.qq.ui.activity.group_meaasge.WebSocketSingleChatActivity;
import com.lormevio.qq.ui.widget.ImageLoader;
import com.lormevio.qq.websocket.chatsession.ChatMessageHub;

import io.rong.imkit.R;

/**
 * 在子项适配器中返回对应类型
 */
public class ContractorAdapter extends ContractorBaseAdapter {

    public ContractorAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The raw entity type doubles as the view type, so it must be one of the values handled in
        // onCreateViewHolder.
        return mdata.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContractorEntity bean = mdata.get(position);
        if (mdata.get(holder.getAdapterPosition()).getType() == 7 || mdata.get(holder.getAdapterPosition()).getType() == 8) {
            // Divider rows only get their text; they have no click handlers and skip bindItem.
            DividerViewHolder dividerViewHolder = (DividerViewHolder) holder;
            dividerViewHolder.letterView.setText(mdata.get(holder.getAdapterPosition()).getNick());
            return;
        } else if (mdata.get(position).getType() == 3 || mdata.get(holder.getAdapterPosition()).getType() == 4) {
            final ContractorViewHolder contractorViewHolder = (ContractorViewHolder) holder;
            contractorViewHolder.avatarView.setOnClickListener(view -> {
                MemenberRemarkActivity.start(mContext, bean.getUserId(),
                        bean.getChatId(), bean.getNick(), bean.getAvatar(), true);
            });

            contractorViewHolder.nameView.setOnClickListener((view -> {
                // The current chat id is set before the chat screen is started.
                ChatMessageHub.getInstance().setCurrentChatId(bean.getChatId());
                // The chat title is the friend nick when one is set, and the nick otherwise.
                if (TextUtils.isEmpty(bean.getFriendNick())) {
                    WebSocketSingleChatActivity.startWithIds(mContext, bean.getUserId(),
                            bean.getChatId(), bean.getNick(),
                            bean.getAvatar(), "2");
                } else {
                    WebSocketSingleChatActivity.startWithIds(mContext, bean.getUserId(),
                            bean.getChatId(), bean.getFriendNick(),
                            bean.getAvatar(), "2");
                }
            }));

            // The listeners are attached first, then the avatar is loaded. bindItem overwrites the
            // name view's text and sets the whole row's click.
            ImageLoader.load(mContext, mdata.get(position).getAvatar(), io.rong.imkit.R.drawable.rc_ic_def_coversation_portrait, contractorViewHolder.avatarView);
            bindItem(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only types 7, 8, 3 and 4 get a holder here.
        if (viewType == 7 || viewType == 8) {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.lormevio.wuxing173.R.layout.item_divider, parent, false);
            return new DividerViewHolder(view);
        } else if (viewType == 3 || viewType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.lormevio.wuxing173.R.layout.item_contract_new, parent, false);
            return new ContractorViewHolder(view);
        } else {
            return null;
        }
    }

    private class DividerViewHolder extends RecyclerView.ViewHolder {

        TextView letterView;

        public DividerViewHolder(View itemView) {
            super(itemView);
            letterView = itemView.findViewById(com.lormevio.wuxing173.R.id.tv_letter);
        }
    }

}
