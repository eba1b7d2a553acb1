/*
 * Handles the result of a request that turns image posting in a group on or off. On success it
 * copies the server's answer into GroupInfoActivity's label, flag and switch; on failure it shows
 * the message and sets them back to the state before the request.
 */
package com.lormevio.qq.ui.activity.group_meaasge;

import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.tools.ToastUtils;

class MuteImageCallBack extends SimpleCallBack<Boolean> {
    final GroupInfoActivity activity;
    final boolean muted;

    MuteImageCallBack(GroupInfoActivity activity, boolean muted) {
        this.activity = activity;
        this.muted = muted;
    }

    @Override
    public void onSuccess(Boolean muted) {
        // This checks the server's Boolean parameter, not the muted field, so the screen shows the
        // state the server reports.
        if (muted) {
            activity.picText.setText("已禁图");
            activity.shutPicFlag = true;
            activity.picSwitch.setChecked(muted);
        } else {
            activity.picText.setText("不禁图");
            activity.shutPicFlag = false;
            activity.picSwitch.setChecked(muted);
        }
    }

    @Override
    public void onFailure(String msg) {
        ToastUtils.showToast(msg);
        // The field holds the state that was requested. A failed request to mute leaves the switch
        // off and shutPicFlag false.
        if (muted) {
            activity.picSwitch.setChecked(false);
            activity.shutPicFlag = false;
        } else {
            activity.picSwitch.setChecked(true);
            activity.shutPicFlag = true;
        }
    }
}
