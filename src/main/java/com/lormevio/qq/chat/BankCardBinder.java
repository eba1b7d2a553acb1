package com.lormevio.qq.chat;

import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.BankCardInfo;
import com.lormevio.qq.bean.BankItemInfo;
import com.lormevio.qq.core.App;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.ui.view.BankListCallback;
import com.ralvero.http.SimpleCallBack;

import java.util.ArrayList;

import cc.fussen.cache.Cache;
import cc.fussen.cache.CacheManager;

/**
 * Loads the user's bound bank cards and stores them in the "/history_bank_card/" disk cache,
 * where the bank card screens read them, with the last card as the checked one
 * ("/bind_checked_bank_card/") when none is, then tells the callback (which may be null).
 */
public class BankCardBinder {
    private final BankListCallback callback;

    public BankCardBinder(BankListCallback callback) {
        this.callback = callback;
    }

    /**
     * The list request (ApiClient.getMyBankList) takes neither flag; the callers' values are
     * accepted as they are.
     */
    public void load(boolean showDialog, boolean needCache) {
        ApiClient.getInstance().getMyBankList(App.appContext, new SimpleCallBack<BankCardInfo>() {
            @Override
            public void onSuccess(BankCardInfo info) {
                if (info == null) {
                    return;
                }
                CacheManager cache = Cache.with(App.appContext);
                cache.path(App.appContext.getCacheDir().getPath() + "/history_bank_card/");
                cache.saveCache(AppState.storagePath + "/history_bank_card/", info);
                ArrayList<BankItemInfo> cards = info.getPaymentList();
                CacheManager checked = Cache.with(App.appContext);
                checked.path(App.appContext.getCacheDir().getPath() + "/bind_checked_bank_card/");
                if (cards != null && !cards.isEmpty()
                        && checked.getCache(AppState.storagePath + "/bind_checked_bank_card/", BankItemInfo.class) == null) {
                    checked.saveCache(AppState.storagePath + "/bind_checked_bank_card/", cards.get(cards.size() - 1));
                }
                if (callback != null) {
                    callback.onBankListLoaded(info.getPaymentList());
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }
}
