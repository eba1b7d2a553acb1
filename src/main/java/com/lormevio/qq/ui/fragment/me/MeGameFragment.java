/*
 * Shows one game category as a grid, reading its MeGameDataBean from argument key "4" set by
 * MeFragment.showGameList. Tapping an open entry starts BillGameActivity with that entry and the
 * category type, while a closed entry only shows a toast.
 */
package com.lormevio.qq.ui.fragment.me;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.lormevio.qq.adapter.BaseListAdapter;
import com.lormevio.qq.adapter.GameGridAdapter;
import com.lormevio.qq.bean.me.game.MeGameChildBean;
import com.lormevio.qq.bean.me.game.MeGameDataBean;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.ui.activity.me.bill.BillGameActivity;
import com.lormevio.qq.ui.fragment.BaseFragment;
import com.lormevio.wuxing173.R;

public class MeGameFragment extends BaseFragment {
    private MeGameDataBean gameData;

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_me_game;
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        GridView gridView = findView(R.id.girdView);
        Bundle bundle = getArguments();
        // Arguments must hold the bean under "4"; every later step reads gameData.
        gameData = bundle.getParcelable("4");
        BaseListAdapter<MeGameChildBean> adapter = new GameGridAdapter(gameData.getChildList(), getActivity());
        gridView.setAdapter(adapter);
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The open flag is checked at tap time on the same child list given to the
                // adapter.
                if (gameData.getChildList().get(position).isOpenFlag()) {
                    BillGameActivity.start(getActivity(), gameData.getChildList().get(position), gameData.getType());
                } else {
                    ToastUtils.showToast("");
                }
            }
        });
    }
}
