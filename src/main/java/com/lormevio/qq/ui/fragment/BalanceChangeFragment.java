/*
 * Fetches a game balance while the cached user balance is zero, trying game types in order.
 * checkBalance picks the starting type from the saved "chess_game_type" value and calls
 * loadBalance. loadBalance then recurses, using the shared retryCount field as the next type,
 * until a nonzero balance arrives or the type passes 3. Every successful response removes the
 * saved type.
 */
package com.lormevio.qq.ui.fragment;

import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.SkUserBaseinfoModel;
import com.lormevio.qq.core.App;
import com.lormevio.qq.core.AppState;

public abstract class BalanceChangeFragment extends BaseLoadFragment {
    private int retryCount = 0;

    // While the known balance is zero, queries the game balances one type after another (up to 3)
    protected void loadBalance(int game, final TextView balance) {
        final SkUserBaseinfoModel user = AppState.userInfo;
        // A request is made only while the cached balance parses to exactly 0 and the type is at
        // most 3. This check is also what ends the recursion.
        if (user != null && !TextUtils.isEmpty(user.getBalance()) && Double.parseDouble(user.getBalance()) == 0 && game <= 3) {
            ApiClient.getInstance().getGameBalance(getContext(), game, new SimpleCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    JSONObject response = JSON.parseObject(t);
                    String balanceStr = response.getString("balance");
                    double b = Double.parseDouble(balanceStr);
                    if (b == 0) {
                        retryCount++;
                        loadBalance(retryCount, balance);
                    } else {
                        // With a TextView the balance is only displayed, so the cached user
                        // balance stays 0. Without one, the balance is written back to AppState.
                        if (balance != null) {
                            balance.setText("余额:" + b + "元");
                        } else {
                            AppState.userInfo.setBalance(balanceStr);
                        }
                    }
                    userInfoStore.remove(App.appContext, "chess_game_type");
                }

                @Override
                public void onFailure(String message) {
                    if (retryCount == 3) {
                        userInfoStore.remove(App.appContext, "chess_game_type");
                    }

                    // Failures also move to the next type. Starting at 2, failing on 2 and then on
                    // 3 moves retryCount to 4, and loadBalance(4) returns without a request. The
                    // saved type is removed only when the failing call had retryCount 3.
                    if (retryCount <= 3) {
                        retryCount++;
                        loadBalance(retryCount, balance);
                        if (message.equals("用户ID不能为空，请重新登陆")) {
                            showToast(message);
                        }
                    }

                }
            });
        }
    }


    protected void checkBalance(TextView balance) {

        int gameType = userInfoStore.getInt(getContext() == null ? App.appContext : getContext(), "chess_game_type");

        // A value of -1 is treated as no saved type, so the search starts at type 1.
        if (gameType == -1) {
            retryCount = 1;
        } else {
            retryCount = gameType;
        }

        loadBalance(retryCount, balance);

    }
}
