/*
 * Deposit page for a list of offline channels. newInstance puts the channel list in the arguments;
 * initData keeps only the channels that have detail entries, fills the tab titles and selects the
 * first detail of the first channel; applyChannel repeats that selection whenever the user
 * switches channel. The selected detail supplies the allowed amount range and the channel type,
 * which are kept in fields that submit checks. submit validates the amount and the name and then
 * opens one of two follow-up activities depending on the type. A type of -1 marks a channel
 * without details, and submit refuses it.
 */
package com.lormevio.qq.ui.fragment.me.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.lormevio.qq.bean.me.pay.OfficeCInfo;
import com.lormevio.qq.bean.me.pay.OfficeCList;
import com.lormevio.qq.ui.option.adapter.OptionAdapter;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.ui.activity.me.OfficeActivity;
import com.lormevio.qq.ui.activity.me.SubBankDepositActivity;
import com.lormevio.wuxing173.R;

import java.util.ArrayList;

public class OfficialWebFragment extends PayBaseFragment {

    private EditText bankNameInput;
    /**
     * Always the first detail entry of the current channel; while it is null, submit returns
     * without any message.
     */
    private OfficeCList selectedDetail;
    private double minAmount, maxAmount;
    /**
     * 1, 2 or 3 picks the follow-up screen and -1 means the channel has no details; any other
     * value lets submit pass its checks but open nothing.
     */
    private int type;
    /**
     * The filtered copy of the argument list; index i here matches index i in titles and position
     * i in the adapter.
     */
    private ArrayList<OfficeCInfo> channels;


    public static OfficialWebFragment newInstance(ArrayList<OfficeCInfo> channels) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("channel", channels);
        OfficialWebFragment fragment = new OfficialWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copies the first detail of the chosen channel into the amount range and hint, then clears
     * both inputs. The three type branches differ only in the name hint set for type 3. Here the
     * type is taken from the channel, whereas initData takes it from the detail. A type outside 1
     * to 3 updates only currentIndex and type and keeps the previous detail and range.
     */
    private void applyChannel(Integer index) {
        currentIndex = index;
        type = channels.get(index).getType().getValue();
        if (type == 1) {
            if (channels.get(index).getDetailList().size() == 0) {
                ToastUtils.showToast("");
                bankNameInput.setHint("");
                amountInput.setHint("");
                type = -1;
            } else {
                selectedDetail = channels.get(index).getDetailList().get(0);
                minAmount = selectedDetail.getMinAmount();
                maxAmount = selectedDetail.getMaxAmount();
                amountInput.setHint(String.format("", minAmount, maxAmount));
                bankNameInput.setHint("");
            }
            amountInput.setText("");
            bankNameInput.setText("");

        } else if (type == 2) {
            if (channels.get(index).getDetailList().size() == 0) {
                ToastUtils.showToast("");
                bankNameInput.setHint("");
                amountInput.setHint("");
                type = -1;
            } else {
                selectedDetail = channels.get(index).getDetailList().get(0);
                minAmount = selectedDetail.getMinAmount();
                maxAmount = selectedDetail.getMaxAmount();
                amountInput.setHint(String.format("", minAmount, maxAmount));
                bankNameInput.setHint("");
            }
            amountInput.setText("");
            bankNameInput.setText("");
        } else if (type == 3) {
            if (channels.get(index).getDetailList().size() == 0) {
                ToastUtils.showToast("");
                bankNameInput.setHint("");
                amountInput.setHint("");
                type = -1;
            } else {
                selectedDetail = channels.get(index).getDetailList().get(0);
                minAmount = selectedDetail.getMinAmount();
                maxAmount = selectedDetail.getMaxAmount();
                amountInput.setHint(String.format("", minAmount, maxAmount));
                bankNameInput.setHint("请输入持卡人姓名");
            }
            amountInput.setText("");
            bankNameInput.setText("");
        }

    }

    @Override
    protected void onChannelClicked(Integer index) {
        // A tap on a title tab has to refresh the arrows here, because the base class click path
        // does not do it.
        applyChannel(index);
        updateArrows();
    }

