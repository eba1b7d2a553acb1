/*
 * Delays a fragment's initData until its view exists and it has been marked visible, and runs it
 * at most once. onCreateView and setUserVisibleHint each set one flag and call loadData, so
 * whichever of the two comes last starts the load.
 */
package com.lormevio.qq.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvero.common.util.SharedPrefs;

public abstract class BaseLoadFragment extends BaseFragment {
    protected boolean userVisible = false;
    protected boolean viewCreated = false;
    protected boolean dataLoadPending = true;
    /**
     * Preferences store named user_info, which subclasses such as the balance lookup read and
     * clear.
     */
    protected SharedPrefs userInfoStore = new SharedPrefs("user_info");

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == rootView) {
            int fragmentLayout = getFragmentLayout();
            rootView = inflater.inflate(fragmentLayout, container, false);
            initUI(savedInstanceState);
            viewCreated = true;
            loadData();
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            userVisible = true;
            loadData();
        } else
            userVisible = false;
        super.setUserVisibleHint(isVisibleToUser);
    }

    // Loads data only once, after the view exists and the fragment is visible
    private void loadData() {
        // If setUserVisibleHint(true) is never called, initData never runs for this fragment.
        if (dataLoadPending && userVisible && viewCreated) {
            initData();
            dataLoadPending = false;
        }
    }
}
