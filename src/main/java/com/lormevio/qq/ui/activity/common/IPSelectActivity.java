/*
 * Shows the list of server routes fetched from the API, measures each route's response time as its
 * row is bound, and lets the user make one route the app's base URL. loadData requests the list,
 * replaces dataList, marks the row whose formatted domain equals the current host, then refreshes
 * the adapter. As each row binds, the adapter calls onPositionBound, which pings that route and
 * writes the time or a failure text back into the same bean. Row refresh and selection calls use
 * dataList index plus one, so index i maps to row i + 1. Tapping a row sets the HTTP base URL and
 * saves it under "host" in the "user_info" preferences.
 */
package com.lormevio.qq.ui.activity.common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralvero.common.util.SharedPrefs;
import com.ralvero.common.ui.adapter.RecyclerViewBaseAdapter;
import com.ralvero.http.HttpConstants;
import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.adapter.ping.IpSelectAdapter;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.common.IpSelectBean;
import com.lormevio.qq.bean.common.IpSelectListBean;
import com.lormevio.qq.core.App;
import com.lormevio.qq.tools.AppUtils;
import com.lormevio.qq.tools.PingUtils;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.qq.ui.activity.RecyclerViewBaseActivity;
import com.lormevio.wuxing173.R;

import java.util.List;

public class IPSelectActivity extends RecyclerViewBaseActivity<IpSelectListBean> implements IpSelectAdapter.IpSelectListener {
    SharedPrefs userPrefs = new SharedPrefs("user_info");
    private String lastDomain;
    volatile int connectAttempts;


    @Override
    protected void initView() {
        adapter = new IpSelectAdapter(this);
        super.initView();
        setupBackButton();
        setCenterTitle("线路选择");
        setRightIconAction(R.drawable.ic_refresh, new BaseActivity.OnClickCallback() {
            @Override
            public void onClick() {
                loadData(true);
            }
        });
        adapter.setClickListener(new RecyclerViewBaseAdapter.ClickListener<Integer>() {
            @Override
            public void OnClickListener(Integer integer) {
                // The index from the click listener is used directly as a dataList index.
                final IpSelectListBean ipSelect = dataList.get(integer);
                // The live base URL and the saved "host" get the same formatted value.
                HttpConstants.initUrl(formatUrl(ipSelect.getDomain()));
                userPrefs.put(App.appContext, "host", formatUrl(ipSelect.getDomain()));
            }
        });
        ((IpSelectAdapter) adapter).setBindListener(this);
    }
    private String formatUrl(String url) {
        if (!url.startsWith("http") && !url.startsWith("https")) {
            url = "https://" + url;
        }

        return url;
    }

    @Override
    public void onPositionBound(int position) {
        // Ignores positions past the end of dataList. With 3 routes, position 3 returns without
        // pinging.
        if (position > dataList.size() - 1) {
            return;
        }

        final IpSelectListBean item = dataList.get(position);
        pingRouter(item, position);
    }

    @Override
    protected void loadData(final boolean isRfresh) {
        if (adapter != null && adapter instanceof IpSelectAdapter) {
            ((IpSelectAdapter)adapter).onLineSelected(0);
        }
        showLoading("正在链接中...", true);
        ApiClient.getInstance().selectServerIp(getApplicationContext(), new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                // The counter is reset on every successful response, even when the list turns out
                // empty.
                connectAttempts = 0;
                final IpSelectBean data = JSON.parseObject(response , IpSelectBean.class);
                // A response that parses to null and one with no router list are both treated as
                // an empty result.
                List<IpSelectListBean> list = data == null ? null : data.getRouter();
                if(list == null || list.size() == 0){
                    ToastUtils.showToast("数据为空 请刷新");
                    finishRefreshWithMessage(false, "数据为空 请刷新");
                    dismissProgressDialog();
                    // On an empty result, IP_SELECT flips between IP_SELECT_1 and IP_SELECT_2. Any
                    // other value is left as it is.
                    if(HttpConstants.IP_SELECT.equals(HttpConstants.IP_SELECT_1)){
                        HttpConstants.IP_SELECT = HttpConstants.IP_SELECT_2;
                    }else if(HttpConstants.IP_SELECT.equals(HttpConstants.IP_SELECT_2)){
                        HttpConstants.IP_SELECT = HttpConstants.IP_SELECT_1;
                    }
                }else{
                    finishRefreshWithMessage(true, null);
                    // dataList is replaced before the adapter is refreshed, so later
                    // onPositionBound calls index into the new list.
                    dataList = list;
                    markSelected(list,(IpSelectAdapter) adapter);
                    adapter.setData(dataList);
                    adapter.notifyDataSetChanged();
                    dismissProgressDialog();
                }

            }

            @Override
            public void onFailure(String msg) {
                finishRefreshWithMessage(false, msg);
                dismissProgressDialog();
            }
        });
    }
    /**
     * Compares each route's formatted domain with AppUtils.getHost() and marks row i + 1 on a
     * match. If several routes match, the last one stays selected. A match at index 2 selects row
     * 3.
     */
    private void markSelected(List<IpSelectListBean> routers, IpSelectAdapter ipSelectAdapter) {
        if (routers == null || routers.size() == 0) {
            return;
        }
        final String host = AppUtils.getHost();

        for (int i = 0; i < routers.size(); i++) {
            if (TextUtils.equals(host, formatUrl(routers.get(i).getDomain()))) {
                ipSelectAdapter.setSelectedPosition(i + 1);
                ipSelectAdapter.notifyItemChanged(i + 1);

            }
        }
    }

    /**
     * Both outcomes set finish and refresh row position + 1, so the row redraws with either the
     * measured time or "连接失败". lastDomain holds whichever route finished last, not the last one
     * bound.
     */
    private void pingRouter(final IpSelectListBean router, final Integer position) {
        PingUtils.pingHost(router.getDomain(), position, new SimpleCallBack<IpSelectListBean>() {
            @Override
            public void onSuccess(IpSelectListBean t) {
                router.setTime(t.getTime());
                router.setFinish(true);
                adapter.notifyItemChanged(position + 1);
                lastDomain = router.getDomain();
            }

            @Override
            public void onFailure(String msg) {
                router.setTime("连接失败");
                router.setFinish(true);
                adapter.notifyItemChanged(position + 1);
                lastDomain = router.getDomain();
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_recycler_base;
    }

}
