package com.lormevio.qq.ui.activity.common;

import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.core.App;

/**
 * A third-party game's page (extras WEB_URL and the game type "childChessType"). Leaving the page
 * logs the player out of that game.
 */
public class ThirdGameWebActivity extends WebActivity {

    @Override
    public void onDestroy() {
        // The application context keeps the request alive after this screen cancels its own.
        ApiClient.getInstance().getGameLogout(App.appContext, getIntent().getIntExtra("childChessType", 0),
                new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
        super.onDestroy();
    }
}
