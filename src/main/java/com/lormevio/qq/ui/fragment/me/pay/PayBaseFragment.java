/*
 * Base for deposit-channel pages. It shows an amount field, a horizontal list of channel titles
 * and left and right arrows, and leaves channel data and submission to subclasses. Subclasses
 * create the adapter before calling initUI and fill titles in initData. currentIndex is shared
 * state that the arrow handler, the list click listener and subclass code all read or move. An
 * arrow tap moves the selection itself and calls selectChannel, a tap on a different list item
 * calls onChannelClicked, and the next button calls submit.
 */
package com.lormevio.qq.ui.fragment.me.pay;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvero.common.util.EditTextWatcher;
import com.ralvero.common.util.KeyboardUtil;
import com.ralvero.common.ui.adapter.RecyclerViewBaseAdapter;
import com.lormevio.qq.ui.option.adapter.OptionAdapter;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.ui.fragment.BaseFragment;
import com.lormevio.qq.ui.widget.MyEditText;
import com.lormevio.wuxing173.R;

import java.util.ArrayList;

public abstract class PayBaseFragment extends BaseFragment implements View.OnClickListener, TextWatcher {

    private TextView rechargePoint;
    protected MyEditText amountInput;
    protected RecyclerView recyclerView;
    private ImageView leftArrow, rightArrow;

    protected OptionAdapter adapter;
    /**
     * Index into titles of the selected channel, starting at the first entry.
     */
    protected int currentIndex = 0;
    protected ArrayList<String> titles;
    protected Bundle args;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // When the text starts with the given prefix, is longer than one character and its second
        // character differs from the given string, the first character is removed and the cursor
        // is moved to the end. setText fires this watcher again on the shorter text, so the check
        // repeats until it no longer matches.
        if (s.toString().startsWith("")
                && s.toString().length() != 1
                && !s.toString().substring(1, 2).equals("")) {
            amountInput.setText(s.subSequence(1, s.toString().length()));
            amountInput.setSelection(amountInput.getText().length());
        }

    }

    /**
     * titles must be non-null. The first position hides the left arrow, the last hides the right
     * one, and anything in between shows both: with 3 titles, index 1 shows both and index 2 hides
     * the right. A single title hides both, overriding the index check.
     */
    protected void updateArrows() {
        if (currentIndex == 0) {
            leftArrow.setVisibility(View.INVISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
        } else if (currentIndex == titles.size() - 1) {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.INVISIBLE);
        } else {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
        }

        if (titles.size() == 1) {
            leftArrow.setVisibility(View.INVISIBLE);
            rightArrow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called after an arrow tap has already moved currentIndex and the adapter selection.
     */
    protected abstract void selectChannel(Integer index);

    /**
     * Called when a list item other than the current one is tapped; on this path the base class
     * changes neither currentIndex nor the arrows.
     */
    protected abstract void onChannelClicked(Integer index);

    protected  abstract void submit();

    @Override

    protected void initData() {
        // rechargePoint is found in initUI, so the highlight needs initUI to have run; without a
        // pay config the text stays as laid out.
        args = getArguments();
        if (AppState.payConfig != null)
            KeyboardUtil.setHighlightText(rechargePoint, "" + AppState.payConfig.getPayRule()
                    , AppState.payConfig.getPayRule()
                    , "");
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        rechargePoint = findView(R.id.tv_recharge_point);
        amountInput = (MyEditText) findView(R.id.et_put_money);
        amountInput.addTextChangedListener(this);
        recyclerView = findView(R.id.rv);
        leftArrow = findView(R.id.iv_life);
        rightArrow = findView(R.id.iv_right);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        //设置 RecyclerView 属性
        //设置为横向线性列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // adapter is set by the subclass before this call; if it is null, setClickListener below
        // fails.
        recyclerView.setAdapter(adapter);

        //adapter点击事件
        adapter.setClickListener(new RecyclerViewBaseAdapter.ClickListener<Integer>() {
            @Override
            public void OnClickListener(Integer item) {
                // item is unboxed here, so values are compared, and tapping the already selected
                // item does nothing.
                if (item != currentIndex) {
                    onChannelClicked(item);
                }
            }
        });
        //金额输入
        EditText editText = amountInput;
        // The field now has two watchers, this class's afterTextChanged and the EditTextWatcher.
        editText.addTextChangedListener(new EditTextWatcher(editText));   //防止输入不当金额

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //下一步
            case R.id.tv_next:
                submit();
                break;
            case R.id.iv_life:
                // 点击左侧切换渠道
                if (currentIndex > 0) {
                    adapter.setSelectedIndex(currentIndex - 1);
                    currentIndex--;
                    recyclerView.scrollToPosition(currentIndex);
                    selectChannel(currentIndex);
                }
                updateArrows();

                break;
            case R.id.iv_right:
                // 点击右侧切换渠道
                if (currentIndex < titles.size() - 1) {
                    adapter.setSelectedIndex(currentIndex + 1);
                    currentIndex++;
                    recyclerView.scrollToPosition(currentIndex);
                    selectChannel(currentIndex);
                }

                updateArrows();
                break;
        }
    }
}
