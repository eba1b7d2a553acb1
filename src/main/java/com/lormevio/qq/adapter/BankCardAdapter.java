/*
 * Binds each BankItemInfo to a list_tx_bank_item row. A bank item shows its icon (from BankIcons,
 * by bank name), its name and its masked number, with the check image only when its upayNo equals
 * checkedUpayNo. Any other item is drawn as the add-card row, with no number and no check. A tap
 * on a bank row stores its upayNo as the new checked value and redraws the whole list, so the mark
 * moves; the listener then gets the tapped item, whether it is a bank row or not.
 */
package com.lormevio.qq.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvero.common.util.BankIcons;
import com.lormevio.qq.bean.BankItemInfo;
import com.lormevio.wuxing173.R;

import java.util.ArrayList;

/**
 * The bound bank cards, the checked one marked, and possibly a last "add card" row. Tapping a card
 * checks it; every tap goes to the listener.
 */
public class BankCardAdapter extends RecyclerView.Adapter<BankCardAdapter.BankCardViewHolder> {

    private final ArrayList<BankItemInfo> list;
    /**
     * Compared with each row's upayNo through TextUtils.equals, so a null value checks no row
     * unless a bank's upayNo is also null. It changes only when a bank row is tapped.
     */
    private String checkedUpayNo;
    private final Context context;
    private BankCardListener listener;

    public BankCardAdapter(ArrayList<BankItemInfo> list, String checkedUpayNo, Context context) {
        this.list = list;
        this.checkedUpayNo = checkedUpayNo;
        this.context = context;
    }

    public void setListener(BankCardListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public BankCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_tx_bank_item, parent, false);
        return new BankCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BankCardViewHolder holder, int position) {
        BankItemInfo bank = list.get(position);
        if (bank.isBankItem()) {
            holder.iconView.setImageDrawable(BankIcons.getIcon(context.getResources(), bank.getBankName()));
            holder.nameView.setText(bank.getBankName());
            holder.numberView.setText(bank.getUpayNoHideStr());
            // Both branches set the check image because holders are reused; without the clear, a
            // recycled row would keep the mark of the row it showed before.
            if (TextUtils.equals(bank.getUpayNo(), checkedUpayNo)) {
                holder.checkView.setImageResource(R.drawable.ic_yellow_checked);
            } else {
                holder.checkView.setImageDrawable(null);
            }
        } else {
            // The add-card row clears the number and the check so nothing from a recycled bank row
            // shows through.
            holder.iconView.setImageResource(R.drawable.ic_yinhangka);
            holder.nameView.setText("添加银行卡");
            holder.numberView.setText(null);
            holder.checkView.setImageDrawable(null);
        }
        // The lambda captures bank rather than the position, so it reports the item this holder
        // was bound to; each rebind replaces the listener.
        holder.itemView.setOnClickListener(v -> {
            if (bank.isBankItem()) {
                checkedUpayNo = bank.getUpayNo();
                // The whole list is redrawn, not one item, because the previously checked row must
                // also lose its mark.
                notifyDataSetChanged();
            }
            if (listener != null) {
                listener.onBankCardSelected(bank);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows, so onBindViewHolder is never reached with a null list.
        return list == null ? 0 : list.size();
    }

    static class BankCardViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final TextView nameView;
        private final TextView numberView;
        private final ImageView checkView;

        BankCardViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_left_image);
            nameView = itemView.findViewById(R.id.tv_center_top);
            numberView = itemView.findViewById(R.id.tx_bank_num);
            checkView = itemView.findViewById(R.id.rb_select);
        }
    }

    public interface BankCardListener {
        void onBankCardSelected(BankItemInfo bank);
    }
}
