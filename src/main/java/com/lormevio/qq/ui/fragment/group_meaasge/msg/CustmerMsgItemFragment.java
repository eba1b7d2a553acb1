package com.lormevio.qq.ui.fragment.group_meaasge.msg;

import com.lormevio.qq.swipe.WebMsgAdapter;

public class CustmerMsgItemFragment extends MsgBaseFragment {

    @Override
    WebMsgAdapter createCallback() {
        return presenter.setupList(recyclerView, 4,viewStub);
    }
}
