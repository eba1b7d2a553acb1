package com.lormevio.qq.ui.fragment.group_meaasge.msg;

import com.lormevio.qq.swipe.WebMsgAdapter;

public class MyFriendsMsgItemFragment extends MsgBaseFragment {

    @Override
    WebMsgAdapter createCallback() {
        return presenter.setupList(recyclerView, 2 ,viewStub);
    }
}
