/*
 * Withdraws money from the account balance to a bound bank card. initData registers on EventBus,
 * reads the balance from AppState.userInfo and loads the cards through BankCardBinder, and the
 * first card loaded becomes the selection unless one is already chosen. A card can change through
 * BankSelectDialog (onBankSelected) or through a bus event, and both paths end in showBank, which
 * keeps selectedBank and the three card views in step. submit checks the typed amount against the
 * balance and the selection before it posts the request. The register call in initData is paired
 * with the unregister call in onDestroy.
 */
package com.lormevio.qq.ui.activity.me;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvero.common.rxbus.BusMsg;
import com.ralvero.common.util.BankIcons;
import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.BankItemInfo;
import com.lormevio.qq.chat.BankCardBinder;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.qq.ui.dialog.BankSelectDialog;
import com.lormevio.wuxing173.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

/**
 * 提现: an amount from the account balance to one of the bound bank cards. The card is picked in
 * BankSelectDialog, or comes back on the bus from the card list that its "add" row opens.
 */
public class WithdrawCenterActivity extends BaseActivity implements BankSelectDialog.BankSelectListener {

    private ImageView bankIconView;
    private TextView bankNameView;
    private TextView bankNumberView;
    private EditText amountEditText;
    /**
     * Cards last delivered by BankCardBinder. It starts empty so the dialog can open before
     * loading ends, and each load replaces the whole list rather than merging into it.
     */
    private ArrayList<BankItemInfo> banks = new ArrayList<>();
    /**
     * The card a withdrawal goes to. It is null until a card is loaded or picked, and submit
     * refuses to post while it is null.
     */
    private BankItemInfo selectedBank;
    /**
     * Withdrawable amount in yuan, parsed once in initData. It stays 0 when the user info or its
     * balance is missing, so any positive amount then fails the balance check in submit.
     */
    private double balance;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_center;
    }

    @Override
    protected void initView() {
        setCenterTitle("提现");
        setupBackButton();
        bankIconView = findViewById(R.id.iv_bank_logo);
        bankNameView = findViewById(R.id.tv_bank_name);
        bankNumberView = findViewById(R.id.tx_bank_num);
        amountEditText = findViewById(R.id.et_amount);
        // Opens the picker on the current list with the shown card preselected; the pick comes
        // back through onBankSelected.
        findViewById(R.id.view_bind).setOnClickListener(v -> {
            BankSelectDialog dialog = new BankSelectDialog(this);
            dialog.setBanks(banks);
            if (selectedBank != null) {
                dialog.selectBank(selectedBank);
            }
            dialog.show();
        });
        // Fills in the whole balance as text, so 125.5 becomes "125.5"; submit still parses and
        // checks it like typed input.
        findViewById(R.id.tx_all).setOnClickListener(v -> amountEditText.setText(String.valueOf(balance)));
        findViewById(R.id.submit).setOnClickListener(v -> submit());
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        if (AppState.userInfo != null && !TextUtils.isEmpty(AppState.userInfo.getBalance())) {
            balance = Double.parseDouble(AppState.userInfo.getBalance());
        }
        ((TextView) findViewById(R.id.tv_balance)).setText("可提现余额: " + balance + "元");
        loadBanks();
    }

    private void loadBanks() {
        // The callback replaces the list and picks the first card only when nothing is selected
        // yet, so a reload after a card is added keeps the card already chosen.
        new BankCardBinder(list -> {
            banks = list;
            if (selectedBank == null && list != null && !list.isEmpty()) {
                showBank(list.get(0));
            }
        }).load(true, false);
    }

    private void showBank(BankItemInfo bank) {
        selectedBank = bank;
        bankNameView.setText(bank.getBankName());
        bankNumberView.setText(bank.getUpayNoHideStr());
        bankIconView.setImageDrawable(BankIcons.getIcon(getResources(), bank.getBankName()));
    }

    @Override
    public void onBankSelected(BankItemInfo item) {
        showBank(item);
    }

    /**
     * A card checked on the card list, or a card just added (then the list is fetched again).
     */
    @Subscribe
    public void onBankEvent(BankItemInfo bank) {
        // Any event without the checked flag, such as a newly added card, causes a reload instead
        // of showing the event's card.
        if ("CHECKED_BANK_CARD".equals(bank.getEventFlag())) {
            showBank(bank);
        } else {
            loadBanks();
        }
    }

    /**
     * The checks run in order: empty, not a number, zero or below, above the balance, then no
     * card. The first failure shows its toast and stops. With a balance of 100, "100.01" fails the
     * balance check, while "100" passes.
     */
    private void submit() {
        String amount = amountEditText.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            showToast("提现金额不能为空");
            return;
        }
        double money;
        try {
            money = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            showToast("请输入正确的提现金额");
            return;
        }
        if (money <= 0) {
            showToast("提现金额不能为0");
            return;
        }
        if (money > balance) {
            showToast("提现金额不能大于账户余额");
            return;
        }
        if (selectedBank == null) {
            showToast("请选择银行卡");
            return;
        }
        // The trimmed text is sent as the amount, not the parsed double. The card's id, number,
        // holder, bank name and region go along, with an empty string as the fourth argument.
        ApiClient.getInstance().postExtract(this, amount, selectedBank.getId(), "", selectedBank.getUpayNo(),
                selectedBank.getUser(), selectedBank.getBankName(), selectedBank.getBankRegion(), new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        showToast("提现申请已提交");
                        // Posts refresh_userInfo on the bus so that listeners refresh the user
                        // info, then closes this screen.
                        EventBus.getDefault().post(new BusMsg("refresh_userInfo"));
                        finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        showToast(msg);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Unregisters before calling super, pairing with the register call in initData.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
