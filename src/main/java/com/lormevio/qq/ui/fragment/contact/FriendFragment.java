/*
 * Shows the friends tab: the contact response is turned into rows by ContactListBuilder and also
 * handed to ChatMessageHub. While its view exists, it listens on EventBus for WebUser events and
 * patches the matching row's name and avatar in place, without a new request.
 */
package com.lormevio.qq.ui.fragment.contact;

import android.os.Bundle;

import com.ralvero.common.bean.ContractorEntity;
import com.lormevio.qq.adapter.contact.ContractorAdapter;
import com.lormevio.qq.bean.ContactInfo;
import com.lormevio.qq.database.WebUser;
import com.lormevio.qq.tools.ContactListBuilder;
import com.lormevio.qq.websocket.chatsession.ChatMessageHub;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 好友
 */
public class FriendFragment extends ContactBaseFragment {

    @Override
    protected void handleContactInfo(ContactInfo contactInfo) {
        // The empty state is shown only when both the subordinate and the superior lists are
        // empty; if either has entries, the list is built.
        if (contactInfo.getSubordinate().size() == 0 && contactInfo.getSuperior().size() == 0) {
            showListState(false, "暂无数据");
        } else {
            showListState(true, "");
            ContactListBuilder.buildContactList(contactInfo, dataList);
            ChatMessageHub.getInstance().updateContacts(contactInfo);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 用户更换头像后的跟新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdataMemberInfo(WebUser webUser) {
        // Only the first row with the same user id is updated, and both the friend nickname and
        // the nickname take the new nick. With no match, nothing is refreshed.
        List<ContractorEntity> data = dataList;
        for (int i = 0; i < data.size(); i++) {
            if (webUser.getUserId().equals(data.get(i).getUserId())) {
                data.get(i).setFriendNick(webUser.getNick());
                data.get(i).setAvatar(webUser.getAvatar());
                data.get(i).setNick(webUser.getNick());
                adapter.setData(data);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    protected void initAdapter(Bundle savedInstanceState) {
        adapter = new ContractorAdapter(getActivity());
        // Registration sits here and the removal sits in onDestroyView, so events are received
        // only while the view exists.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
