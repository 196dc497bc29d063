/*
 * Replaces TextView's line drawing. onMeasure caps the height at the first 4 lines, and onDraw
 * walks the TextView's own Layout line by line, drawing each shown line plainly, justified, or
 * cut. onDraw also sets isCut, which the click listener reads, so a click reaches the listener
 * only after a draw has found more than 4 lines.
 */
package com.norvodex.secnicguid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 两端对齐的文本，超出行数时末尾显示“...更多”
 * <p>
 * Each line that does not end its paragraph is stretched to the full width by spreading the spare
 * space between its characters. At most 4 lines are shown. When the text has more, the last
 * shown line ends in "...更多" and a click on the view goes to the OnClickShowMoreListener.
 */
public class JustifyTextView extends TextView {

    private static final int MAX_LINES = 4;
    private static final String ELLIPSIS = "...";
    private static final String MORE = "更多";
    private static final int MORE_COLOR = Color.parseColor("#FE5100");

    private OnClickShowMoreListener mListener;
    /**
     * Written in onDraw and read in the click listener; it is false until the first draw.
     */
    private boolean isCut;

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCut && mListener != null) {
                    mListener.onClick(v);
                }
            }
        });
    }

    public void setOnClickShowMore(OnClickShowMoreListener listener) {
        mListener = listener;
    }

    /**
     * The text is laid out whole; a text of more than 4 lines is only as high as its first 4.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        // A height that the parent gives as EXACTLY takes priority over the cap.
        if (layout != null && layout.getLineCount() > MAX_LINES
                && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // getLineTop(4) is the top of the fifth line, which is the bottom of the fourth;
            // compound padding adds the padding and any drawables above and below.
            int height = layout.getLineTop(MAX_LINES) + getCompoundPaddingTop() + getCompoundPaddingBottom();
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout == null) {
            // Before a layout exists there are no lines to draw, so TextView draws in the usual
            // way.
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        // The paint takes the current state's text colour here because the text is drawn directly
        // instead of by TextView.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        CharSequence text = getText();
        int lineCount = layout.getLineCount();
        // With 6 lines, shown is 4 and isCut is true; with 3 lines, shown is 3 and isCut is false.
        int shown = Math.min(lineCount, MAX_LINES);
        isCut = lineCount > shown;
        float left = getTotalPaddingLeft();
        float top = getTotalPaddingTop();
        // The width left for text between the total paddings, which include compound drawables.
        float width = getWidth() - getTotalPaddingLeft() - getTotalPaddingRight();
        for (int i = 0; i < shown; i++) {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            float baseline = top + layout.getLineBaseline(i);
            String line = text.subSequence(start, end).toString();
            // A line that ends in a newline, or the text's last line, ends a paragraph and is not
            // stretched. The newline is then removed so it is neither drawn nor counted as a
            // character.
            boolean paragraphEnd = line.endsWith("\n") || i == lineCount - 1;
            line = line.replace("\n", "");
            // The cut check comes first, so the fourth line gets the ending even when it also ends
            // a paragraph.
            if (isCut && i == shown - 1) {
                drawCutLine(canvas, paint, line, left, baseline, width);
            } else if (paragraphEnd) {
                canvas.drawText(line, left, baseline, paint);
            } else {
                drawJustified(canvas, paint, line, left, baseline, width);
            }
        }
    }

    /**
     * 两端对齐绘制一行，例如宽 300 的行有 10 个字、字宽共 280，则每个字后多出 20 / 9 的间距
     */
    private void drawJustified(Canvas canvas, TextPaint paint, String line, float x, float baseline, float width) {
        int count = line.length();
        // A single character has no gap to share, and dividing by count - 1 would divide by zero.
        if (count <= 1) {
            canvas.drawText(line, x, baseline, paint);
            return;
        }
        // The spare width is split among the count - 1 gaps, so the last character ends at the
        // right edge.
        float gap = (width - paint.measureText(line)) / (count - 1);
        for (int i = 0; i < count; i++) {
            String c = String.valueOf(line.charAt(i));
            canvas.drawText(c, x, baseline, paint);
            // Each step is the character's own width plus the same gap, so characters of different
            // widths still get equal spacing.
            x += paint.measureText(c) + gap;
        }
    }

    /**
     * 末行截短后加上“...更多”
     */
    private void drawCutLine(Canvas canvas, TextPaint paint, String line, float x, float baseline, float width) {
        float moreWidth = paint.measureText(ELLIPSIS + MORE);
        // breakText counts how many leading characters fit in the width left after reserving room
        // for the ending; for example, width 300 with 60 reserved fits what measures up to 240.
        int fit = paint.breakText(line, true, width - moreWidth, null);
        String head = line.substring(0, fit) + ELLIPSIS;
        canvas.drawText(head, x, baseline, paint);
        // The shared paint's colour is saved and restored around drawing 更多, so later text keeps
        // the normal colour.
        int color = paint.getColor();
        paint.setColor(MORE_COLOR);
        canvas.drawText(MORE, x + paint.measureText(head), baseline, paint);
        paint.setColor(color);
    }

    /**
     * 点击“更多”的监听
     */
    public interface OnClickShowMoreListener {
        void onClick(View view);
    }
}
