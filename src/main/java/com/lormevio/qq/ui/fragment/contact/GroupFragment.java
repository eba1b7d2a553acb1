/*
 * Shows a paged list of the user's groups and opens a chat when a group is tapped. Normal paging
 * appends pages through requestData. A "refresh_group" BusMsg on EventBus restarts from page 1 and
 * replaces the list; VerificationWorkFragment posts that message after an invitation is handled.
 * Official groups go through a join flow, which may ask for a password; other groups open the
 * conversation screen directly.
 */
package com.lormevio.qq.ui.fragment.contact;

import android.os.Bundle;
import android.text.TextUtils;

import com.ralvero.common.rxbus.BusMsg;
import com.ralvero.common.ui.adapter.RecyclerViewBaseAdapter;
import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.adapter.contact.GroupChatAdapter;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.PageGroup;
import com.lormevio.qq.bean.SkChatGroupModel;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.tools.AppUtils;
import com.lormevio.qq.ui.activity.group_meaasge.WebSocketConversationActivity;
import com.lormevio.qq.ui.dialog.IntPutPsdActivityDialog;
import com.lormevio.qq.ui.fragment.RecyclerViewLoadMoreFragment;
import com.lormevio.qq.websocket.chatsession.ChatMessageHub;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群组
 */
public class GroupFragment extends RecyclerViewLoadMoreFragment {
    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, pairing with the registration in initAdapter.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * 刷新群列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreashGroup(BusMsg busMsg) {
        if ("refresh_group".equals(busMsg.getBusType())) {
            // The page is reset before loading and append is false, so page 1 replaces every row
            // loaded so far.
            pageIndex = 1;
            loadGroups(true , false);
        }
    }
    @Override
    protected void requestData(Boolean refresh) {
        loadGroups(refresh, true);
    }

    private void loadGroups(Boolean refresh, Boolean append) {
        // Requests 20 rows per page, sorted by "id". The page's current index and total page count
        // are passed on so the base class can handle further loading.
        ApiClient.getInstance().getGroupMineNew(getActivity(), pageIndex, 20, "id", false, refresh, new SimpleCallBack<PageGroup>() {
            @Override
            public void onSuccess(PageGroup pageGroup) {
                onDataLoaded(pageGroup.getRecords(), append, pageGroup.getCurrent(), pageGroup.getPages());
            }

            @Override
            public void onFailure(String message) {
                onLoadFailed(message);
            }
        });
    }

    @Override
    protected void initAdapter(Bundle savedInstanceState) {
        adapter = new GroupChatAdapter(getActivity());
        adapter.setClickListener(new RecyclerViewBaseAdapter.ClickListener<SkChatGroupModel>() {
            @Override
            public void OnClickListener(SkChatGroupModel skChatGroupModel) {
                // For official groups, the unread count for this group is cleared first. The group
                // is joined directly only when it has no password; otherwise the password dialog
                // handles the join.
                if (skChatGroupModel.isOfficeFlag()) {
                    // Concatenated to a String because groupUnreadMap is keyed by String ids.
                    String groupId = skChatGroupModel.getId() + "";
                    String groupName = skChatGroupModel.getChatgName();
                    AppState.groupUnreadMap.put(groupId, 0);
                    if (TextUtils.isEmpty(skChatGroupModel.getPassword()))
                        AppUtils.joinGroupChatWithFlag(getActivity(), groupId, groupName, skChatGroupModel, false);
                    else
                        IntPutPsdActivityDialog.startWithFlag(getActivity(), skChatGroupModel, false);
                } else {
                    // The group is cached and marked as the current chat before the conversation
                    // screen opens, so the hub holds that state when the screen starts.
                    ChatMessageHub.getInstance().cacheGroupModel(skChatGroupModel);
                    ChatMessageHub.getInstance().setCurrentChatId(skChatGroupModel.getId());
                    WebSocketConversationActivity.startWithData(getContext(), skChatGroupModel, false, false, true);
                }
            }
        });
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

}
