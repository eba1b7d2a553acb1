/*
 * Shows one category's child games, handed in through newInstance, and starts a game when an entry
 * is tapped. A tap on an open entry asks getGameCheckStatus for its current state. The reply's
 * flags decide between a toast and one of three launches chosen by accessWay: the
 * GameChildActivity list, a web page through AppUtils, or a login request whose returned URL opens
 * ThirdGameWebActivity. The launching flag is set before that login request and cleared in both of
 * its callbacks, so taps made while the request is pending cannot start a second one.
 */
package com.lormevio.qq.ui.fragment.group_meaasge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.ralvero.common.view.RecycleViewDivider;
import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.GameBean;
import com.lormevio.qq.bean.GameLoginInfo;
import com.lormevio.qq.core.App;
import com.lormevio.qq.tools.AppUtils;
import com.lormevio.qq.tools.ClickUtils;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.ui.activity.common.ThirdGameWebActivity;
import com.lormevio.qq.ui.activity.group_meaasge.GameChildActivity;
import com.lormevio.qq.ui.fragment.BalanceChangeFragment;
import com.lormevio.qq.adapter.GameListAdapter;
import com.lormevio.wuxing173.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏列表Fragment
 */

public class GameFragment extends BalanceChangeFragment implements GameListAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private ViewStub viewStub;

    private TextView emptyText;
    private View emptyView;
    private GameListAdapter adapter;
    private ArrayList<GameBean.ListBean> gameList;
    //父类游戏种类
    private int gameType;
    @Override
    protected void initData() {
        // gameType is read in initUI from the parentGameType argument, and only category 3
        // triggers the inherited balance check, with no callback.
        if (gameType == 3){
            checkBalance(null);
        }
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_group;
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        recyclerView = findView(R.id.rv);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        viewStub = findView(R.id.view_stub);
        recyclerView.setLayoutManager(mLayoutManager);
        Bundle args = getArguments();
        // getArguments() is dereferenced without a check, so the fragment has to be created
        // through newInstance, whose keys these reads must match.
        boolean big = args.getBoolean("iconSize");
        gameType = args.getInt("parentGameType");
        gameList = args.getParcelableArrayList("gameChildList");

        // With no games the adapter is never created, and the empty hint is shown instead.
        if (gameList == null || gameList.size() == 0){
            showContentOrEmpty(false);
            return;
        }

        // Big-icon lists get a transparent vertical divider of the dp12 dimension as spacing
        // between rows.
        if (big){
            recyclerView.addItemDecoration(
                    new RecycleViewDivider(
                            getContext(),
                            LinearLayoutManager.VERTICAL,
                            (int) getResources().getDimension(com.ralvero.http.R.dimen.dp12),
                            R.color.transparent));
        }
        // Falls back to the application context if the fragment has no context yet.
        adapter = new GameListAdapter(getContext() == null ? App.appContext : getContext(), gameList, big);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        showContentOrEmpty(true);
    }

    /**
     * Requests login info for uri and opens the returned URL in ThirdGameWebActivity, passing
     * chessType along. Both callbacks reset launching before anything else, so the early return
     * for a missing context still leaves the next tap free to launch.
     */
    private void enterThirdPartyGame(String uri,final int chessType){
        ApiClient.getInstance().getPlayerGame(getContext(), uri, new SimpleCallBack<GameLoginInfo>() {
            @Override
            public void onSuccess(GameLoginInfo response) {
                launching = false;
                if (getContext() == null) return;
                Intent intent = new Intent(getContext(), ThirdGameWebActivity.class);
                intent.putExtra("WEB_URL", response.getUrl());
                intent.putExtra("childChessType", chessType);
                getContext().startActivity(intent);
            }

            @Override
            public void onFailure(String errorMsg) {
                launching = false;
                showToast(errorMsg);
            }
        });
    }

    /**
     * The stub is inflated at most once, and after that the same empty view is shown again. The
     * hint always reads the generic empty-data text, because no error message is passed in.
     */
    private void showContentOrEmpty(boolean isShow){
        if (!isAdded()) return;
        if (isShow){
            AppUtils.setViewVisibility(recyclerView,View.VISIBLE);
            AppUtils.setViewVisibility(viewStub,View.GONE);
        }else {
            AppUtils.setViewVisibility(recyclerView,View.GONE);
            if(emptyView == null && viewStub != null){
                emptyView = viewStub.inflate();
                emptyText = emptyView.findViewById(R.id.tv_empty);
            }else {
                AppUtils.setViewVisibility(emptyView,View.VISIBLE);
            }
            if (emptyText != null) emptyText.setText(R.string.hint_empty_data);
        }
    }

    /**
     * Packs the three values into arguments so they survive the fragment being re-created, and
     * initUI reads them back under the same keys.
     */
    public static GameFragment newInstance(ArrayList<GameBean.ListBean> gameList, boolean isBig, int parentGameType) {
        GameFragment fragment = new GameFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("gameChildList", gameList);
        bundle.putBoolean("iconSize", isBig);
        bundle.putInt("parentGameType", parentGameType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onItemClick(boolean bigIcon, GameBean.ListBean data, int position) {
        // ClickUtils.isFastClick filters out rapid repeat taps. An entry whose openFlag is false
        // only shows a toast and makes no request.
        if (ClickUtils.isFastClick()) return;
        if (data.isOpenFlag()){
            loadGameLaunchInfo(data.getId(), data.getType());
        } else {
            ToastUtils.showToast("敬请期待");
        }
    }

    private void loadGameLaunchInfo(int gameId, final int chessType){
        ApiClient.getInstance().getGameCheckStatus(getContext(),gameId, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                if (getContext() == null) return;
                try {
                    // getBoolean, getString and getInt throw JSONException when a key is missing
                    // or has the wrong type, and the catch below only prints it. For example, a
                    // reply with openFlag and powerFlag true but no maintainFlag starts nothing
                    // and shows no message.
                    JSONObject object = new JSONObject(response);
                    //判断游戏是否开放，以及玩家是否有权限
                    if (!object.getBoolean("openFlag") || !object.getBoolean("powerFlag")) {
                        ToastUtils.showToast("敬请期待");
                        return;
                    }
                    //判断游戏是否维护
                    if (object.getBoolean("maintainFlag")){
                        // The toast adds the reply's maintTotalTime on a new line.
                        ToastUtils.showToast("游戏维护中\r\n"+ object.getString("maintTotalTime"));
                        return;
                    }

                    int accessWay = object.getInt("accessWay");
                    // Values other than 0, 1 and 2 fall through with no action.
                    switch(accessWay){
                        case 0:
                            // The list handed on is this fragment's whole gameList, not only the
                            // tapped entry.
                            startActivity(new Intent(getContext(), GameChildActivity.class)
                                    .putExtra("GAME_TYPE",chessType)
                                    .putExtra("DATA_LIST",gameList));
                            break;
                        case 1:
                            AppUtils.openGameWeb(getContext(),object.getString("linkUrl"));
                            break;
                        case 2:
                            if (!launching){
                                launching = true;
                                // The linkUrl path is made absolute with AppUtils.getHost() before
                                // the login request.
                                String uri = AppUtils.getHost() + object.getString("linkUrl");
                                enterThirdPartyGame(uri,chessType);
                            }else{
                                showToast("正在进入游戏中..请稍后");
                            }
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    /**
     * True from the start of a third-party login request until either of its callbacks runs.
     */
    private boolean launching = false;
}
