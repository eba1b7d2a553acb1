/*
 * Lists the user's bound bank cards from the local card history cache and lets the user pick the
 * checked card or go add a new one. initData may first fill that cache through BankCardBinder, and
 * refreshBankList then builds the list. refreshBankList runs again after AddNewBankActivity
 * returns result 200. Picks are saved under the bind_checked_bank_card cache key, and the FLAG
 * extra decides whether a pick is also posted on EventBus.
 */
package com.lormevio.qq.ui.activity.me;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cc.fussen.cache.Cache;
import cc.fussen.cache.CacheManager;

import com.ralvero.common.view.RecycleViewDivider;
import com.lormevio.qq.adapter.BankCardAdapter;
import com.lormevio.qq.bean.BankCardInfo;
import com.lormevio.qq.bean.BankItemInfo;
import com.lormevio.qq.chat.BankCardBinder;
import com.lormevio.qq.core.App;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.qq.ui.view.BankListCallback;
import com.lormevio.wuxing173.R;

import java.util.ArrayList;

public class BindBankCardActivity extends BaseActivity implements BankCardAdapter.BankCardListener {
    private View bindLayout;
    private View unbindLayout;
    private RecyclerView bankListView;
    /**
     * FLAG extra naming the screen that opened this one; USER_INFO_PAGE and WITHDRAW_PAGE change
     * what happens.
     */
    private String sourceFlag;

    @Override
    public void initData() {
        sourceFlag = getIntent().getStringExtra("FLAG");
        CacheManager cache = Cache.with(App.appContext);
        cache.path(getCacheDir().getPath() + "/history_bank_card/");
        BankCardInfo info = cache.getCache(AppState.storagePath + "/history_bank_card/", BankCardInfo.class);
        // Cards are fetched from the server only when the cache is missing or empty and the screen
        // was opened from the user info page; every other path builds the list straight from the
        // cache.
        if (info == null || (info.getPaymentList().size() == 0)) {
            if ("USER_INFO_PAGE".equals(sourceFlag)) {
                new BankCardBinder(new BankListCallback() {
                    @Override
                    public void onBankListLoaded(ArrayList<BankItemInfo> list) {
                        // Default to the last card when none has been checked yet
                        CacheManager cache2 = Cache.with(App.appContext);
                        cache2.path(getCacheDir().getPath() + "/bind_checked_bank_card/");
                        BankItemInfo bindCard = cache2.getCache(AppState.storagePath + "/bind_checked_bank_card/", BankItemInfo.class);
                        // A checked card that is already saved is kept, and an empty list saves
                        // nothing. Example: with three cards loaded and no checked card, list
                        // index 2 is saved.
                        if (bindCard == null && list.size() > 0) {
                            BankItemInfo bankItemInfo = list.get(list.size() - 1);
                            CacheManager cache3 = Cache.with(App.appContext);
                            cache3.path(getCacheDir().getPath() + "/bind_checked_bank_card/");
                            cache3.saveCache(AppState.storagePath + "/bind_checked_bank_card/", bankItemInfo);
                        }
                        refreshBankList();
                    }
                }).load(false, false);
            } else {
                refreshBankList();
            }
        } else {
            refreshBankList();
        }
    }

    @Override
    protected void initView() {
        TextView title = findViewById(R.id.tv_center);
        title.setText("绑定银行卡");
        findViewById(R.id.tv_left).setOnClickListener(v -> finish());
        bindLayout = findViewById(R.id.view_bind);
        unbindLayout = findViewById(R.id.view_unbind);
        bankListView = findViewById(R.id.recyclerView);
        bankListView.setHasFixedSize(true);
        bankListView.setLayoutManager(new LinearLayoutManager(this));
        bankListView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, (int) getResources().getDimension(com.ralvero.http.R.dimen.dp15)
                , R.color.transparent));
    }

    public void refreshBankList() {
        CacheManager cache = Cache.with(App.appContext);
        cache.path(getCacheDir().getPath() + "/history_bank_card/");
        BankCardInfo info = cache.getCache(AppState.storagePath + "/history_bank_card/", BankCardInfo.class);
        ArrayList<BankItemInfo> bankList = null;
        if (info != null) {
            bankList = info.getPaymentList();
        }
        // A missing cache or an empty list shows the unbound layout and its bind button instead.
        if (bankList != null && bankList.size() != 0) {
            // Trailing entry lets the user add another card
            if (bankList.size() <= 2) {
                // The extra row is added only for one or two cards, so three cards fill the list
                // without it, in line with the three-card limit in AddNewBankActivity.
                bankList.add(new BankItemInfo(false));
            }
            bindLayout.setVisibility(View.VISIBLE);
            unbindLayout.setVisibility(View.GONE);
            CacheManager cache2 = Cache.with(App.appContext);
            cache2.path(getCacheDir().getPath() + "/bind_checked_bank_card/");
            BankItemInfo bank = cache2.getCache(AppState.storagePath + "/bind_checked_bank_card/", BankItemInfo.class);
            // The adapter gets the checked card's number to mark it, or an empty string when none
            // is saved.
            BankCardAdapter adapter = new BankCardAdapter(bankList, bank != null ? bank.getUpayNo() : "", this);
            bankListView.setAdapter(adapter);
            adapter.setListener(this);
        } else {
            unbindLayout.setVisibility(View.VISIBLE);
            bindLayout.setVisibility(View.GONE);
            // Uses request code 200, but onActivityResult checks only the result code.
            findViewById(R.id.btn_bind).setOnClickListener(v -> startActivityForResult(new Intent(BindBankCardActivity.this,
                    AddNewBankActivity.class), 200));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only result 200, which AddNewBankActivity sets after a successful add, reloads the cards
        // through BankCardBinder and then rebuilds the list.
        if (resultCode == 200) {
            new BankCardBinder(new BankListCallback() {
                @Override
                public void onBankListLoaded(ArrayList<BankItemInfo> list) {
                    refreshBankList();
                }
            }).load(true, false);
        }
    }

    @Override
    public void onBankCardSelected(BankItemInfo bank) {
        // A real card becomes the checked card in the cache, and it is posted as an event only in
        // the withdraw flow. Any item whose isBankItem is false opens the add-card screen.
        if (bank.isBankItem()) {
            bank.setEventFlag("CHECKED_BANK_CARD");
            CacheManager cache = Cache.with(App.appContext);
            cache.path(getCacheDir().getPath() + "/bind_checked_bank_card/");
            cache.saveCache(AppState.storagePath + "/bind_checked_bank_card/", bank);
            if ("WITHDRAW_PAGE".equals(sourceFlag)) {
                org.greenrobot.eventbus.EventBus.getDefault().post(bank);
            }
        } else {
            startActivityForResult(new Intent(BindBankCardActivity.this, AddNewBankActivity.class), 200);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_bank_layout;
    }
}
