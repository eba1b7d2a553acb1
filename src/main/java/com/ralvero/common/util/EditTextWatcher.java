package com.ralvero.common.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an amount input well formed: at most two decimals, "0." in front of a leading point and no
 * leading zero before another digit.
 */
public class EditTextWatcher implements TextWatcher {

    private final EditText editText;

    public EditTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String amount = text;
        if (amount.startsWith(".")) {
            amount = "0" + amount;
        }
        while (amount.length() > 1 && amount.charAt(0) == '0' && amount.charAt(1) != '.') {
            amount = amount.substring(1);
        }
        int point = amount.indexOf('.');
        if (point >= 0 && amount.length() > point + 3) {
            amount = amount.substring(0, point + 3);
        }
        if (!amount.equals(text)) {
            editText.setText(amount);
            editText.setSelection(editText.getText().length());
        }
    }
}
