/*
 * Shows ContactItem rows using the fields inherited from BaseContactAdapter: mdata, mContext and
 * mClickListener. Each row sets the contact's name and loads the entity's avatar through
 * ImageLoader.loadDrawable into that same name view, with ic_me_nor as the placeholder. A tap on a
 * row passes the entity at the row's current adapter position to mClickListener, if one is set.
 */
package com.lormevio.qq.adapter.contact;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvero.common.contact.BaseContactAdapter;
import com.ralvero.common.contact.ContactItem;
import com.lormevio.qq.ui.widget.ImageLoader;
import com.lormevio.wuxing173.R;

/**
 * 联系人
 */
public class ContactAdapter extends BaseContactAdapter<ContactItem> {

    public ContactAdapter(Context context) {
        super(context, null);
        mContext = context;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContactViewHolder contactViewHolder = (ContactViewHolder) holder;
        contactViewHolder.nameView.setText(mdata.get(position).getName());
        // The avatar is drawn into the name TextView rather than an ImageView. Its size is the
        // dp40 dimension truncated to an int.
        ImageLoader.loadDrawable(mContext, mdata.get(position).getEntity().getAvatar(), R.drawable.ic_me_nor, contactViewHolder.nameView, (int) mContext.getResources().getDimension(com.ralvero.http.R.dimen.dp40));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null)
                    mClickListener.OnClickListener(mdata.get(holder.getAdapterPosition()).getEntity());
            }
        });
    }

    @NonNull
    @Override
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContactViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_contract, parent, false));
    }

    private class ContactViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        ContactViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }


}
