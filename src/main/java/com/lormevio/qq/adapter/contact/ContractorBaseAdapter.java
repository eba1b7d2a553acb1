/*
 * Serves as the shared base for contact adapters over ContractorEntity items. Subclasses create
 * ContractorViewHolder rows and call bindItem from their bind step. bindItem builds a two-line
 * styled label in the row's name view: the display name, the online status in parentheses, a line
 * break, then the personal signature. It also wires the row click to pass the entity at the
 * current position to mClickListener.
 */
package com.lormevio.qq.adapter.contact;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvero.common.bean.ContractorEntity;
import com.ralvero.common.ui.adapter.RecyclerViewBaseAdapter;
import com.ralvero.common.util.ResourceUtil;
import com.lormevio.wuxing173.R;

/**
 * 这里有默认的布局,然后交给子项实现
 */
public abstract class ContractorBaseAdapter extends RecyclerViewBaseAdapter<ContractorEntity> {

    public ContractorBaseAdapter(Context context) {
        super(context);
    }

    protected void bindItem(final RecyclerView.ViewHolder holder, int position) {
        String signTemp = null;
        // A null signature makes trim throw. The exception is caught and signTemp stays null, so
        // the default signature text is used.
        try {
            signTemp = mdata.get(position).getPersonalSignature();
            signTemp = signTemp.trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String tempSign = "个性签名";
        if (!TextUtils.isEmpty(signTemp)) {
            tempSign = signTemp;
        }

        String temp;
        int color;
        // Status 1 means online and is shown with the green colour; any other status is shown as
        // offline in gray.
        if (mdata.get(position).getStatus() == 1) {
            color = R.color.color_0BCB70;
            temp = "在线";
        } else {
            color = com.ralvero.http.R.color.colorText9;
            temp = "离线";
        }

        // An empty nick is replaced by the user id. This is written back into the entity, so it
        // persists after binding.
        if (TextUtils.isEmpty(mdata.get(position).getNick()) || mdata.get(position).getNick() == null) {
            mdata.get(position).setNick(mdata.get(position).getUserId());
        }

        String tempNick = null;
        if (!TextUtils.isEmpty(mdata.get(position).getFriendNick())) {
            tempNick = mdata.get(position).getFriendNick().replaceAll(" ", "");
        }
        // The friend nick is used only if something remains after removing spaces; a friend nick
        // made only of spaces falls back to the nick. Spaces are then removed from whichever name
        // is chosen.
        String nickTemp = TextUtils.isEmpty(tempNick) ? mdata.get(position).getNick() : mdata.get(position).getFriendNick();
        nickTemp = nickTemp.replaceAll(" ", "");

        String str = nickTemp + "(" + temp + ")" + "\n" + tempSign;

        SpannableString span = new SpannableString(str);
        // Span offsets for the nick "Ann" when online: the string is "Ann(在线)\n…", so open = 3
        // (the '('), close = 3 + 1 + 2 = 6 (the ')'), and signStart = 8, just past the ')' and the
        // newline.
        int open = nickTemp.length();
        int close = open + 1 + temp.length();
        int signStart = close + 2;
        // The status colour covers only the status word between the parentheses.
        span.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(mContext, color)),
                open + 1,
                close, 0);
        span.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(mContext,
                com.ralvero.http.R.color.colorText9)), open,
                open + 1, 0);
        span.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(mContext,
                com.ralvero.http.R.color.colorText9)), close,
                close + 1, 0);
        span.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(mContext,
                com.ralvero.http.R.color.colorText9)), signStart,
                span.length(), 0);
        // Everything from the opening parenthesis to the end is set to the sp13 size; the name
        // keeps the view's own size.
        span.setSpan(new AbsoluteSizeSpan((int) mContext.getResources().getDimension(com.ralvero.http.R.dimen.sp13)),
                open, span.length(), 0);
        span.setSpan(new AbsoluteSizeSpan((int) mContext.getResources().getDimension(com.ralvero.http.R.dimen.sp13)),
                signStart, span.length(), 0);
        final ContractorViewHolder contractorViewHolder = (ContractorViewHolder) holder;
        contractorViewHolder.nameView.setText(span);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, so a row that has moved reports its
                // current entity.
                if (mClickListener != null)
                    mClickListener.OnClickListener(mdata.get(holder.getAdapterPosition()));
            }
        });
    }

    protected class ContractorViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView avatarView;

        protected ContractorViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            avatarView = itemView.findViewById(R.id.iv_head);
        }
    }
}
