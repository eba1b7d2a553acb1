/*
 * Wraps the room's server calls for the fragment and reports each result through RobStatusView.
 * Status and balance fetches push their data to showStatus and showBalance. The rob, bet,
 * send-banker and continue actions reload the balance when they succeed. Every failure reaches the
 * view as a toast, and the view reference is the presenter's only state.
 */
package com.lormevio.qq.ui.fragment.group_meaasge.rob;

import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.QzBalanceBean;
import com.lormevio.qq.websocket.bean.QiangzhuangStatusMsg;

public class RobPresenter {
    /**
     * Used as the request context and as the target of every async callback, so it must stay valid
     * while requests are in flight.
     */
    private RobStatusView view;

    RobPresenter(RobStatusView view) {
        this.view = view;
    }

    /**
     * Sends two independent requests; the order of their replies is not fixed.
     */
    public void refresh(String roomId) {
        loadStatus(roomId);
        loadBalance();
    }

    public void loadStatus(String roomId) {
        ApiClient.getInstance().getRobStatus(view.getContext(),
                roomId, new SimpleCallBack<QiangzhuangStatusMsg>() {

                    @Override
                    public void onSuccess(QiangzhuangStatusMsg robStatus) {
                        view.showStatus(robStatus);
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }
                });
    }

    public void loadBalance() {
        // Passes false here, where loadBalanceWithCallback passes true.
        ApiClient.getInstance().getBalance(view.getContext(),
                false, new SimpleCallBack<QzBalanceBean>() {
                    @Override
                    public void onSuccess(QzBalanceBean balanceDto) {
                        view.showBalance(balanceDto.getBalance());
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }
                });
    }

    /**
     * Updates the view first, then forwards the same bean or failure message to the caller when a
     * callback is given.
     */
    public void loadBalanceWithCallback(final SimpleCallBack callback) {
        ApiClient.getInstance().getBalance(view.getContext(),
                true, new SimpleCallBack<QzBalanceBean>() {
                    @Override
                    public void onSuccess(QzBalanceBean balanceDto) {
                        view.showBalance(balanceDto.getBalance());
                        if (callback != null) {
                            callback.onSuccess(balanceDto);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                    }
                });
    }

    /**
     * On success the balance is reloaded, so the label shows the amount after the server has
     * applied the bet.
     */
    public void bet(String money, String roomId) {
        ApiClient.getInstance().robBetting(view.getContext(),
                money, roomId, new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        loadBalance();
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }
                });
    }

    /**
     * The banker request sends only the room id, with no amount; success reloads the balance like
     * the other actions.
     */
    public void sendBanker(String roomId) {
        ApiClient.getInstance().sendBinkerPackage(view.getContext(), roomId, new SimpleCallBack() {
            @Override
            public void onSuccess(Object o) {
                loadBalance();
            }

            @Override
            public void onFailure(String msg) {
                view.showToast(msg);
            }
        });
    }

    /**
     * Called from onSubmit for status 2, with the amount entered in BetDialog.
     */
    public void rob(String money, String roomId) {
        ApiClient.getInstance().robNiuniu(view.getContext(),
                money, roomId, new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        loadBalance();
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }
                });
    }

    /**
     * The amount may be an empty string, which is what the banker dialog sends on cancel.
     */
    public void continueRob(String money, String roomId) {
        ApiClient.getInstance().robContinue(view.getContext(),
                money, roomId, new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        loadBalance();
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }
                });
    }

}
