/*
 * Lists group verification records page by page and lets the user act on each one. A tap sends the
 * record and its type to updateInvite. On success, the result is announced with a "refresh_group"
 * BusMsg so GroupFragment reloads, and this list reloads too. After each successful load, a sticky
 * VertifiMsg with the current row count is posted. This fragment also subscribes to sticky
 * VertifiMsg events, so one posted before registration is delivered as soon as initAdapter
 * registers.
 */
package com.lormevio.qq.ui.fragment.contact;

import android.os.Bundle;

import com.ralvero.common.rxbus.BusMsg;
import com.ralvero.common.ui.adapter.RecyclerViewBaseAdapter;
import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.view.adapter.contact.VerificationAdapter;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.GroupVerificationBean;
import com.lormevio.qq.bean.PageGroupSimpeBean;
import com.lormevio.qq.bean.SkChatGroupModel;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.ui.fragment.RecyclerViewLoadMoreFragment;
import com.lormevio.qq.websocket.VertifiMsg;
import com.lormevio.qq.websocket.chatsession.ChatMessageHub;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 验证消息
 */
public class VerificationWorkFragment extends RecyclerViewLoadMoreFragment {

    @Override
    public void onDetach() {
        super.onDetach();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 在主线程粘性订阅验证消息，有新增时重新加载
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onVertifiMsg(VertifiMsg myEvent) {
        // Reloads the current page in replace mode, not append mode, only when the event reports
        // an addition.
        if (myEvent.isAddNum()) {
            loadGroupList(false, false);
        }
    }

    private void handleVerification(GroupVerificationBean groupVerificationBean, int type) {
        // Only types 1 and 2 send a request; any other type is ignored. Type 1 expects a group
        // model back and caches it in ChatMessageHub, while type 2 ignores the response body.
        if (type == 1) {
            ApiClient.getInstance().updateInvite(getContext(), groupVerificationBean, type, new SimpleCallBack<SkChatGroupModel>() {
                @Override
                public void onSuccess(SkChatGroupModel t) {
                    ChatMessageHub.getInstance().cacheGroupModel(t);
                    ToastUtils.showToast("操作成功");
                    // GroupFragment reloads its page 1 on this message, so the groups tab reflects
                    // the handled invitation.
                    EventBus.getDefault().post(new BusMsg("refresh_group"));
                    loadGroupList(false, false);
                }

                @Override
                public void onFailure(String message) {
                    ToastUtils.showToast(message);
                }
            });

        } else if (type == 2) {
            ApiClient.getInstance().updateInvite(getContext(), groupVerificationBean, type, new SimpleCallBack() {

                @Override
                public void onFailure(String message) {
                    ToastUtils.showToast(message);
                }

                @Override
                public void onSuccess(Object t) {
                    ToastUtils.showToast("操作成功");
                    EventBus.getDefault().post(new BusMsg("refresh_group"));
                    loadGroupList(false, false);
                }
            });
        }
    }

    @Override
    protected void initAdapter(Bundle savedInstanceState) {
        // A fresh list is made here, before the adapter that will show it is created.
        dataList = new ArrayList<>();
        adapter = new VerificationAdapter(getActivity());
        adapter.setClickListener(new RecyclerViewBaseAdapter.ClickListener<GroupVerificationBean>() {
            @Override
            public void OnClickListener(GroupVerificationBean groupVerificationBean) {
                handleVerification(groupVerificationBean, groupVerificationBean.getType());
            }
        });
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void requestData(Boolean refresh) {
        loadGroupList(refresh, true);
    }

    private void loadGroupList(Boolean refresh, Boolean append) {
        ApiClient.getInstance().getGroupSelectPage(getContext(), pageIndex, refresh, new SimpleCallBack<PageGroupSimpeBean>() {
            @Override
            public void onSuccess(PageGroupSimpeBean pageGroupSimpeBean) {
                onDataLoaded(pageGroupSimpeBean.getRecords(), append, pageGroupSimpeBean.getCurrent(), pageGroupSimpeBean.getPages());
                // Posted after onDataLoaded, so the size it carries counts the rows just merged
                // in.
                EventBus.getDefault().postSticky(new VertifiMsg(dataList.size(), false));
            }

            @Override
            public void onFailure(String message) {
                onLoadFailed(message);
            }
        });
    }
}
