/*
 * Collects a new bank card (holder, card number, bank and bank address) and sends it to the
 * server. Tapping the bank field fetches the bank types once, keeps them in paymentTypes and shows
 * them in a BankSearchDialog. The dialog reports the pick back through onPaymentTypeSelected,
 * which fills selectedPaymentType and the bank label. The next button validates the form, checks
 * the cached card history against a limit of three, then calls addBank. On success the new card is
 * cached as the checked card and posted on EventBus, and the activity finishes with result 200.
 */
package com.lormevio.qq.ui.activity.me;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.fussen.cache.Cache;
import cc.fussen.cache.CacheManager;

import com.ralvero.common.util.BankIcons;
import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.BankCardInfo;
import com.lormevio.qq.bean.BankItemInfo;
import com.lormevio.qq.bean.SkUserPaymentType;
import com.lormevio.qq.core.App;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.qq.ui.dialog.BankSearchDialog;
import com.lormevio.wuxing173.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddNewBankActivity extends BaseActivity implements BankSearchDialog.PaymentTypeListener {
    private TextView bankNameView;
    private EditText cardHolderInput;
    private EditText cardNumberInput;
    private EditText bankAddressInput;
    private BankSearchDialog paymentTypeDialog;
    /**
     * Set only by onPaymentTypeSelected; its code, id and title feed the addBank request and the
     * cached BankItemInfo.
     */
    private SkUserPaymentType selectedPaymentType;
    /**
     * Copy of the first non-empty bank type list; once it is set, later taps on the bank field
     * reuse it instead of calling getBankType again.
     */
    private List<SkUserPaymentType> paymentTypes;
    private TextView titleView;

    /**
     * Checks the four inputs in the order holder, card number, bank, address, and stops with a
     * toast at the first empty one. A field counts as empty after trim, so one holding only spaces
     * fails too. Only after these checks does it apply the card limit and submit.
     */
    private void applyStatusBarStyle() {
        String holder = cardHolderInput.getText().toString().trim();
        if (TextUtils.isEmpty(holder)) {
            showToast("持卡人姓名不能为空！");
            return;
        }

        String cardNumber = cardNumberInput.getText().toString().trim();
        if (TextUtils.isEmpty(cardNumber)) {
            showToast("银行卡号码不能为空！");
            return;
        }

        // The bank label is checked by its text, which onPaymentTypeSelected sets to the chosen
        // bank title.
        if (TextUtils.isEmpty(bankNameView.getText().toString().trim())) {
            showToast("开户银行不能为空！");
            return;
        }

        String bankAddress = bankAddressInput.getText().toString().trim();
        if (TextUtils.isEmpty(bankAddress)) {
            showToast("开户银行地址不能为空！");
            return;
        }

        // At most three cards may be bound
        CacheManager cache = Cache.with(App.appContext);
        cache.path(getCacheDir().getPath() + "/history_bank_card/");
        // Reads the cached BankCardInfo of bound cards; with no cache the limit check is skipped.
        // Example: three cached cards give size 3 >= 3, so the toast shows and no request is sent.
        BankCardInfo info = cache.getCache(AppState.storagePath + "/history_bank_card/", BankCardInfo.class);
        if (info != null && info.getPaymentList().size() >= 3) {
            ToastUtils.showToast("最多可绑定3张银行卡");
            return;
        }

        // Sends the bank type code and its id as a string, along with the number, holder and
        // address; the callback runs only after the server answers.
        ApiClient.getInstance().addBank(this, selectedPaymentType.getCode(), cardNumber, holder, bankAddress, selectedPaymentType.getId() + "", new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                showToast("添加成功");
                // Marks the user as having a card, so other screens see it without fetching again.
                AppState.userInfo.setTiedCard(true);
                BankItemInfo bankItem = new BankItemInfo();
                bankItem.setBankName(selectedPaymentType.getTitle());
                bankItem.setUpaytId(selectedPaymentType.getId() + "");
                bankItem.setUpayNo(cardNumber);
                // Marks this item as a newly added card; BindBankCardActivity sets
                // CHECKED_BANK_CARD instead on items picked from its list.
                bankItem.setEventFlag("ADD_BANK_CARD");
                CacheManager cache2 = Cache.with(App.appContext);
                cache2.path(getCacheDir().getPath() + "/bind_checked_bank_card/");
                // The new card replaces whatever was stored as the checked card, so it becomes the
                // default selection.
                cache2.saveCache(AppState.storagePath + "/bind_checked_bank_card/", bankItem);
                EventBus.getDefault().post(bankItem);
                // Result 200 is the code BindBankCardActivity.onActivityResult waits for before it
                // reloads the card list.
                setResult(200);
                finish();
            }

            @Override
            public void onFailure(String error) {
                showToast(error);
            }
        });
    }

    @Override
    protected void initData() {
        titleView.setText("添加银行卡");
        // One dialog instance serves every tap on the bank field and reports picks back to this
        // activity as its PaymentTypeListener.
        paymentTypeDialog = new BankSearchDialog(this);
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.tv_center);
        cardHolderInput = findViewById(R.id.et_bankcard_name);
        cardNumberInput = findViewById(R.id.et_bankcard_number);
        bankNameView = findViewById(R.id.et_bank_name);
        bankAddressInput = findViewById(R.id.et_bank_address);
        // The bank field starts with only the gray arrow on the right; a bank icon is added on the
        // left once a bank is chosen.
        setBankDrawables(null, getResources().getDrawable(R.drawable.gray_right_arrow));

        Resources res = getResources();
        TextView tipView = findViewById(R.id.tip);
        Drawable drawable = res.getDrawable(R.drawable.wenxintishi);
        // The tip icon gets 12dp square bounds, because setCompoundDrawables draws a drawable at
        // its bounds and does not size it.
        drawable.setBounds(0, 0, (int) res.getDimension(com.ralvero.http.R.dimen.dp12), (int) res.getDimension(com.ralvero.http.R.dimen.dp12));
        tipView.setCompoundDrawables(drawable, null, null, null);
    }

    public void loadPaymentTypes() {
        ApiClient.getInstance().getBankType(this, new SimpleCallBack<List<SkUserPaymentType>>() {
            @Override
            public void onSuccess(List<SkUserPaymentType> result) {
                // A null or empty list is ignored: the dialog does not open and paymentTypes stays
                // null, so the next tap fetches again.
                if (result != null && !result.isEmpty()) {
                    // Only the first successful list is stored; a later result still refreshes the
                    // dialog but not the stored copy.
                    if (paymentTypes == null) {
                        paymentTypes = new ArrayList<>(result);
                    }
                    paymentTypeDialog.setPaymentTypes(result);
                    paymentTypeDialog.show();
                }
            }

            @Override
            public void onFailure(String error) {
                showToast(error);
            }
        });
    }

    /**
     * Handles the back button, the next button and the bank field; any other view id does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_next:
                applyStatusBarStyle();
                break;
            case R.id.tx_deposit_bank:
                if (paymentTypes == null) {
                    loadPaymentTypes();
                } else {
                    paymentTypeDialog.setPaymentTypes(paymentTypes);
                    // When the dialog opens again, the bank chosen before is marked in it by its
                    // title.
                    if (selectedPaymentType != null) {
                        paymentTypeDialog.selectByTitle(selectedPaymentType.getTitle());
                    }
                    paymentTypeDialog.show();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These references are cleared after the screen is destroyed.
        paymentTypeDialog = null;
        paymentTypes = null;
        selectedPaymentType = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_bank_layout;
    }

    /**
     * The left drawable is optional and sized 20dp square, while the right arrow must be given and
     * is sized 6dp by 10dp. Passing null for the left removes any earlier bank icon.
     */
    private void setBankDrawables(Drawable leftDrawable, Drawable rightDrawable) {
        if (leftDrawable != null) {
            leftDrawable.setBounds(0, 0, (int) getResources().getDimension(com.ralvero.http.R.dimen.dp20), (int) getResources().getDimension(com.ralvero.http.R.dimen.dp20));
        }
        rightDrawable.setBounds(0, 0, (int) getResources().getDimension(com.ralvero.http.R.dimen.dp6), (int) getResources().getDimension(com.ralvero.http.R.dimen.dp10));
        bankNameView.setCompoundDrawables(leftDrawable, null, rightDrawable, null);
    }

    @Override
    public void onPaymentTypeSelected(SkUserPaymentType paymentType) {
        selectedPaymentType = paymentType;
        bankNameView.setText(paymentType.getTitle());
        bankNameView.setTextColor(ContextCompat.getColor(this, R.color.color_66));
        setBankDrawables(BankIcons.getIcon(getResources(), paymentType.getTitle()), getResources().getDrawable(R.drawable.gray_right_arrow));
    }
}
