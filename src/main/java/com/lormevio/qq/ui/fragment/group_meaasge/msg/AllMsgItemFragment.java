package com.lormevio.qq.ui.fragment.group_meaasge.msg;

import com.lormevio.qq.swipe.WebMsgAdapter;

public class AllMsgItemFragment extends MsgBaseFragment {

    @Override
    WebMsgAdapter createCallback() {
        return presenter.setupList(recyclerView, 1,viewStub);
    }
}
