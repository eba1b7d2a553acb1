/*
 * Binds service contacts into item_contract_new rows. onCreateViewHolder builds a
 * ServiceViewHolder, and onBindViewHolder loads the avatar and then leaves the rest of the row to
 * the base class's bindItem.
 */
package com.lormevio.qq.view.adapter.contact;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lormevio.qq.adapter.contact.ContractorBaseAdapter;
import com.lormevio.qq.ui.widget.ImageLoader;
import com.lormevio.wuxing173.R;

/**
 * The customer service contacts (item_contract_new rows: avatar, name with online state and
 * signature). A tap on a row goes to the click listener.
 */
public class ServiceAdapter extends ContractorBaseAdapter {

    public ServiceAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contract_new, parent, false);
        return new ServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The row's avatar URL is loaded with the default conversation portrait passed as its
        // default image.
        ImageLoader.load(mContext, mdata.get(position).getAvatar(),
                io.rong.imkit.R.drawable.rc_ic_def_coversation_portrait, ((ServiceViewHolder) holder).headView);
        bindItem(holder, position);
    }

    /**
     * Extends the base holder so bindItem can fill the shared fields and adds only the avatar
     * view. onBindViewHolder casts to it, so its holders must come from this adapter's
     * onCreateViewHolder.
     */
    private class ServiceViewHolder extends ContractorViewHolder {
        private final ImageView headView;

        ServiceViewHolder(View itemView) {
            super(itemView);
            headView = itemView.findViewById(R.id.iv_head);
        }
    }
}
