/*
 * A bottom sheet built from the same layout as YuEBaoDialog, but with all four rows visible and
 * clickable, capital detail included. Each tap passes the tapped view's id to the listener and
 * then closes the sheet. Row labels are not changed in code, so they come from the layout.
 */
package com.lormevio.qq.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralvero.common.view.BottomDialog;
import com.lormevio.qq.tools.ViewUtils;
import com.lormevio.wuxing173.R;

public class YuEBaoMoreDialog extends BottomDialog {
    private YuEBaoMoreListener listener;

    public YuEBaoMoreDialog(Context context) {
        super(context);
    }

    /**
     * Must be set before any row is tapped, because each handler calls the listener directly.
     */
    public void setListener(YuEBaoMoreListener listener) {
        this.listener = listener;
    }

    /**
     * Initializes the view
     *
     * @return the layout view of the more options, such as :
     * entry to get details of capital, earning, open help or cancel.
     */
    @Override
    public View initView() {
        View view = ViewUtils.inflateView(R.layout.dialog_yu_e_bao);
        TextView capitalDetail = (TextView) view.findViewById(R.id.tx_capital_detail);
        TextView earningsDetail = (TextView) view.findViewById(R.id.tx_earnings_detail);
        TextView help = (TextView) view.findViewById(R.id.tx_help);
        TextView cancel = (TextView) view.findViewById(R.id.tx_cancel);
        capitalDetail.setOnClickListener(v -> {
            // The action string is the same for every row, so the listener tells the rows apart by
            // itemId, the clicked view's id.
            listener.onOptionSelected("", v.getId());
            YuEBaoMoreDialog.this.dismiss();
        });

        earningsDetail.setOnClickListener(v -> {
            listener.onOptionSelected("", v.getId());
            YuEBaoMoreDialog.this.dismiss();
        });

        help.setOnClickListener(v -> {
            listener.onOptionSelected("", v.getId());
            YuEBaoMoreDialog.this.dismiss();
        });

        cancel.setOnClickListener(v -> {
            // Cancel also reports to the listener, with its own view id, before the sheet closes.
            listener.onOptionSelected("", v.getId());
            YuEBaoMoreDialog.this.dismiss();
        });

        return view;
    }

    @Override
    public void initListener() {

    }

    public interface YuEBaoMoreListener {
        void onOptionSelected(String action, int itemId);
    }
}
