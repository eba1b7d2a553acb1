/*
 * Handles the result of a request that mutes or unmutes speaking in a group. On success it copies
 * the server's answer into GroupInfoActivity's label, flag and switch; on failure it shows the
 * message and sets them back to the state before the request.
 */
package com.lormevio.qq.ui.activity.group_meaasge;

import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.tools.ToastUtils;

class SpeechMuteCallBack extends SimpleCallBack<Boolean> {
    final GroupInfoActivity activity;
    final boolean muted;


    SpeechMuteCallBack(GroupInfoActivity activity, boolean muted) {
        this.activity = activity;
        this.muted = muted;
    }

    @Override
    public void onSuccess(Boolean muted) {
        // This checks the server's Boolean parameter, not the muted field, so the screen shows the
        // state the server reports.
        if (muted) {
            activity.sayText.setText("已禁言");
            activity.shutupFlag = true;
            activity.saySwitch.setChecked(muted);
        } else {
            activity.sayText.setText("不禁言");
            activity.shutupFlag = false;
            activity.saySwitch.setChecked(muted);
        }
    }

    @Override
    public void onFailure(String msg) {
        ToastUtils.showToast(msg);
        // The field holds the state that was requested. A failed request to mute leaves the switch
        // off and shutupFlag false.
        if (muted) {
            activity.saySwitch.setChecked(false);
            activity.shutupFlag = false;
        } else {
            activity.saySwitch.setChecked(true);
            activity.shutupFlag = true;
        }
    }
}
