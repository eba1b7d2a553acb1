package com.lormevio.qq.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The amount input of the pay pages; a preset amount can be put in with the cursor at its end.
 */
public class MyEditText extends EditText {

    public MyEditText(Context context) {
        this(context, null);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
    }

    public void setInputText(String text) {
        setText(text);
        setSelection(getText().length());
    }
}
