package com.lormevio.qq.ui.fragment.group_meaasge;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.ralvero.http.SimpleCallBack;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.PageNotice;
import com.lormevio.qq.bean.SysNotice;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.ui.fragment.BaseLoadFragment;
import com.lormevio.qq.view.adapter.notice.NoticeAdapter;
import com.lormevio.wuxing173.R;

import java.util.ArrayList;
import java.util.List;

public class SystemFragment extends BaseLoadFragment {

    private NoticeAdapter adapter;
    private ArrayList<SysNotice> notices = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private int pageIndex = 1, pageSize = 10;
    private int type;
    private ViewStub emptyStub;
    private View emptyView;
    private TextView emptyText;
    private boolean isRefreshing;

    @Override
    protected int getFragmentLayout() {
        return R.layout.system_platform;
    }

    public void loadPage() {
        ApiClient.getInstance().getNoticeList(getContext(), pageIndex, pageSize, "id", true, type, new SimpleCallBack<PageNotice>() {
            @Override
            public void onSuccess(PageNotice pageNotice) {
                List<SysNotice> data = pageNotice.getRecords();
                int size = data.size();
                if (pageIndex == 1) {
                    notices.clear();
                    if (size < pageSize) {
                        if (size == 0) {
                            showState(true, getString(R.string.hint_empty_data));
                        } else {
                            showState(false, "");
                        }
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        pageIndex++;
                        showState(false, "");
                        refreshLayout.setEnableLoadMore(true);
                    }
                    refreshLayout.finishRefresh();
                } else {
                    showState(false, "");
                    if (size < pageSize) {
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        pageIndex++;
                    }
                    refreshLayout.finishLoadMore();
                }
                notices.addAll(data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String error) {
                showState(true, error);
            }
        });
    }

    @Override
    protected void initData() {
        type = getArguments().getInt("TYPE", 0);
        adapter = new NoticeAdapter(notices);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        recyclerView = findView(R.id.rv);
        emptyStub = findView(R.id.view_stub);
        refreshLayout = findView(R.id.srl);
        refreshLayout.setOnRefreshListener(layout -> {
            isRefreshing = true;
            pageIndex = 1;
            loadPage();
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            isRefreshing = false;
            loadPage();
        });
    }

    private void showState(boolean isShow, String tip) {
        if (isShow) {
            if (notices.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                if (emptyView == null) {
                    emptyView = emptyStub.inflate();
                    emptyText = emptyView.findViewById(R.id.tv_empty);
                } else {
                    emptyStub.setVisibility(View.VISIBLE);
                }
                emptyText.setText(tip);
            } else {
                ToastUtils.showToast(tip);
            }
            if (isRefreshing) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyStub.setVisibility(View.GONE);
        }
    }
}
