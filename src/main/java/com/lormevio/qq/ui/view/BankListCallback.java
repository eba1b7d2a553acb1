package com.lormevio.qq.ui.view;

import com.lormevio.qq.bean.BankItemInfo;

import java.util.ArrayList;

/**
 * Told by BankCardBinder once the bound cards are loaded and stored.
 */
public interface BankListCallback {
    void onBankListLoaded(ArrayList<BankItemInfo> list);
}
