/*
 * Builds a new group from a chosen group type, a name, an optional notice, two mute switches and
 * type-specific red-packet settings, then sends them to ApiClient.createGroup. The type comes from
 * GroupTypeDialog, filled from the RedTypeList intent extra or fetched on demand. A pick is held
 * in selectedType and copied into currentType only when the dialog closes, and the form is cleared
 * if the type changed. Red-packet and notice values come back from child screens through
 * onActivityResult, where the summary text is split into the min and max fields. The create button
 * runs checkInput before applyTransparentBackground, whose success posts a refresh_group BusMsg on
 * EventBus and finishes.
 */
package com.lormevio.qq.ui.activity.common;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvero.common.rxbus.BusMsg;
import com.ralvero.http.SimpleCallBack;
import com.ralvero.uikit.SwitchButton;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.GameBean;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.tools.ViewUtils;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.qq.ui.activity.group_meaasge.GroupNoticeActivity;
import com.lormevio.qq.ui.dialog.GroupTypeDialog;
import com.lormevio.wuxing173.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class CreateGroupActivity extends BaseActivity {

    /**
     * Created on the first successful show and reused afterwards, so the type list is read only
     * once per screen.
     */
    private GroupTypeDialog groupTypeDialog;

    private TextView groupTypeText;
    private TextView redPacketText;
    private TextView noticeText;
    private EditText groupNameEdit;
    private View redPacketSetup;
    private SwitchButton forbidSpeakSwitch;
    private SwitchButton forbidPictureSwitch;
    private ImageView arrowImage;
    /**
     * Both start at 0, the type that needs no red-packet settings. currentType is also the request
     * code used when opening the red-packet setup screen.
     */
    private int currentType, selectedType;
    private ArrayList<GameBean.ListBean> groupTypes;
    /**
     * Parsed from the setup screens' summary text in onActivityResult and kept as strings. A type
     * change clears the summary label but leaves these values until a new result overwrites them.
     */
    private String minCount, maxCount, minMoney, maxMoney;
    /**
     * Filled only from the result of the type 4 and 5 setup screen.
     */
    private String rabBankerMoney, continueBankerPercent;

    private void applyTransparentBackground() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", currentType);
        //是否禁图
        params.put("shutPicFlag", forbidPictureSwitch.isChecked());
        //群名称
        params.put("chatgName", groupNameEdit.getText().toString().trim());
        //群公告
        String announcement = noticeText.getText().toString();
        // The notice key is left out entirely when no notice was entered.
        if (!TextUtils.isEmpty(announcement))
            params.put("notice", announcement);

        //是否是官方群(否0   是1)
        params.put("officeFlag", 0);
        //是否禁言
        params.put("shutupFlag", forbidSpeakSwitch.isChecked());
        //创建者ID
        params.put("userId", AppState.userId);
        // Only the settings for the current type are added. Type 0 and any unlisted type add none;
        // 1 and 2 add the four parsed min and max values; 4 and 5 add the banker pair; 8 adds the
        // parsed money range with both counts fixed at the integer 2.
        switch (currentType) {
            case 0:

                break;
            case 1:
            case 2:
                //群包数最大值
                params.put("maxCount", maxCount);
                //红包金额最大值
                params.put("maxMoney", maxMoney);
                //群包数最小值
                params.put("minCount", minCount);
                //红包金额最小值
                params.put("minMoney", minMoney);
                break;
            case 4:
            case 5:
                params.put("rabBankerMoney", rabBankerMoney);
                params.put("continueBankerPercent", continueBankerPercent);
                break;
            case 8:
                //群包数最大值
                params.put("maxCount", 2);
                //红包金额最大值
                params.put("maxMoney", maxMoney);
                //群包数最小值
                params.put("minCount", 2);
                //红包金额最小值
                params.put("minMoney", minMoney);
                break;
        }
        // The type is sent both as an argument and inside params. On success, the refresh_group
        // event is posted before the screen finishes.
        ApiClient.getInstance().createGroup(this, currentType, params, new SimpleCallBack() {
            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }

            @Override
            public void onSuccess(Object msg) {
                ToastUtils.showToast("创建群成功");
                EventBus.getDefault().post(new BusMsg("refresh_group"));
                finish();
            }
        });
    }

    private void loadGroupTypes() {

        // The fetched list goes straight to the dialog and is not stored in groupTypes. The dialog
        // it builds is kept, so later taps reuse it instead of fetching again.
        ApiClient.getInstance().getRedTypeList(this, new SimpleCallBack<ArrayList<GameBean.ListBean>>() {
            @Override
            public void onSuccess(ArrayList<GameBean.ListBean> listBeans) {
                showGroupTypeDialog(listBeans);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure with its toast: a type label, then a
     * trimmed name, then a red-packet summary unless currentType is 0. The type label is blank
     * after picking a closed or maintained type, so such picks cannot be submitted.
     */
    private boolean checkInput() {

        String groupType = groupTypeText.getText().toString().trim();
        if (TextUtils.isEmpty(groupType)) {
            ToastUtils.showToast("请选择群类型");
            return false;
        }

        String groupName = groupNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(groupName)) {
            ToastUtils.showToast("请输入群名称");
            return false;
        }

        if (currentType != 0) {
            String value = redPacketText.getText().toString();
            if (TextUtils.isEmpty(value)) {
                ToastUtils.showToast("红包设置不能为空");
                return false;
            }
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_group;
    }

    @Override
    protected void initData() {
        // May be null; in that case the first tap on the type row fetches the list.
        groupTypes = getIntent().getParcelableArrayListExtra("RedTypeList");
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_center)).setText("创建群");
        arrowImage = findViewById(R.id.sjx);
        groupTypeText = findViewById(R.id.tx_choice_group_type);
        redPacketSetup = findViewById(R.id.red_packet_setup);
        // Starts non-clickable to match type 0. showGroupTypeDialog reads the clickable flag as
        // whether the row is currently expanded.
        redPacketSetup.setClickable(false);
        groupNameEdit = findViewById(R.id.et_group_name);
        noticeText = findViewById(R.id.tx_setup);
        redPacketText = findViewById(R.id.tx_red_packet_setup);
        TextView sentSpeakText = findViewById(R.id.tx_forbidden_to_speak);
        TextView selectPicText = findViewById(R.id.tx_forbidden_to_sent_picture);
        forbidSpeakSwitch = findViewById(R.id.switch_forbidden_to_speak);
        forbidPictureSwitch = findViewById(R.id.switch_forbidden_to_sent_picture);
        // Both labels follow their switches, and the switch states are what go into the request.
        forbidSpeakSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                sentSpeakText.setText("已禁言");
            } else {
                sentSpeakText.setText("不禁言");
            }
        });
        forbidPictureSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                selectPicText.setText("已禁图");
            } else {
                selectPicText.setText("不禁图");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // resultCode is not checked, so any result that carries data is applied. Red-packet
        // results arrive with a request code equal to currentType; 81 is the notice screen.
        if (data != null) {
            switch (requestCode) {
                case 1:
                case 2:
                case 8:
                    String redPacketInfo = data.getStringExtra("DATA");
                    redPacketText.setText(redPacketInfo);
                    switch (currentType) {
                        case 1:
                            // Type 1 keeps only the money range after the first comma and takes
                            // its counts from extras. For "x,5-200u", minMoney is 5 and maxMoney
                            // is 200, with the last character dropped.
                            String[] temp0 = redPacketInfo.split(",");
                            String[] tempRed = temp0[1].split("-");
                            minMoney = tempRed[0];
                            maxMoney = tempRed[1].substring(0, tempRed[1].length() - 1);
                            minCount = data.getStringExtra("packageMin");
                            maxCount = data.getStringExtra("packageMax");
                            break;
                        case 2:
                            // For "3-10包,5-200u", the counts become 3 and 10 and the money becomes
                            // 5 and 200, again dropping the last character of the maximum.
                            String[] temp = redPacketInfo.split("包,");
                            String[] count = temp[0].split("-");
                            String[] money = temp[1].split("-");

                            minCount = count[0];
                            maxCount = count[1];
                            minMoney = money[0];
                            maxMoney = money[1].substring(0, money[1].length() - 1);
                            break;
                        case 8:
                            // The whole text is a money range, so "5-200u" gives 5 and 200. The
                            // counts are fixed at 2 when the request is built.
                            String[] temp2 = redPacketInfo.split("-");
                            minMoney = temp2[0];
                            maxMoney = temp2[1].substring(0, temp2[1].length() - 1);
                            break;
                    }
                    break;

                case 4:
                case 5:
                    String qznnEbgInfo = data.getStringExtra("DATA");
                    redPacketText.setText(qznnEbgInfo);
                    // Both comma-separated parts lose their last character: "50u,20v" gives
                    // rabBankerMoney 50 and continueBankerPercent 20.
                    String[] split0 = qznnEbgInfo.split(",");
                    rabBankerMoney = split0[0].substring(0, split0[0].length() - 1);
                    continueBankerPercent = split0[1].substring(0, split0[1].length() - 1);
                    break;

                case 81:


                    // The notice screen returns its text under GROUP_ANNOUNCEMENT, and that text
                    // is later sent as notice.
                    String announcement = data.getStringExtra("GROUP_ANNOUNCEMENT");

                    noticeText.setText(announcement);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {


        // Back first closes an open type dialog and leaves the screen only when no dialog is
        // showing.
        if (groupTypeDialog != null && groupTypeDialog.isShowing()) {
            groupTypeDialog.dismiss();
        } else {
            finish();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create_group:
                if (checkInput()) {
                    applyTransparentBackground();
                }
                break;
            case R.id.red_packet_setup:
                // Types 4 and 5 use the banker setup screen and the others use the red-packet
                // setup screen. Both receive the current summary text and return to
                // onActivityResult with currentType as the request code.
                if (currentType == 4 || currentType == 5) {
                    startActivityForResult(new Intent(this, QznnAdnEbgSetupActivity.class)
                                    .putExtra("TYPE", currentType)
                                    .putExtra("VALUE", redPacketText.getText().toString()),
                            currentType);
                } else {
                    startActivityForResult(new Intent(this, RedPacketSetupActivity.class)
                                    .putExtra("TYPE", currentType)
                                    .putExtra("VALUE", redPacketText.getText().toString()),
                            currentType);
                }
                break;
            case R.id.tv_left:
                finish();
                break;
            case R.id.tx_choice_group_type:
                // The first tap builds the dialog, from groupTypes if present or from a fetch.
                // Later taps rotate the arrow and reuse the stored dialog.
                if (groupTypeDialog == null) {
                    if (groupTypes == null) {
                        loadGroupTypes();
                    } else {
                        showGroupTypeDialog(groupTypes);
                    }
                } else {
                    ViewUtils.rotateView(arrowImage, 0, 90);
                    groupTypeDialog.show();
                }
                break;
            case R.id.tx_setup:
                // Request code 81 routes the returned notice to the GROUP_ANNOUNCEMENT branch of
                // onActivityResult.
                startActivityForResult(new Intent(this, GroupNoticeActivity.class)
                                .putExtra("IS_MASTER", true)
                                .putExtra("IS_OFFICIAL", false)
                                .putExtra("flag", "CREATE")
                                .putExtra("GROUP_NOTICE", noticeText.getText())
                        , 81);
                break;
        }
    }

    private void showGroupTypeDialog(ArrayList<GameBean.ListBean> datas) {
        // With no types, nothing is shown and groupTypeDialog stays null, so the next tap tries
        // again.
        if (datas == null || datas.isEmpty()) {
            ToastUtils.showToast("数据为空,请稍后再试");
            return;
        }
        // The arrow turns to 90 degrees while the dialog is open and back to 0 on dismiss.
        ViewUtils.rotateView(arrowImage, 0, 90);
        groupTypeDialog = new GroupTypeDialog(this, datas);
        groupTypeDialog.show();
        groupTypeDialog.setOnGroupTypeSelectListener(selectGroup -> {
            selectedType = selectGroup.getType();
            // Type 0 collapses the setup row from dp45 to dp1 and the listed paid types expand it.
            // The animation runs only when the clickable flag shows the row is in the other state,
            // and unlisted types leave the row as it is.
            switch (selectedType) {
                case 0:
                    if (redPacketSetup.isClickable()) {
                        ViewUtils.animateHeight(redPacketSetup,
                                (int) getResources().getDimension(com.ralvero.http.R.dimen.dp45),
                                (int) getResources().getDimension(com.ralvero.http.R.dimen.dp1));
                    }
                    redPacketSetup.setClickable(false);
                    break;
                case 1:
                case 5:
                case 2:
                case 4:
                case 8:
                    if (!redPacketSetup.isClickable()) {
                        ViewUtils.animateHeight(redPacketSetup,
                                (int) getResources().getDimension(com.ralvero.http.R.dimen.dp1),
                                (int) getResources().getDimension(com.ralvero.http.R.dimen.dp45));
                    }
                    redPacketSetup.setClickable(true);
                    break;
            }
            // The type label is set only for types that are open, permitted and not under
            // maintenance, and cleared otherwise. selectedType is recorded regardless.
            if (selectGroup.isOpenFlag() && selectGroup.isPowerFlag()) {
                if (selectGroup.isMaintainFlag()) {
                    groupTypeText.setText("");
                    ToastUtils.showToast("游戏维护中\r\n" + selectGroup.getMaintTotalTime());
                } else {
                    groupTypeText.setText(selectGroup.getShowName());
                }
            } else {
                groupTypeText.setText("");
                ToastUtils.showToast("游戏暂未开放，敬请期待");
            }
            groupTypeDialog.dismiss();
        });
        // Closing without a pick, or picking the same type, keeps the form as it is. Otherwise the
        // name, notice, summary and both switches are reset before the new type is committed, so
        // checkInput asks for a fresh red-packet setting for any non-zero type.
        groupTypeDialog.setOnDismissListener(dialog -> {
            ViewUtils.rotateView(arrowImage, 90, 0);
            if (currentType == selectedType) return;
            groupNameEdit.setText("");
            noticeText.setText("");
            redPacketText.setText("");
            forbidSpeakSwitch.setChecked(false);
            forbidPictureSwitch.setChecked(false);
            currentType = selectedType;
        });
    }
}
