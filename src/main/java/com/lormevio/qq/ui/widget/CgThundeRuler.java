package com.lormevio.qq.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.qq.bean.CgThunderRulerBean;
import com.lormevio.qq.tools.ToastUtils;

/**
 * The ten bomb digits 0-9 of a ContendGrab red packet. The chosen play's rule says how many digits
 * must be picked: bombMin..bombMax, or noAtLeast..noLimit in the "no" mode.
 */
public class CgThundeRuler extends LinearLayout {

    private static final int COLOR_PICKED = Color.parseColor("#fe4c56");
    private static final int COLOR_FREE = Color.parseColor("#cccccc");

    private final TextView[] digits = new TextView[10];
    private final boolean[] picked = new boolean[10];
    private CgThunderRulerBean rulerBean;
    private boolean openNoType;

    public CgThundeRuler(Context context) {
        this(context, null);
    }

    public CgThundeRuler(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        for (int i = 0; i < digits.length; i++) {
            TextView digit = new TextView(context);
            digit.setText(String.valueOf(i));
            digit.setGravity(Gravity.CENTER);
            digit.setTextColor(Color.WHITE);
            digit.setPadding(0, margin * 4, 0, margin * 4);
            final int number = i;
            digit.setOnClickListener(v -> pick(number));
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(margin, margin, margin, margin);
            addView(digit, params);
            digits[i] = digit;
        }
        refresh();
    }

    public void setThunderRulerBean(CgThunderRulerBean rulerBean) {
        this.rulerBean = rulerBean;
    }

    public void setOpenNoType(boolean openNoType) {
        this.openNoType = openNoType;
    }

    /**
     * Clears the picked digits, as after a change of play or mode.
     */
    public void refresh() {
        for (int i = 0; i < digits.length; i++) {
            picked[i] = false;
            digits[i].setBackgroundColor(COLOR_FREE);
        }
    }

    private void pick(int number) {
        if (rulerBean == null) {
            ToastUtils.showToast("请先选择红包个数");
            return;
        }
        if (!picked[number] && pickedCount() >= maxCount()) {
            ToastUtils.showToast("最多选择" + maxCount() + "个雷号");
            return;
        }
        picked[number] = !picked[number];
        digits[number].setBackgroundColor(picked[number] ? COLOR_PICKED : COLOR_FREE);
    }

    /**
     * Says with a toast what is missing when the pick does not fit the rule.
     */
    public boolean isValid() {
        if (rulerBean == null) {
            ToastUtils.showToast("请先选择红包个数");
            return false;
        }
        int count = pickedCount();
        if (count < minCount() || count > maxCount()) {
            ToastUtils.showToast("请选择" + minCount() + " - " + maxCount() + "个雷号");
            return false;
        }
        return true;
    }

    /**
     * The picked digits in ascending order, comma separated, e.g. "1,5".
     */
    public String getBombList() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < picked.length; i++) {
            if (picked[i]) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(i);
            }
        }
        return builder.toString();
    }

    /**
     * The packet count of the chosen play.
     */
    public String getNumber() {
        return rulerBean == null ? null : rulerBean.playId;
    }

    /**
     * "2" in the "no" mode, else "1" (the keys of the group's play rules).
     */
    public String getPlayType() {
        return openNoType ? "2" : "1";
    }

    private int pickedCount() {
        int count = 0;
        for (boolean digit : picked) {
            if (digit) {
                count++;
            }
        }
        return count;
    }

    private int minCount() {
        return openNoType ? rulerBean.noAtLeast : rulerBean.bombMin;
    }

    private int maxCount() {
        return openNoType ? rulerBean.noLimit : rulerBean.bombMax;
    }
}
