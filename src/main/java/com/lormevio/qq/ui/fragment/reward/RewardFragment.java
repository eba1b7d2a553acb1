/*
 * Lists the player's promotion entries from getUserActive in a pull-to-refresh list. The first
 * load comes from initData and later ones from a pull. refreshData is public, and the adapter is
 * given the fragment itself rather than a context.
 */
package com.lormevio.qq.ui.fragment.reward;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ralvero.http.SimpleCallBack;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lormevio.qq.adapter.RewardAdapter2;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.RewardDTO;
import com.lormevio.qq.ui.fragment.BaseFragment;
import com.lormevio.wuxing173.R;

import java.util.List;

/**
 * The player's promotions with their progress; a reward is claimed from its row, and the list is
 * then loaded again.
 */
public class RewardFragment extends BaseFragment {

    private RewardAdapter2 adapter;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected int getFragmentLayout() {
        return R.layout.layout_srl_rv;
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        RecyclerView rewardList = findView(R.id.rv);
        rewardList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets this fragment, which exposes the public refreshData.
        adapter = new RewardAdapter2(this);
        rewardList.setAdapter(adapter);
        refreshLayout = findView(R.id.srl);
        // Load-more is off, because each request returns the whole list at once.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(layout -> refreshData());
    }

    @Override
    protected void initData() {
        refreshData();
    }

    public void refreshData() {
        ApiClient.getInstance().getUserActive(getActivity(), new SimpleCallBack<List<RewardDTO>>() {
            @Override
            public void onSuccess(List<RewardDTO> rewards) {
                // The new list replaces the adapter's data wholesale, and notifyDataSetChanged
                // then redraws every row.
                adapter.setData(rewards);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // Ends the pull animation when the request finishes.
                refreshLayout.finishRefresh();
            }
        });
    }
}
