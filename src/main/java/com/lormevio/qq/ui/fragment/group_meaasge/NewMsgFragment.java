package com.lormevio.qq.ui.fragment.group_meaasge;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.TextView;

import com.lormevio.qq.bean.RefreashBanner;
import com.lormevio.qq.bean.SysNotice;
import com.lormevio.qq.database.WebSendMessage;
import com.lormevio.qq.ui.activity.AppMainActivity;
import com.lormevio.qq.ui.fragment.group_meaasge.msg.AllMsgItemFragment;
import com.lormevio.qq.ui.fragment.group_meaasge.msg.CustmerMsgItemFragment;
import com.lormevio.qq.ui.fragment.group_meaasge.msg.MyFriendsMsgItemFragment;
import com.lormevio.qq.ui.fragment.group_meaasge.msg.MyGroupMsgItemFragment;
import com.lormevio.qq.websocket.chatsession.ChatMessageHub;
import com.lormevio.qq.websocket.chatsession.ClearMsgEvent;
import com.lormevio.qq.websocket.chatsession.MessageListener;
import com.lormevio.wuxing173.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewMsgFragment extends RollViewFragment implements MessageListener {

    private AllMsgItemFragment allMsgFragment;
    private AppMainActivity mainActivity;

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_new_msg;
    }

    private void addAllMsgFragment() {
        allMsgFragment = new AllMsgItemFragment();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fl_content, allMsgFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Tabs over fl_content: all chats, or only those with friends, groups or customer service. A
     * list is added on its first selection and then hidden and shown.
     */
    private void addMsgTabs() {
        Fragment[] lists = {allMsgFragment, new MyFriendsMsgItemFragment(), new MyGroupMsgItemFragment(), new CustmerMsgItemFragment()};
        TabLayout tabLayout = findView(R.id.mTabLayout);
        for (String title : new String[]{"全部", "我的好友", "我的群组", "在线客服"}) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Fragment list = lists[tab.getPosition()];
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                if (!list.isAdded()) {
                    transaction.add(R.id.fl_content, list);
                }
                transaction.show(list).commitAllowingStateLoss();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                getFragmentManager().beginTransaction().hide(lists[tab.getPosition()]).commitAllowingStateLoss();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void initData() {
        ArrayList<SysNotice> notices = null;
        FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof GameListFragment) {
                notices = ((GameListFragment) fragment).getNotices();
                break;
            }
        }
        if (notices != null) {
            showPopup = false;
            setNotices(notices);
        } else {
            super.initData();
        }
        int unreadCount = getUnreadCount();
        if (unreadCount > 0) {
            mainActivity.showUnreadBadge(unreadCount);
        }
        updateBadge();
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        mainActivity = (AppMainActivity) getActivity();
        TextView tvCenter = findView(R.id.tv_center);
        tvCenter.setText("消息");
        rollView.setMsgType(2);
        addAllMsgFragment();
        addMsgTabs();
        ChatMessageHub.getInstance().addMessageListener(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        ChatMessageHub.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onMessageAdded(WebSendMessage message, int state) {
        String currentChatId = ChatMessageHub.getInstance().getCurrentChatId();
        if (TextUtils.equals(message.getChatId(), currentChatId)) {
            return;
        }
        mainActivity.updateUnreadForTab(getUnreadCount(), message.getChatId());
    }

    private void updateBadge() {
        rollView.refresh("3");
    }

    /**
     * 清除气泡
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onClearMsg(ClearMsgEvent event) {
        int type = event.getType();
        String chatId = event.getChatId();
        int unreadCount = getUnreadCount();
        if (type == 0) {
            // 单个
            ChatMessageHub.getInstance().setUnreadCount(chatId, 0);
            mainActivity.updateUnreadForTab(unreadCount, chatId);
        } else {
            mainActivity.setUnreadCount(unreadCount);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onRefreashMsg(RefreashBanner refreashBanner) {
        updateBadge();
    }

    private int getUnreadCount() {
        if (allMsgFragment != null && allMsgFragment.callback != null) {
            return allMsgFragment.callback.isCanSwipe();
        }
        return 0;
    }

    @Override
    public void onMessagesReceived(List<WebSendMessage> newMsgs, String userId, String chatId, String chatName) {
        String currentChatId = ChatMessageHub.getInstance().getCurrentChatId();
        if (TextUtils.equals(chatId, currentChatId)) {
            return;
        }
        mainActivity.updateUnreadForTab(getUnreadCount(), chatId);
    }

    @Override
    public void onMessagesUpdated(List<WebSendMessage> newMsgs, String userId, String chatId, String chatName, int state) {
        String currentChatId = ChatMessageHub.getInstance().getCurrentChatId();
        if (TextUtils.equals(chatId, currentChatId)) {
            return;
        }
        mainActivity.updateUnreadForTab(getUnreadCount(), chatId);
    }
}
