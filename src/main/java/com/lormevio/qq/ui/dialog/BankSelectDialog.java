/*
 * A bottom sheet for choosing one of the user's bank cards, plus an entry that opens the
 * card-binding screen. The selection is stored as a list position in selectedIndex. selectBank
 * maps a card's id to its position, bindData checks the row at that position, and onItemClick
 * updates it, reports the card to the context's BankSelectListener and closes the sheet. setBanks
 * replaces the rows but keeps selectedIndex, so callers call selectBank after it to keep the check
 * aligned.
 */
package com.lormevio.qq.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvero.common.util.BankIcons;
import com.ralvero.common.view.BottomDialog;
import com.lormevio.qq.adapter.BaseListAdapter2;
import com.lormevio.qq.adapter.BaseViewHolder;
import com.lormevio.qq.bean.BankItemInfo;
import com.lormevio.qq.core.App;
import com.lormevio.qq.tools.ViewUtils;
import com.lormevio.qq.ui.activity.me.BindBankCardActivity;
import com.lormevio.wuxing173.R;

import java.util.List;

public class BankSelectDialog extends BottomDialog implements AdapterView.OnItemClickListener {

    private BankAdapter adapter;
    private ListView listView;
    /**
     * The constructor casts the context to Activity, so this dialog can only be built from an
     * activity. That activity is used to start the binding screen.
     */
    private Activity activity;
    private BankSelectListener listener;
    /**
     * Defaults to 0, so the first row shows as checked until selectBank or a tap changes it.
     */
    private int selectedIndex = 0;

    public BankSelectDialog(Context context) {
        super(context);
        activity = (Activity) context;
        if (context instanceof BankSelectListener) {
            listener = (BankSelectListener) context;
        }
        adapter = new BankAdapter(context);
        // listView comes from initView, which therefore has to have run during super(context).
        listView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        listView.setOnItemClickListener(this);
    }

    @Override
    public View initView() {
        View view = ViewUtils.inflateView(R.layout.dialog_chose_bank2);
        TextView addBank = (TextView) view.findViewById(R.id.add_bank);
        Resources res = context.getResources();
        Drawable left = res.getDrawable(R.drawable.ic_yinhangka);
        Drawable right = res.getDrawable(R.drawable.white_right_arrow);
        // setCompoundDrawables draws each drawable within its own bounds, so both get a width and
        // height from dimension resources first.
        left.setBounds(0, 0, (int) res.getDimension(com.ralvero.http.R.dimen.dp18), (int) res.getDimension(com.ralvero.http.R.dimen.dp13));
        right.setBounds(0, 0, (int) res.getDimension(com.ralvero.http.R.dimen.dp6), (int) res.getDimension(com.ralvero.http.R.dimen.dp10));
        addBank.setCompoundDrawables(left, null, right, null);
        addBank.setOnClickListener(view1 -> {
            // The sheet closes before the binding screen starts, which receives a FLAG extra of
            // WITHDRAW_PAGE.
            dismiss();
            activity.startActivity(new Intent(context, BindBankCardActivity.class).putExtra("FLAG", "WITHDRAW_PAGE"));
        });
        listView = (ListView) view.findViewById(R.id.lv_bank);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BankItemInfo item = adapter.getItems().get(position);
        // Stored before the listener runs, so the check moves to this row the next time rows are
        // bound.
        selectedIndex = position;
        listener.onBankSelected(item);
        dismiss();
    }


    class BankAdapter extends BaseListAdapter2<BankItemInfo> {
        public BankAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder<BankItemInfo> createViewHolder(ViewGroup parent) {
            return new BankItemHolder(context, inflater.inflate(R.layout.list_tx_bank_item, parent, false));
        }
    }

    class BankItemHolder extends BaseViewHolder<BankItemInfo> {

        private ImageView iconView;
        private TextView nameView;
        private TextView subtitleView;
        private ImageView checkView;
        private TextView numberView;//bank num

        public BankItemHolder(Context context, View view) {
            super(context, view);
        }

        @Override
        public void bindViews() {
            iconView = (ImageView) view.findViewById(R.id.iv_left_image);
            nameView = (TextView) view.findViewById(R.id.tv_center_top);
            subtitleView = (TextView) view.findViewById(R.id.tv_center_bottom);
            checkView = (ImageView) view.findViewById(R.id.rb_select);
            numberView = (TextView) view.findViewById(R.id.tx_bank_num);
        }

        @Override
        public void bindData() {
            // The subtitle is always bound empty, and only the name, masked number and icon carry
            // data.
            subtitleView.setText("");
            nameView.setText(item.getBankName());
            numberView.setText(item.getUpayNoHideStr());
            Resources rs = App.appContext.getResources();
            iconView.setImageDrawable(BankIcons.getIcon(rs,item.getBankName()));
            // position is provided by the holder base class and is compared with the dialog's
            // selectedIndex.
            if (position == selectedIndex) {
                checkView.setImageResource(R.drawable.ic_yellow_checked);
            } else {
                checkView.setImageDrawable(null);
            }
        }
    }


    public void setBanks(List<BankItemInfo> items) {
        // selectedIndex is not reset. If the new list is shorter than selectedIndex + 1, no row is
        // checked until selectBank or a tap.
        adapter.setItems(items);
    }

    /**
     * Uses the first row whose getId equals the item's id. Example: for rows with ids A, B, C and
     * an item with id B, selectedIndex becomes 1. A null or empty list, or no match, leaves
     * selectedIndex unchanged. The list is not redrawn here.
     */
    public void selectBank(BankItemInfo item) {
        List<BankItemInfo> items = adapter.getItems();
        if (items != null && items.size() > 0) {
            int len = items.size();
            for (int i = 0; i < len; i++) {
                if (items.get(i).getId().equals(item.getId())) {
                    selectedIndex = i;
                    return;
                }
            }
        }
    }

    public interface BankSelectListener {
        void onBankSelected(BankItemInfo item);
    }
}
