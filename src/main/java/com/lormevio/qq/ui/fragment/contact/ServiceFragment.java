/*
 * Shows the customer-service tab: a fixed entry that opens the saved URL, followed by the service
 * members from the contact response. Tapping a member marks their chat as current in
 * ChatMessageHub and opens a single chat.
 */
package com.lormevio.qq.ui.fragment.contact;

import android.os.Bundle;

import com.ralvero.common.bean.ContractorEntity;
import com.ralvero.common.ui.adapter.RecyclerViewBaseAdapter;
import com.lormevio.qq.view.adapter.contact.ServiceAdapter;
import com.lormevio.qq.bean.ContactInfo;
import com.lormevio.qq.tools.AppUtils;
import com.lormevio.qq.ui.activity.group_meaasge.WebSocketSingleChatActivity;
import com.lormevio.qq.websocket.chatsession.ChatMessageHub;
import com.lormevio.wuxing173.R;

/**
 * 在线客服
 */
public class ServiceFragment extends ContactBaseFragment {

    @Override
    protected void handleContactInfo(ContactInfo contactInfo) {
        showListState(true, "");
        // This entry has no user data and is always first in the list. Its type 11 is what the
        // click handler below checks for.
        ContractorEntity contractorEntity = new ContractorEntity();
        contractorEntity.setmType(11);
        contractorEntity.setNick("在线客服");
        contractorEntity.setStatus(1);
        contractorEntity.setPersonalSignature(getString(R.string.service));
        dataList.add(contractorEntity);
        dataList.addAll(contactInfo.getServiceMembers());
        ChatMessageHub.getInstance().updateContacts(contactInfo);
    }

    @Override
    protected void initAdapter(Bundle savedInstanceState) {
        adapter = new ServiceAdapter(getActivity());
        adapter.setClickListener(new RecyclerViewBaseAdapter.ClickListener<ContractorEntity>() {
            @Override
            public void OnClickListener(ContractorEntity contractorEntity) {
                // Any row with type 11 opens the saved URL, the same action as the title bar's
                // left button. All other rows open a single chat.
                if (contractorEntity.getmType() == 11) {
                    AppUtils.openSavedUrl(getActivity());
                } else {
                    ChatMessageHub.getInstance().setCurrentChatId(contractorEntity.getChatId());
                    WebSocketSingleChatActivity.start(getContext(), contractorEntity, "3");
                }
            }
        });
    }
}
