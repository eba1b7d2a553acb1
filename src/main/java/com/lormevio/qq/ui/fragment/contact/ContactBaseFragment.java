/*
 * Loads all contacts through ApiClient and rebuilds the shared dataList from the result. Each
 * subclass picks the part of the ContactInfo that goes into the list and the list state to show.
 */
package com.lormevio.qq.ui.fragment.contact;

import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.ContactInfo;
import com.lormevio.qq.ui.fragment.RecyclerViewFragment;

/**
 * 联系人Fragment基类
 */
public abstract class ContactBaseFragment extends RecyclerViewFragment {

    @Override
    protected void requestData(final Boolean refresh) {
        ApiClient.getInstance().getAllContact(getContext(), refresh, new SimpleCallBack<ContactInfo>() {
            @Override
            public void onSuccess(ContactInfo t) {
                // The list is emptied and the adapter notified before the subclass appends, so
                // rows from an earlier response never mix with the new ones.
                dataList.clear();
                adapter.notifyDataSetChanged();
                handleContactInfo(t);
                adapter.setData(dataList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                if (refresh == false) {
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFailure(String message) {
                showListState(false, message);
            }
        });
    }

    /**
     * Implementations must append to dataList, because the adapter is handed that list right after
     * this returns.
     */
    protected abstract void handleContactInfo(ContactInfo info);
}
