/*
 * Cuts an amount field back to two decimals after each edit, e.g. "12.345" becomes "12.34". It
 * calls setText from inside afterTextChanged, so this watcher runs again on the shortened text,
 * which now passes the length check and stops the loop.
 */
package com.ralvero.common.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an amount input to at most two decimals; the leading-zero rules are the screens' own
 * watchers'.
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
        int point = text.indexOf('.');
        if (point >= 0 && text.length() > point + 3) {
            editText.setText(text.substring(0, point + 3));
            // setText puts the cursor back at the start, so it is moved to the end of the kept
            // text.
            editText.setSelection(editText.getText().length());
        }
    }
}
