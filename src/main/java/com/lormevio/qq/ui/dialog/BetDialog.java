/*
 * Bottom sheet for entering a money amount in one of six modes chosen by type, using a ten-key
 * grid that works either as preset amount choices or as a digit keypad. The constructor reads the
 * preset list and the raise increment from the group's config. refresh then writes the balance and
 * rebinds rows 1–10 for the current mode. Toggling the mode key flips manualMode, clears the
 * selection and the input, and calls refresh again. Every key edits amountInput, which is the
 * shared state, and the confirm key hands its trimmed text and type to the RobBetView listener
 * before dismissing.
 */
package com.lormevio.qq.ui.dialog;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.agentweb.R;
import com.ralvero.common.view.BottomDialog;
import com.lormevio.qq.bean.QzConfigInfo;
import com.lormevio.qq.bean.SkChatGroupModel;
import com.lormevio.qq.tools.ViewUtils;
import com.lormevio.qq.ui.fragment.group_meaasge.rob.RobBetView;

import java.math.BigDecimal;

public class BetDialog extends BottomDialog implements View.OnClickListener {
    // 数字键盘布局
    private LinearLayout choiceRow1;
    private LinearLayout choiceRow2;
    private LinearLayout choiceRow3;
    private LinearLayout choiceRow4;
    private LinearLayout choiceRow5;
    private LinearLayout choiceRow6;
    private LinearLayout choiceRow7;
    private LinearLayout choiceRow8;
    private LinearLayout choiceRow9;
    private LinearLayout choiceRow10;
    private LinearLayout modeRow;
    private LinearLayout deleteRow;
    private LinearLayout submitRow;
    // 数字键 文本
    private CheckedTextView choiceText1;
    private CheckedTextView choiceText2;
    private CheckedTextView choiceText3;
    private CheckedTextView choiceText4;
    private CheckedTextView choiceText5;
    private CheckedTextView choiceText6;
    private CheckedTextView choiceText7;
    private CheckedTextView choiceText8;
    private CheckedTextView choiceText9;
    private CheckedTextView choiceText10;
    /**
     * Holds the amount being built. Choice rows, digit keys, the raise key and delete all rewrite
     * it, and confirm reads it.
     */
    private TextView amountInput;
    /**
     * Rewritten on every refresh: "余额" followed by balance, or 余额0 when balance is null.
     */
    private TextView balanceText;
    private TextView keypadHint;
    private TextView titleText;
    /**
     * 传入的 开关类型参数
     * 1=连续上庄;2=抢庄;3=投注;4=发包;5=抢包;6=结算
     */
    private int type;
    /**
     * 回调
     */
    private RobBetView listener;
    /**
     * 金额备选项
     */
    private String[] amountOptions;
    /**
     * 加注金额
     */
    private double addAmount;
    /**
     * 模式切换 (手动 / 备选)
     */
    private boolean manualMode;
    /**
     * 用户余额
     */
    private BigDecimal balance;
    // 当前选中的索引
    private int selectedIndex = -1;
    /**
     * 不同的状态下文字校色标识
     */
    @ColorInt
    private int selectedColor;
    /**
     * Paired with selectedColor. Checked preset rows and the type-2 raise key use selectedColor,
     * while reset rows and digit keys use normalColor. Both are resolved in the constructor before
     * the first refresh.
     */
    @ColorInt
    private int normalColor;

    /**
     * type picks the title and the preset list: 2 reads the rob-banker list and 3 reads the bet
     * list. userBalance may be null and is then shown as 0.
     */
    public BetDialog(Context context, int type, SkChatGroupModel group, BigDecimal userBalance) {
        super(context);

        this.type = type;
        this.balance = userBalance;
        try {
            QzConfigInfo niuniuData = group.getRobNiuniu();

            if (type == 2) {// 抢庄
                // The list is a comma-separated string, so "5,10,20" becomes {"5","10","20"}.
                // Choice mode reads at least nine entries, plus a tenth for type 3.
                amountOptions = niuniuData.getRabBankerMoneyList().split(",");
            } else if (type == 3) {// 投注
                amountOptions = niuniuData.getBettMoneyList().split(",");
            }
            // The increment is read for every type, but only the type-2 raise key and its label
            // use it.
            addAmount = niuniuData.getRabBankerMoney();

            // 文字颜色
            this.selectedColor = ContextCompat.getColor(getContext(), R.color.white);
            this.normalColor = ContextCompat.getColor(getContext(), com.lormevio.wuxing173.R.color.black);
            // refresh writes into views that are only assigned in bindViews. The two colors must
            // already be set because the choice rows read them.
            refresh();
        } catch (Exception exception) {
            // Any exception while reading the config or building the first layout is printed and
            // swallowed, so construction still completes.
            exception.printStackTrace();
        }
    }

