/*
 * Payment page for one group of third-party pay channels. The channel list arrives in the fragment
 * arguments, the first channel is selected, and its title, amount range and preset amounts are
 * shown. Tapping a preset fills the amount input, and typing highlights the preset with the same
 * value. submit checks the amount against the selected channel's limits, builds a request URL on
 * HttpConstants.HOST and opens PayQrCodeActivity with it. selectedChannel and amountOptions are
 * the state shared by showChannel, onTextChanged and submit.
 */
package com.lormevio.qq.ui.fragment.me.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvero.common.util.KeyboardUtil;
import com.ralvero.common.utils.LogUtil;
import com.ralvero.common.view.MyGridView;
import com.ralvero.http.HttpConstants;
import com.lormevio.qq.adapter.BaseListAdapter;
import com.lormevio.qq.base.adapter.me.AmountGridAdapter;
import com.lormevio.qq.ui.option.adapter.OptionAdapter;
import com.lormevio.qq.bean.me.pay.ThirdpartyCList;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.tools.AppUtils;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.ui.activity.me.PayQrCodeActivity;
import com.lormevio.wuxing173.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhoneModeFragment extends PayBaseFragment {


    private TextView channelNameView;
    private TextView amountLimitView;
    private MyGridView amountGrid;
    /**
     * Stays null until initData finds at least one channel, and submit does nothing while it is
     * null.
     */
    private ThirdpartyCList selectedChannel;

    private AmountGridAdapter amountAdapter;
    /**
     * Backing list of amountAdapter; showChannel refills it in place and then notifies the
     * adapter.
     */
    private List<String> amountOptions;
    private String amountText;
    private List<ThirdpartyCList> channels;

    @Override
    protected void submit() {
        // The field is read before the channel check, so amountText always holds the current
        // input.
        amountText = amountInput.getText().toString();
        if (selectedChannel == null) {
            return;
        }
        // A lone "." is rejected here because Float.parseFloat(".") would throw a
        // NumberFormatException on the next lines.
        if (TextUtils.isEmpty(amountText) || ".".equals(amountText)) {
            ToastUtils.showToast("\u652f\u4ed8\u91d1\u989d\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        float min = Float.parseFloat(String.valueOf(selectedChannel.getMinAmount()));
        float max = Float.parseFloat(String.valueOf(selectedChannel.getMaxAmount()));
        Float amount = Float.parseFloat(amountText);

        // Both bounds are inclusive: with limits 10 and 500, the inputs "10" and "500" pass and
        // "500.01" is refused.
        if (amount < min || amount > max) {
            ToastUtils.showToast(String.format("", selectedChannel.getMinAmount(), selectedChannel.getMaxAmount()));
            return;
        }

        // The amount is appended exactly as typed. For example, url "pay/x", id 7, user 42 and
        // input "100.50" give HOST + "/pay/x?chanelId=7&userId=42&money=100.50".
        StringBuffer stringBuffer = new StringBuffer(HttpConstants.HOST);
        stringBuffer.append("/");
        stringBuffer.append(selectedChannel.getUrl());
        stringBuffer.append("?chanelId=");
        stringBuffer.append(selectedChannel.getId());
        stringBuffer.append("&userId=");
        stringBuffer.append(AppState.userId);
        stringBuffer.append("&money=");
        stringBuffer.append(amountText);

        Intent i = new Intent(getActivity(), PayQrCodeActivity.class);
        i.putExtra("WEB_TITLE", "");
        i.putExtra("WEB_URL", stringBuffer.toString());
        i.putExtra("WEB_ID", selectedChannel.getId());
        i.putExtra("WEB_AMOUNT", amountText);
        i.putExtra("WEB_TYPE", selectedChannel.getType().getValue());
        LogUtil.log(stringBuffer.toString());
        startActivity(i);
    }

    @Override
    protected void initData() {
        super.initData();

        // Labels are reset before they are refilled, so a second initData does not append
        // duplicates.
        if (titles == null) {
            titles = new ArrayList<>();
        } else {
            titles.clear();
        }
        // The list is read under the key "channel", the same key newInstance stores it under.
        if (args != null && args.containsKey("channel")) {
            channels = args.getParcelableArrayList("channel");
            if (channels != null && channels.size() > 0) {
                fillChannelLabels(channels.size());
                selectedChannel = channels.get(0);
                showChannel(selectedChannel);
            }
            // Clearing the bundle means the channel list is read from it only once.
            args.clear();
        }
        updateArrows();
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        adapter = new OptionAdapter(getActivity(), R.layout.item_phone);
        super.initUI(savedInstanceState);
        amountGrid = findView(R.id.girdView_money);
        amountLimitView = findView(R.id.tv_amount_limit);
        channelNameView = findView(R.id.tv_channel_name);
        findView(R.id.tv_next).setOnClickListener(this);

        amountInput = findView(R.id.et_put_money);
        amountOptions = new ArrayList<>();
        amountAdapter = new AmountGridAdapter(amountOptions, getActivity());
        amountGrid.setAdapter(amountAdapter);
        amountGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        amountAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                amountText = amountOptions.get(position);
                amountInput.setInputText(amountText);
            }
        });
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        super.onTextChanged(text, start, before, count);
        // The index stays -1 when no preset matches, which clears the grid selection. Values are
        // compared as numbers, so the input "100.0" selects the preset "100".
        int selectIndex = -1;
        for (int i = 0; i < amountOptions.size(); i++) {
            try {
                double option = Double.parseDouble(amountOptions.get(i));
                double input = Double.parseDouble(amountInput.getText().toString());
                if (option == input) {
                    selectIndex = i;
                    break;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        amountAdapter.setSelectedIndex(selectIndex);
    }

    /**
     * Appends one label per channel, numbered from 1 through AppUtils.numberToChinese, so the
     * caller must clear titles first. For example, three channels give labels for 1, 2 and 3.
     */
    private void fillChannelLabels(int size) {
        for (int i = 1; i <= size; i++) {
            titles.add("" + AppUtils.numberToChinese(i) + "");
        }
        adapter.setData(titles);
        adapter.notifyDataSetChanged();
    }

    public static PhoneModeFragment newInstance(ArrayList<ThirdpartyCList> channel) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("channel", channel);
        PhoneModeFragment fragment = new PhoneModeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onChannelClicked(Integer position) {
        applyChannel(position);
        updateArrows();
    }

    @Override
    protected void selectChannel(Integer position) {
        applyChannel(position);
    }

    /**
     * currentIndex is set even when there are no channels. position must be a valid index into
     * channels, or get throws.
     */
    private void applyChannel(Integer position) {
        currentIndex = position;
        if (channels != null && channels.size() > 0) {
            selectedChannel = channels.get(position);
            showChannel(selectedChannel);
            // The input is emptied on a switch so an amount typed for the previous channel is not
            // carried over to the new limits.
            amountInput.setText("");
        }
    }

    private void showChannel(ThirdpartyCList channel) {
        // The presets are cleared first, so a null channel leaves the grid empty.
        amountOptions.clear();
        if (channel == null) {
            amountAdapter.notifyDataSetChanged();
            return;
        }
        if (TextUtils.isEmpty(channel.getTitle())) {
            channelNameView.setVisibility(View.GONE);
        } else {
            channelNameView.setVisibility(View.VISIBLE);
            channelNameView.setText(channel.getTitle());
        }

        // The range reads as "min-max", for example "10-500", and that part is highlighted inside
        // the limit text.
        String amountRang2 = channel.getMinAmount() + "-" + channel.getMaxAmount();
        String content = "" + amountRang2 + "";
        KeyboardUtil.setHighlightText(amountLimitView, content, amountRang2, "");
        String allocationAmount = channel.getAllocationAmount();

        if (TextUtils.isEmpty(allocationAmount)) {
            amountAdapter.notifyDataSetChanged();
            return;
        }

        // The presets are comma-separated. For example, "50,100,200" gives three grid cells in
        // that order.
        String[] split = allocationAmount.split(",");
        amountOptions.addAll(Arrays.asList(split));
        amountAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_phone_pay_layout;
    }
}
