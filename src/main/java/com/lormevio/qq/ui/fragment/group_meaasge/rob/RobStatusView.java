/*
 * Lets a presenter show toasts, room status updates and the balance without holding the screen
 * itself, and getContext supplies a Context when one is needed.
 */
package com.lormevio.qq.ui.fragment.group_meaasge.rob;

import android.content.Context;

import com.lormevio.qq.websocket.bean.QiangzhuangStatusMsg;

import java.math.BigDecimal;

/**
 * The rob-the-banker room that RobPresenter drives.
 */
public interface RobStatusView {

    Context getContext();

    void showToast(String message);

    void showStatus(QiangzhuangStatusMsg status);

    void showBalance(BigDecimal balance);
}
