/*
 * A TextView that scrolls its own text when the text is taller than the view, by installing the
 * shared scrolling movement method in every constructor.
 */
package com.norvodex.secnicguid.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;

public class ScrollTextView extends AppCompatTextView {
    private static final String TAG = "ScrollTextView";

    /**
     * Each constructor sets the same movement method, so the view scrolls whether it is built in
     * code or from a layout.
     */
    public ScrollTextView(Context context) {
        super(context);
        setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMovementMethod(ScrollingMovementMethod.getInstance());
    }
}