    @Override
    public void submit() {
        // Checks run in order: usable channel, selected detail, non-empty amount, amount range,
        // name, and for type 3 a bank on the detail. Any failure stops before an activity starts.
        if (type == -1) {
            ToastUtils.showToast("");
            return;
        }
        if (selectedDetail == null) {
            return;
        }
        String money = amountInput.getText().toString().trim();
        // A lone "." is rejected here because Float.parseFloat would throw on it.
        if (TextUtils.isEmpty(money) || ".".equals(money)) {
            ToastUtils.showToast("支付金额不能为空");
            return;
        }
        Float tran = Float.parseFloat(money);
        // Both bounds are inclusive: with min 100 and max 5000, the amounts 100 and 5000 pass,
        // while 5000.5 shows the range toast and stops.
        if (tran < minAmount || tran > maxAmount) {
            ToastUtils.showToast(String.format("", String.valueOf(minAmount), String.valueOf(maxAmount)));
        } else {
            if (TextUtils.isEmpty(bankNameInput.getText().toString().trim())) {
                ToastUtils.showToast("存款姓名不能为空");
                return;
            }

            // Types 1 and 2 share one screen, which gets the detail plus the bank number, type,
            // amount, typed name and payee name. Type 3 opens a second screen with only the
            // detail, amount and name.
            if (type == 1 || type == 2) {
                Intent intent = new Intent(getActivity(), OfficeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("orderInfo", selectedDetail);
                intent.putExtras(bundle);
                intent.putExtra("iv", selectedDetail.getBankNum());
                intent.putExtra("type", type);
                intent.putExtra("money", money);
                intent.putExtra("name", bankNameInput.getText().toString());
                intent.putExtra("payeeName", selectedDetail.getPayeeName());
                startActivity(intent);
            } else if (type == 3) {
                if (TextUtils.isEmpty(selectedDetail.getBank())) {
                    ToastUtils.showToast("");
                    return;
                }
                Intent intent = new Intent(getActivity(), SubBankDepositActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("orderInfo", selectedDetail);
                intent.putExtras(bundle);
                intent.putExtra("money", money);
                intent.putExtra("name", bankNameInput.getText().toString());
                startActivity(intent);
            }
        }
    }

    @Override
    protected void initData() {
        // super.initData assigns args from the fragment arguments, so it has to run before the
        // check below.
        super.initData();
        if (args == null || !args.containsKey("channel")) {
            return;
        }
        ArrayList<OfficeCInfo> beforeChannels = args.getParcelableArrayList("channel");

        // Existing lists are cleared so that running this again does not add duplicates.
        if (channels == null) {
            channels = new ArrayList<>();
        } else {
            channels.clear();
        }
        if (titles == null) {
            titles = new ArrayList<>();
        } else {
            titles.clear();
        }
        if (beforeChannels != null && beforeChannels.size() > 0) {
            for (int i = 0; i < beforeChannels.size(); i++) {
                // Channels without detail entries are dropped, so channels and titles keep
                // matching indices.
                if (beforeChannels.get(i).getDetailList().size() != 0) {
                    channels.add(beforeChannels.get(i));
                    titles.add(beforeChannels.get(i).getType().getName());
                }
            }
            // After the filtering this branch is taken when no channel was kept; type -1 then
            // makes submit refuse.
            if (channels.isEmpty() || channels.get(0).getDetailList().size() == 0) {
                bankNameInput.setHint("");
                amountInput.setHint("");
                type = -1;
            } else {
                selectedDetail = channels.get(0).getDetailList().get(0);
                if (selectedDetail != null) {
                    minAmount = selectedDetail.getMinAmount();
                    maxAmount = selectedDetail.getMaxAmount();
                    amountInput.setHint(String.format("", minAmount, maxAmount));
                    // The type comes from the detail here, not from the channel as in
                    // applyChannel.
                    type = selectedDetail.getType().getValue();
                    if (type == 1) {
                        bankNameInput.setHint("");
                    } else if (type == 2) {
                        bankNameInput.setHint("");
                    } else if (type == 3) {
                        bankNameInput.setHint("请输入持卡人姓名");
                    }
                }
            }
            adapter.setData(titles);
            adapter.notifyDataSetChanged();
        }
        updateArrows();
        // args is the fragment's own arguments bundle, so clearing it makes any later initData
        // return at the containsKey check and keeps the current channel state.
        args.clear();

    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        // The adapter must exist before super.initUI, which attaches it to the list and sets its
        // click listener.
        adapter = new OptionAdapter(getActivity(), R.layout.item_official);
        super.initUI(savedInstanceState);
        bankNameInput = findView(R.id.et_bank_name);
        findView(R.id.tv_next).setOnClickListener(this);
    }

    @Override
    protected void selectChannel(Integer index) {
        applyChannel(index);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_official_web_layiout;
    }

}
