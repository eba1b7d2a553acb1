/*
 * A bottom sheet of actions built from the dialog_yu_e_bao layout, with the capital-detail row
 * hidden. The earnings, help and cancel rows each pass the tapped view's id to the listener and
 * then close the sheet. The earnings and help labels are set in code, overriding the layout text.
 */
package com.lormevio.qq.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralvero.common.view.BottomDialog;
import com.lormevio.qq.tools.ViewUtils;
import com.lormevio.wuxing173.R;

public class YuEBaoDialog extends BottomDialog {

    private YuEBaoActionListener listener;

    public YuEBaoDialog(Context context) {
        super(context);
    }

    /**
     * Must be set before any row is tapped, because each handler calls the listener directly.
     */
    public void setListener(YuEBaoActionListener listener) {
        this.listener = listener;
    }

    /**
     * @return get the layout view of yue bao
     */
    @Override
    public View initView() {
        View view = ViewUtils.inflateView(R.layout.dialog_yu_e_bao);
        TextView capitalDetail = (TextView) view.findViewById(R.id.tx_capital_detail);
        // The hidden row also gets no click handler here, unlike in YuEBaoMoreDialog.
        capitalDetail.setVisibility(View.GONE);
        TextView earningsDetail = (TextView) view.findViewById(R.id.tx_earnings_detail);
        TextView help = (TextView) view.findViewById(R.id.tx_help);
        TextView cancel = (TextView) view.findViewById(R.id.tx_cancel);
        earningsDetail.setText("");
        help.setText("");
        earningsDetail.setOnClickListener(v -> {
            // All three handlers pass the same action string, so itemId, the clicked view's id, is
            // what tells the options apart.
            listener.onOptionSelected("", v.getId());
            YuEBaoDialog.this.dismiss();
        });
        help.setOnClickListener(v -> {
            listener.onOptionSelected("", v.getId());
            YuEBaoDialog.this.dismiss();
        });
        cancel.setOnClickListener(v -> {
            // Cancel also notifies the listener before the sheet closes.
            listener.onOptionSelected("", v.getId());
            YuEBaoDialog.this.dismiss();
        });
        return view;
    }

    @Override
    public void initListener() {

    }

    public interface YuEBaoActionListener {
        void onOptionSelected(String action, int itemId);
    }
}
