package com.lormevio.qq.ui.fragment.group_meaasge.msg;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewStub;

import com.ralvero.common.rxbus.BusMsg;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lormevio.qq.database.WebUser;
import com.lormevio.qq.swipe.WebMsgAdapter;
import com.lormevio.qq.chat.ConversationListPresenter;
import com.lormevio.qq.ui.base.BaseMvpFragment;
import com.lormevio.qq.ui.view.ConversationView;
import com.lormevio.qq.websocket.WebSocketDeleteMsg;
import com.lormevio.wuxing173.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class MsgBaseFragment extends BaseMvpFragment<ConversationListPresenter, ConversationView> implements ConversationView {
    protected RecyclerView recyclerView;
    public WebMsgAdapter callback;
    protected ViewStub viewStub;
    private SmartRefreshLayout refreshLayout;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnDeleteMsg(WebSocketDeleteMsg itemEntity) {
        if (callback != null && itemEntity != null && itemEntity.getReiveMessage() != null && itemEntity.getReiveMessage().getData() != null && !TextUtils.isEmpty(itemEntity.getReiveMessage().getData().getId())) {
            callback.markRecalled(itemEntity.getReiveMessage().getData().getChatId());
        }
    }

    @Override
    protected void initData() {
        callback = createCallback();
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayoutView -> {
            refreshLayoutView.finishRefresh(300);
            presenter.refresh();
        });
        presenter.refresh();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);//订阅
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        refreshLayout = (SmartRefreshLayout) findView(R.id.mRefreshLayout);
        recyclerView = (RecyclerView) findView(R.id.mRecyclerView);
        viewStub = (ViewStub) findView(R.id.view_stub);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);//取消订阅
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdataMemberInfo(WebUser user) {
        if (user!=null){
            if (callback!=null){
                callback.updateReceiverInfo(user.getUserId(),user.getAvatar(),user.getNick());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreashGroup(BusMsg busMsg){
        if ("delete_group".equals(busMsg.getBusType())){
            presenter.refresh();
        }
    }

    @Override
    public ConversationListPresenter createPresenter() {
        return new ConversationListPresenter(this);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_msg_item;
    }

    abstract WebMsgAdapter createCallback();
}