    @Override
    public void initListener() {
        // Only row 10 and the three control keys route to onClick here. Rows 1–9 get their own
        // listeners from the bind methods, and those methods also replace row 10's listener in
        // some modes.
        choiceRow10.setOnClickListener(this);
        modeRow.setOnClickListener(this);
        submitRow.setOnClickListener(this);
        deleteRow.setOnClickListener(this);
    }

    @Override
    public View initView() {
        View rootView = ViewUtils.inflateView(com.lormevio.wuxing173.R.layout.dialog_qiangzhuang_choose);
        bindViews(rootView);
        return rootView;
    }

    /**
     * Handles the keys whose listener is this dialog. The mLL10 case fires only while row 10 still
     * points here, which bindChoiceMode restores for type 2 and for type 3 without a tenth preset.
     * In keypad mode, bindKeypadKey owns row 10.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.lormevio.wuxing173.R.id.mLL10:// 加注
                // Raise acts only for type 2. With addAmount 5.0, input "10" becomes "15.0" and an
                // empty input becomes "5.0"; concatenating a double always yields a decimal point.
                if (type == 2) {
                    String result = amountInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(result)) {
                        double money = (Double.parseDouble(result) + addAmount);
                        amountInput.setText(money + "");
                    } else {
                        amountInput.setText(addAmount + "");
                    }
                }
                break;
            case com.lormevio.wuxing173.R.id.mLL11:// 模式
                // Switching mode first clears the checked preset so its highlight does not carry
                // over. It then empties the input and rebinds every row through refresh.
                manualMode = !manualMode;
                if (selectedIndex != -1) {
                    resetChoice(selectedIndex);
                }
                amountInput.setText("");
                refresh();
                break;
            case com.lormevio.wuxing173.R.id.mLL12:// 删除
                String mText = amountInput.getText().toString().trim();
                if (!TextUtils.isEmpty(mText)) {
                    // Keypad mode drops one character, so "123" becomes "12". Choice mode clears
                    // the whole amount because it came from a single preset.
                    if (manualMode) {
                        amountInput.setText(mText.substring(0, mText.length() - 1));
                    } else {
                        amountInput.setText("");
                    }
                }
                break;
            case com.lormevio.wuxing173.R.id.mLL13:// 确定
                // Without a listener the confirm key does nothing and the dialog stays open.
                // Otherwise the trimmed text, which may be empty, is passed with type and the
                // dialog closes.
                if (listener != null) {
                    String result = amountInput.getText().toString().trim();
                    listener.onSubmit(result, type);
                    this.dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the callback here means no later submit can reach it once the dialog is
        // detached.
        listener = null;
    }

    /**
     * Rebinds rows 1–9 as selectable presets showing amountOptions[0..8] with a 元 suffix. Row 10
     * depends on type: it is the raise key for 2, an optional tenth preset for 3, and blank for
     * the others.
     */
    private void bindChoiceMode() {////1=连续上庄;2=抢庄;3=投注;4=发包;5=抢包;6=结算

        bindChoiceRow(this.choiceRow1, this.choiceText1, 1);
        bindChoiceRow(this.choiceRow2, this.choiceText2, 2);
        bindChoiceRow(this.choiceRow3, this.choiceText3, 3);
        bindChoiceRow(this.choiceRow4, this.choiceText4, 4);
        bindChoiceRow(this.choiceRow5, this.choiceText5, 5);
        bindChoiceRow(this.choiceRow6, this.choiceText6, 6);
        bindChoiceRow(this.choiceRow7, this.choiceText7, 7);
        bindChoiceRow(this.choiceRow8, this.choiceText8, 8);
        bindChoiceRow(this.choiceRow9, this.choiceText9, 9);

        // keypadHint reads 手动输入 in choice mode and 快捷输入 in keypad mode, so it follows manualMode
        // on each refresh.
        keypadHint.setText("手动输入");
        // Labels carry "元", but selecting a row writes the bare option string into amountInput.
        choiceText1.setText(amountOptions[0] + "元");
        choiceText2.setText(amountOptions[1] + "元");
        choiceText3.setText(amountOptions[2] + "元");
        choiceText4.setText(amountOptions[3] + "元");
        choiceText5.setText(amountOptions[4] + "元");
        choiceText6.setText(amountOptions[5] + "元");
        choiceText7.setText(amountOptions[6] + "元");
        choiceText8.setText(amountOptions[7] + "元");
        choiceText9.setText(amountOptions[8] + "元");

        if (type == 1) {
            titleText.setText("连续上庄");
            choiceText10.setText("");
        } else if (type == 2) {
            titleText.setText("抢庄");
            // The label shows the increment, for example "加注5.0" for 5.0.
            choiceText10.setText("加注" + addAmount);
            choiceRow10.setBackgroundResource(com.lormevio.wuxing173.R.drawable.bg_btn_qz_jiazhu);
            choiceText10.setTextColor(selectedColor);
            // Re-attaches this dialog so the mLL10 case in onClick runs, replacing the digit-0
            // listener left by an earlier keypad mode.
            choiceRow10.setOnClickListener(this);
        } else if (type == 3) {
            titleText.setText("投注");
            choiceRow10.setBackgroundResource(com.lormevio.wuxing173.R.drawable.bg_qz_btn_text_un_select);
            choiceText10.setTextColor(normalColor);
            // The tenth option is optional. Without it, row 10 is not bound as a choice and is
            // left blank.
            try {
                choiceText10.setText(amountOptions[9] + "元");
                bindChoiceRow(choiceRow10, choiceText10, 10);
            } catch (Exception e) {
                choiceText10.setText("");
                // Points row 10 back at onClick, whose mLL10 case does nothing for type 3, so the
                // blank row is inert.
                choiceRow10.setOnClickListener(this);
                e.printStackTrace();
            }
        } else if (type == 4) {
            titleText.setText("发包");
            choiceText10.setText("");
        } else if (type == 5) {
            titleText.setText("抢包");
            choiceText10.setText("");
        } else if (type == 6) {
            titleText.setText("结算");
            choiceText10.setText("");
        }
    }

