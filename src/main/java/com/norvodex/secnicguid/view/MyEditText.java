/*
 * An EditText that only passes its context and XML attributes to the platform constructor.
 */
package com.norvodex.secnicguid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入框
 */
public class MyEditText extends EditText {

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
