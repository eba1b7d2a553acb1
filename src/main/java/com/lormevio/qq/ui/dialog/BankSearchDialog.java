/*
 * A bottom sheet that lists payment types and narrows the list as the user types into a search
 * box. setPaymentTypes fills the master list allTypes and shows it. The text watcher copies
 * matching entries into the reused results list and shows those instead; an empty query restores
 * the master list and scrolls back to the last chosen title. A row tap records that row's title,
 * passes the item to the listener taken from the context, and closes the sheet. Dismissing clears
 * the search text, which runs the watcher's empty-query branch.
 */
package com.lormevio.qq.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvero.common.util.BankIcons;
import com.ralvero.common.view.BottomDialog;
import com.lormevio.qq.adapter.BaseListAdapter2;
import com.lormevio.qq.adapter.BaseViewHolder;
import com.lormevio.qq.bean.SkUserPaymentType;
import com.lormevio.qq.core.App;
import com.lormevio.qq.tools.ViewUtils;
import com.lormevio.wuxing173.R;

import java.util.ArrayList;
import java.util.List;

public class BankSearchDialog extends BottomDialog implements AdapterView.OnItemClickListener {

    private PaymentTypeAdapter adapter;
    private ListView listView;
    /**
     * Buffer for filter matches. It is cleared and refilled in place on every non-empty query, and
     * the adapter is given this same list object.
     */
    private List<SkUserPaymentType> results = new ArrayList<>();
    /**
     * Title of the last tapped row. bindData marks rows with an equal title, and the empty-query
     * branch scrolls to it.
     */
    private String selectedTitle = "";
    private PaymentTypeListener listener;


    public BankSearchDialog(Context context) {
        super(context);
        // There is no setter for the listener, so onItemClick can only report to a hosting context
        // that implements PaymentTypeListener.
        if (context instanceof PaymentTypeListener) {
            listener = (PaymentTypeListener) context;
        }
        adapter = new PaymentTypeAdapter(context);
        // listView is assigned in initView, so initView has to have run inside super(context)
        // before this line.
        listView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        listView.setOnItemClickListener(this);
    }

    @Override
    public View initView() {
        View view = ViewUtils.inflateView(R.layout.dialog_chose_bank3);
        final EditText edit = (EditText) view.findViewById(com.ralvero.http.R.id.edit_query);

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trace: with titles "Alpha Bank" and "Beta Card", the input "  Bank" trims to
                // "Bank". Only "Alpha Bank" contains it, so results holds one item. Matching is a
                // case-sensitive substring test.
                String inputKey = s.toString().trim();
                if(!TextUtils.isEmpty(inputKey)){
                    results.clear();
                    for(SkUserPaymentType bank : allTypes){
                        if(bank.getTitle().contains(inputKey)) {
                            results.add(bank);
                        }
                    }
                    adapter.setItems(results);
                }else{
                    // An empty or whitespace-only query shows every type again and scrolls to the
                    // previously chosen title.
                    adapter.setItems(allTypes);
                    selectByTitle(selectedTitle);
                }
            }
        };
        edit.addTextChangedListener(textWatcher);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Resetting the query on dismiss means the next opening starts from the full list.
                edit.setText("");
            }
        });

        listView = (ListView) view.findViewById(R.id.lv_bank);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's current list, which may be the filtered results, so the
        // item matches the row the user saw.
        SkUserPaymentType item = adapter.getItems().get(position);
        selectedTitle = item.getTitle();
        listener.onPaymentTypeSelected(item);
        dismiss();
    }

    class PaymentTypeAdapter extends BaseListAdapter2<SkUserPaymentType> {
        public PaymentTypeAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder<SkUserPaymentType> createViewHolder(ViewGroup parent) {
            return new PaymentTypeHolder(context, inflater.inflate(R.layout.list_search_bank_item, parent, false));
        }
    }

    class PaymentTypeHolder extends BaseViewHolder<SkUserPaymentType> {
        private ImageView iconView;
        private TextView titleView;
        private ImageView checkView;

        public PaymentTypeHolder(Context context, View view) {
            super(context, view);
        }

        @Override
        public void bindViews() {
            iconView = (ImageView) view.findViewById(R.id.iv_left_image);
            titleView = (TextView) view.findViewById(R.id.tv_center_top);
            checkView = (ImageView) view.findViewById(R.id.rb_select);
        }

        @Override
        public void bindData() {
            if (item == null) return;
            String title = item.getTitle();
            iconView.setImageDrawable(BankIcons.getIcon(App.appContext.getResources(), title));
            titleView.setText(title);

            // The check mark is decided by title, not by position, so it stays on the right row
            // while filtering moves rows around.
            if(item.getTitle().equals(selectedTitle)) {
                checkView.setImageResource(R.drawable.ic_yellow_checked);
            }else{
                checkView.setImageDrawable(null);
            }
        }
    }

    /**
     * Master copy of every payment type. Filtering only reads it, and only setPaymentTypes
     * replaces its contents.
     */
    private List<SkUserPaymentType> allTypes = new ArrayList<>();

    public void setPaymentTypes(List<SkUserPaymentType> items) {
        // A null list is ignored and the current rows stay in place.
        if (items != null) {
            allTypes.clear();
            adapter.clear();

            allTypes.addAll(items);
            adapter.setItems(items);
        }
    }

    /**
     * Scrolls to the first row whose title equals the argument, and does nothing else:
     * selectedTitle and the check marks are left unchanged. title must be non-null, because equals
     * is called on it. An empty list or no match leaves the scroll position unchanged.
     */
    public void selectByTitle(String title){
        List<SkUserPaymentType> items = adapter.getItems();
        int len = items.size();
        if(len>0){
            for(int i=0;i<len;i++){
                SkUserPaymentType item = items.get(i);
                if(title.equals(item.getTitle())) {
                    listView.setSelection(i);
                    break;
                }
            }
        }
    }

    public interface PaymentTypeListener {
        void onPaymentTypeSelected(SkUserPaymentType item);
    }

}