    // 数字快捷键
    private void bindKeypadMode() {
        // Replaces each row's listener with a digit key: rows 1–9 type 1–9 and row 10 types 0.
        // Preset selection stops responding until the mode is toggled back.
        this.bindKeypadKey(this.choiceRow1, 1);
        this.bindKeypadKey(this.choiceRow2, 2);
        this.bindKeypadKey(this.choiceRow3, 3);
        this.bindKeypadKey(this.choiceRow4, 4);
        this.bindKeypadKey(this.choiceRow5, 5);
        this.bindKeypadKey(this.choiceRow6, 6);
        this.bindKeypadKey(this.choiceRow7, 7);
        this.bindKeypadKey(this.choiceRow8, 8);
        this.bindKeypadKey(this.choiceRow9, 9);
        this.bindKeypadKey(this.choiceRow10, 0);
        // Clears the type-2 raise styling so row 10 looks like the other digit keys.
        choiceRow10.setBackgroundResource(com.lormevio.wuxing173.R.drawable.bg_qz_btn_text_un_select);
        choiceText10.setTextColor(normalColor);

        choiceText1.setText("1");
        choiceText2.setText("2");
        choiceText3.setText("3");
        choiceText4.setText("4");
        choiceText5.setText("5");
        choiceText6.setText("6");
        choiceText7.setText("7");
        choiceText8.setText("8");
        choiceText9.setText("9");
        choiceText10.setText("0");
        keypadHint.setText("快捷输入");


        if (type == 1) {
            titleText.setText("连续上庄");
        } else if (type == 2) {
            titleText.setText("抢庄");
        } else if (type == 3) {
            titleText.setText("投注");
        } else if (type == 4) {
            titleText.setText("发包");
        } else if (type == 5) {
            titleText.setText("抢包");
        } else if (type == 6) {
            titleText.setText("结算");
        }
    }

