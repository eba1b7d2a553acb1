/*
 * Screen for sending a red packet to a group: it reads the group's amount bounds and play rules
 * from the launching intent, builds one radio button per play id, and sends the packet through
 * ApiClient after checking the amount and the ruler widget. start launches it with a group id and
 * the group model; initView binds the views, then initData reads GROUP_ID and applies the group
 * model only when that id is non-empty. Choosing a play button swaps the CgThunderRulerBean shown
 * by the ruler, and the check box toggles that bean's extra mode when the bean has one.
 * rulerBeans, selectedKey and the amount bounds are shared between this setup and the click
 * handlers.
 */
package com.lormevio.qq.ui.activity.group_meaasge;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvero.common.util.KeyboardUtil;
import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.CgThunderRulerBean;
import com.lormevio.qq.bean.Ext;
import com.lormevio.qq.bean.SkChatGroupModel;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.tools.ClickUtils;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.tools.ViewUtils;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.qq.ui.widget.CgThundeRuler;
import com.lormevio.wuxing173.R;

import java.util.HashMap;
import java.util.Set;

public class ContendGrabActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private EditText moneyInput;
    private TextView rpAmountView;
    private ImageView sendButton;
    private RadioGroup countGroup;
    private CheckBox noTypeCheckBox;
    private CgThundeRuler thunderRuler;
    /**
     * Play id currently shown in the ruler; selectRuler ignores a click whose key equals it, so
     * starting at "0" means a play id named "0" counts as already chosen.
     */
    private String selectedKey = "0";
    private String groupId = "";
    /**
     * Maps play id to ruler bean, filled by applyGroupInfo; stays null when the group has no
     * attribute JSON.
     */
    private HashMap<String, CgThunderRulerBean> rulerBeans;
    private SkChatGroupModel groupInfo;
    /**
     * Amount bounds from the group model, checked in the send path; both stay 0 if no group model
     * was applied, and then only an amount of 0 passes.
     */
    private float minMoney;
    private float maxMoney;
    private String moneyRangeText;

    /**
     * Reads the parcelable group model put in by start and applies it; with no model no bounds are
     * set and no play buttons appear.
     */
    private void applyStatusBarStyle() {
        this.groupInfo = this.getIntent().getParcelableExtra("group_info");
        if (groupInfo != null) {
            applyGroupInfo(this.groupInfo);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contend_grab2;
    }

    @Override
    protected void initData() {
        titleView.setText("发红包");
        // Uses the title view bound in initView, so initView must run first; without a GROUP_ID
        // extra the method stops here and the group model is never read.
        groupId = getIntent().getStringExtra("GROUP_ID");
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        applyStatusBarStyle();
    }

    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.tv_center);
        rpAmountView = (TextView) findViewById(R.id.tv_rpAnount);
        moneyInput = (EditText) findViewById(R.id.et_input_money);
        ((RelativeLayout) findViewById(R.id.layout1)).setOnClickListener(this);
        // Number class without the decimal flag, so the keyboard offers whole numbers only.
        moneyInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        moneyInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            // Mirrors the typed amount into the amount label on every edit, unformatted.
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                ContendGrabActivity.this.rpAmountView.setText(charSequence.toString());
            }

            public void afterTextChanged(Editable editable) {
            }
        });
        findViewById(R.id.tv_left).setOnClickListener(this);
        this.sendButton = (ImageView) findViewById(R.id.iv_seand_cgp);
        this.sendButton.setOnClickListener(this);
        this.countGroup = (RadioGroup) findViewById(R.id.rg_rp_count);
        this.noTypeCheckBox = (CheckBox) findViewById(R.id.cb_gcNo);
        // The check box reports through onClick, which copies its checked state into the ruler and
        // redraws it.
        this.noTypeCheckBox.setOnClickListener(this);
        this.thunderRuler = (CgThundeRuler) findViewById(R.id.cg_thunder_numbers);
    }

    /**
     * Checks the typed amount against the group bounds and the ruler, then sends the packet;
     * nothing is sent when the ruler reports invalid. Example: with bounds 10 and 500, an input of
     * 5 shows the range toast and no request is made.
     */
    public void applyTransparentBackground() {
        String inputText = this.moneyInput.getText().toString().trim();
        if (TextUtils.isEmpty(inputText)) {
            ToastUtils.showToast("红包金额不能为空");
            return;
        }
        Float money = Float.parseFloat(inputText);
        if (money < minMoney || money > maxMoney) {
            ToastUtils.showToast("红包金额只能输入" + moneyRangeText);
            return;
        }
        if (this.thunderRuler.isValid()) {
            String bombList = this.thunderRuler.getBombList();
            // Disabled while the request is in flight so another tap cannot send again; onSuccess
            // and onEnd both enable it again.
            this.sendButton.setEnabled(false);
            // The amount goes out as the trimmed text rather than the parsed float, and the bomb
            // list and play type travel together in the Ext.
            ApiClient.getInstance().sendRedPacket(this, thunderRuler.getNumber(), this.groupId, this.moneyInput.getText().toString().trim(), 3, AppState.userId, new Ext(bombList, this.thunderRuler.getPlayType()), new SimpleCallBack<String>() {

                public void onSuccess(String str) {
                    ContendGrabActivity.this.sendButton.setEnabled(true);
                    ContendGrabActivity.this.finish();
                }

                public void onFailure(String str) {
                    ContendGrabActivity.this.showToast(str);
                }

                public void onEnd() {
                    super.onEnd();
                    ContendGrabActivity.this.sendButton.setEnabled(true);
                }
            });
        }
    }

    /**
     * Handles taps from the fixed views and from the play buttons built in applyGroupInfo, which
     * have no fixed id and fall to the default branch.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cb_gcNo:
                this.thunderRuler.setOpenNoType(this.noTypeCheckBox.isChecked());
                this.thunderRuler.refresh();
                return;
            case R.id.iv_seand_cgp:
                // Only a tap that isFastClick does not flag starts validation and sending; a
                // flagged tap is dropped.
                if (!ClickUtils.isFastClick()) {
                    applyTransparentBackground();
                    return;
                }
                return;
            case R.id.layout1:
                KeyboardUtil.hideKeyboard(this.moneyInput);
                return;
            case R.id.tv_left:
                finish();
                return;
            default:
                if (view instanceof RadioButton) {
                    // The button text is the play id, so it doubles as the lookup key into
                    // rulerBeans.
                    String text = ((RadioButton) view).getText().toString().trim();
                    if (!TextUtils.isEmpty(text)) {
                        selectRuler(text);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Switches the ruler to the bean for the given play id: the extra mode is reset to off, the
     * check box is shown unchecked only for beans with hasNoMode, and selectedKey is set last so a
     * repeat click on the same button does nothing.
     */
    public void selectRuler(String playode) {
        if (!this.selectedKey.equals(playode)) {
            this.thunderRuler.setOpenNoType(false);
            CgThunderRulerBean rulerBean = this.rulerBeans.get(playode);
            if (rulerBean.hasNoMode) {
                this.noTypeCheckBox.setVisibility(View.VISIBLE);
                this.noTypeCheckBox.setChecked(false);
            } else {
                this.noTypeCheckBox.setVisibility(View.GONE);
            }
            this.thunderRuler.setThunderRulerBean(rulerBean);
            this.thunderRuler.refresh();
            this.selectedKey = playode;
        }
    }


    /**
     * Passes the id held in WebSocketConversationActivity.groupId, not one taken from group_info,
     * and uses request code 3.
     */
    public static void start(Activity activity, SkChatGroupModel group_info) {
        Intent intent = new Intent(activity, ContendGrabActivity.class);
        intent.putExtra("GROUP_ID", WebSocketConversationActivity.groupId);
        intent.putExtra("group_info", group_info);
        activity.startActivityForResult(intent, 3);
    }

    /**
     * Sets the amount bounds and hint, then parses the group attribute JSON into rulerBeans and
     * adds one radio button per play id.
     */
    private void applyGroupInfo(SkChatGroupModel group) {
        String groupPlayCode = group.getAttr();

        this.minMoney = group.getMinMoney();
        this.maxMoney = group.getMaxMoney();
        // The int cast drops the fraction, so bounds 10.5 and 500.9 give the hint "10 - 500".
        this.moneyRangeText = (int) (minMoney * 100 / 100) + " - " + (int) (maxMoney * 100 / 100);
        moneyInput.setHint(moneyRangeText);

        if (!TextUtils.isEmpty(groupPlayCode)) {
            // The attribute is an object keyed by type, each value a JSON string mapping play id
            // to an object with bombMax and bombMin; only types "1" and "2" are used.
            JSONObject json = JSON.parseObject(groupPlayCode);
            if (null != json) {
                Set<String> list = json.keySet();
                if (list.size() > 0) {
                    this.rulerBeans = new HashMap<>();
                    for (String type : list) {
                        JSONObject jsonObject = JSON.parseObject(json.getString(type));
                        for (String playId : jsonObject.keySet()) {
                            // Type "1" creates a plain bean unless the play id already exists, so
                            // if type "2" was visited first for that id, the type "1" bounds are
                            // skipped.
                            if (!this.rulerBeans.containsKey(playId) && type.equals("1")) {
                                JSONObject object = JSON.parseObject(jsonObject.getString(playId));

                                int bombMax = object.getIntValue("bombMax");
                                int bombMin = object.getIntValue("bombMin");

                                CgThunderRulerBean rulerBean = new CgThunderRulerBean(playId, bombMax, bombMin);
                                this.rulerBeans.put(playId, rulerBean);
                            }
                            // Type "2" either adds extra-mode bounds to an existing bean or
                            // creates a bean already flagged for that mode. Example: "1" gives id
                            // 5 bombMax 3 and bombMin 1, then "2" gives bombMax 2 and bombMin 1,
                            // yielding noLimit 2, noAtLeast 1 and hasNoMode true.
                            if (type.equals("2")) {
                                JSONObject object = JSON.parseObject(jsonObject.getString(playId));
                                if (this.rulerBeans.containsKey(playId)) {
                                    CgThunderRulerBean thunderRulerBean = this.rulerBeans.get(playId);
                                    if (thunderRulerBean != null) {
                                        thunderRulerBean.noLimit = object.getIntValue("bombMax");
                                        thunderRulerBean.noAtLeast = object.getIntValue("bombMin");
                                        thunderRulerBean.hasNoMode = true;
                                    }
                                } else {
                                    int bombMax2 = object.getIntValue("bombMax");
                                    int bombMin2 = object.getIntValue("bombMin");
                                    CgThunderRulerBean rulerBean = new CgThunderRulerBean(playId, true, bombMax2, bombMin2);
                                    this.rulerBeans.put(playId, rulerBean);
                                }
                            }
                        }

                    }
                }
            }
        }
        // Button order follows HashMap iteration, not the order of the JSON.
        if (this.rulerBeans != null && this.rulerBeans.size() > 0) {
            for (String name : this.rulerBeans.keySet()) {
                RadioButton button = (RadioButton) ViewUtils.inflateView(R.layout.cg_number_item, this.countGroup);
                // Each button reports to onClick, whose default branch passes its text to
                // selectRuler.
                button.setOnClickListener(this);
                button.setText(name);
                this.countGroup.addView(button);
            }
        }
    }
}