    public void setListener(RobBetView listener) {
        this.listener = listener;
    }

    private void refresh() {
        // The balance label is rebuilt before the rows. Concatenation uses BigDecimal's toString,
        // so 12.50 shows as 余额12.50.
        if (this.balance != null) {
            balanceText.setText("余额" + this.balance);
        } else {
            balanceText.setText("余额" + 0);
        }

        // manualMode starts false, so the preset choices are shown first.
        if (manualMode) {
            bindKeypadMode();
        } else {
            bindChoiceMode();
        }
    }

    // 备选项 按钮绑定
    private void bindChoiceRow(LinearLayout row, CheckedTextView text, final int index) {
        // Checked state lives in the CheckedTextView. Tapping an unchecked row resets the
        // previously selected row, highlights this one and copies amountOptions[index - 1] into
        // the input; for example, index 3 with "5,10,20" writes "20". Tapping the checked row
        // again only unhighlights it and sets selectedIndex to -1, leaving the amount in place.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean value = text.isChecked();
                if (value == false) {
                    resetChoice(selectedIndex);
                    selectedIndex = index;
                    row.setBackgroundResource(com.lormevio.wuxing173.R.drawable.bg_qz_btn_text_select);
                    text.setTextColor(selectedColor);
                    amountInput.setText(amountOptions[index - 1]);
                } else {
                    selectedIndex = -1;
                    row.setBackgroundResource(com.lormevio.wuxing173.R.drawable.bg_qz_btn_text_un_select);
                    text.setTextColor(normalColor);
                }
                // Toggled last so that the branch above sees the state from before the tap.
                text.setChecked(!value);
            }
        });
    }

    // 数字键 按钮绑定
    private void bindKeypadKey(LinearLayout layout, final int digit) {
        // Appends the digit to the current text. A 0 on empty input is ignored, so a lone 0 cannot
        // be typed first: 0 then 5 then 0 gives "50".
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = amountInput.getText().toString().trim();
                if (TextUtils.isEmpty(content) && digit == 0) {
                    return;
                }
                content = content + digit;
                amountInput.setText(content);
            }
        });
    }

    // 备选项按钮 重置
    private void resetChoice(int index) {
        // Indexes outside 1–10 match no case and leave every row unchanged. This includes the -1
        // "nothing selected" value, so callers may pass it freely.
        switch (index) {
            case 1:
                choiceRow1.setBackgroundResource(com.lormevio.wuxing173.R.drawable.bg_qz_btn_text_un_select);
                choiceText1.setChecked(false);
                choiceText1.setTextColor(normalColor);
                break;
            case 2:
                choiceRow2.setBackgroundResource(com.lormevio.wuxing173.R.drawable.bg_qz_btn_text_un_select);
                choiceText2.setChecked(false);
                choiceText2.setTextColor(normalColor);
                break;
            case 3:
                choiceRow3.setBackgroundResource(com.lormevio.wuxing173.R.drawable.bg_qz_btn_text_un_select);
                choiceText3.setChecked(false);
                choiceText3.setTextColor(normalColor);
                break;
            case 4:
                choiceRow4.setBackgroundResource(com.lormevio.wuxing173.R.drawable.bg_qz_btn_text_un_select);
                choiceText4.setChecked(false);
                choiceText4.setTextColor(normalColor);
                break;
            case 5:
                choiceRow5.setBackgroundResource(com.lormevio.wuxing173.R.drawable.bg_qz_btn_text_un_select);
                choiceText5.setChecked(false);
                choiceText5.setTextColor(normalColor);
                break;
            case 6:
                choiceRow6.setBackgroundResource(com.lormevio.wuxing173.R.drawable.bg_qz_btn_text_un_select);
                choiceText6.setChecked(false);
                choiceText6.setTextColor(normalColor);
                break;
            case 7:
                choiceRow7.setBackgroundResource(com.lormevio.wuxing173.R.drawable.bg_qz_btn_text_un_select);
                choiceText7.setChecked(false);
                choiceText7.setTextColor(normalColor);
                break;
            case 8:
                choiceRow8.setBackgroundResource(com.lormevio.wuxing173.R.drawable.bg_qz_btn_text_un_select);
                choiceText8.setChecked(false);
                choiceText8.setTextColor(normalColor);
                break;
            case 9:
                choiceRow9.setBackgroundResource(com.lormevio.wuxing173.R.drawable.bg_qz_btn_text_un_select);
                choiceText9.setChecked(false);
                choiceText9.setTextColor(normalColor);
                break;
            case 10:
                choiceRow10.setBackgroundResource(com.lormevio.wuxing173.R.drawable.bg_qz_btn_text_un_select);
                choiceText10.setChecked(false);
                choiceText10.setTextColor(normalColor);
                break;
        }
    }

    private void bindViews(View rootView) {

        amountInput = rootView.findViewById(com.lormevio.wuxing173.R.id.mEtMoney);
        // The hint gets a 16dp AbsoluteSizeSpan (the true flag means dip) so its size is fixed
        // apart from the text size. The span is copied into an immutable SpannedString before use.
        SpannableString ss = new SpannableString("请输入金额");
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannedString ss2 = new SpannedString(ss);
        amountInput.setHint(ss2);

        balanceText = rootView.findViewById(com.lormevio.wuxing173.R.id.mTvYuE);

        // Rows mLL1–mLL10 and texts mTv1–mTv10 are paired by their number in bindChoiceRow,
        // bindKeypadKey and resetChoice.
        choiceRow1 = rootView.findViewById(com.lormevio.wuxing173.R.id.mLL1);
        choiceRow2 = rootView.findViewById(com.lormevio.wuxing173.R.id.mLL2);
        choiceRow3 = rootView.findViewById(com.lormevio.wuxing173.R.id.mLL3);
        choiceRow4 = rootView.findViewById(com.lormevio.wuxing173.R.id.mLL4);
        choiceRow5 = rootView.findViewById(com.lormevio.wuxing173.R.id.mLL5);
        choiceRow6 = rootView.findViewById(com.lormevio.wuxing173.R.id.mLL6);
        choiceRow7 = rootView.findViewById(com.lormevio.wuxing173.R.id.mLL7);
        choiceRow8 = rootView.findViewById(com.lormevio.wuxing173.R.id.mLL8);
        choiceRow9 = rootView.findViewById(com.lormevio.wuxing173.R.id.mLL9);
        choiceRow10 = rootView.findViewById(com.lormevio.wuxing173.R.id.mLL10);// 数字键盘 0  / 抢庄中的 加注
        modeRow = rootView.findViewById(com.lormevio.wuxing173.R.id.mLL11);// 数字键盘 模式
        deleteRow = rootView.findViewById(com.lormevio.wuxing173.R.id.mLL12);// 数字键盘 删除
        submitRow = rootView.findViewById(com.lormevio.wuxing173.R.id.mLL13);// 数字键盘 确定

        choiceText1 = rootView.findViewById(com.lormevio.wuxing173.R.id.mTv1);
        choiceText2 = rootView.findViewById(com.lormevio.wuxing173.R.id.mTv2);
        choiceText3 = rootView.findViewById(com.lormevio.wuxing173.R.id.mTv3);
        choiceText4 = rootView.findViewById(com.lormevio.wuxing173.R.id.mTv4);
        choiceText5 = rootView.findViewById(com.lormevio.wuxing173.R.id.mTv5);
        choiceText6 = rootView.findViewById(com.lormevio.wuxing173.R.id.mTv6);
        choiceText7 = rootView.findViewById(com.lormevio.wuxing173.R.id.mTv7);
        choiceText8 = rootView.findViewById(com.lormevio.wuxing173.R.id.mTv8);
        choiceText9 = rootView.findViewById(com.lormevio.wuxing173.R.id.mTv9);
        choiceText10 = rootView.findViewById(com.lormevio.wuxing173.R.id.mTv10);
        keypadHint = rootView.findViewById(com.lormevio.wuxing173.R.id.mTv11);
        titleText = rootView.findViewById(com.lormevio.wuxing173.R.id.mTv13);
    }
}
