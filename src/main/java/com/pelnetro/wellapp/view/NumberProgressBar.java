/*
 * Draws a horizontal progress bar as a green reached line, the percentage text, then a gray
 * unreached line. The constructor scales stroke widths and text size by screen density. onMeasure
 * sizes the height to the text, and setMax or setProgress store the value and redraw.
 */
package com.pelnetro.wellapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 描述：带百分比数字的横向进度条：已完成段、百分比文字、未完成段
 */
public class NumberProgressBar extends View {
    private int max = 100;
    private int progress = 0;
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        reachedPaint.setColor(Color.rgb(0x43, 0xbf, 0x3b));
        reachedPaint.setStrokeWidth(2 * density);
        unreachedPaint.setColor(Color.rgb(0xcc, 0xcc, 0xcc));
        unreachedPaint.setStrokeWidth(1 * density);
        textPaint.setColor(Color.rgb(0x43, 0xbf, 0x3b));
        textPaint.setTextSize(12 * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is one line of text plus vertical padding; the width always takes whatever the
        // parent offers.
        int h = (int) (textPaint.descent() - textPaint.ascent()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division truncates the percentage, e.g. progress 1 of max 3 shows 33%; a max of
        // 0 or less shows 0%.
        String text = (max > 0 ? progress * 100 / max : 0) + "%";
        float textWidth = textPaint.measureText(text);
        float gap = textPaint.getTextSize() / 3;
        float left = getPaddingLeft();
        // Track length leaves room for the text and a gap on each side. Example: 300px wide, no
        // padding, 30px of text and a 4px gap give 262px, so progress 50 of 100 ends the reached
        // line at 131, puts the text at 135, and draws the gray line from 169 to 300.
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth - 2 * gap;
        float y = getHeight() / 2f;
        float reachedEnd = left + (max > 0 ? width * progress / max : 0);
        if (reachedEnd > left) {
            canvas.drawLine(left, y, reachedEnd, y, reachedPaint);
        }
        // Subtracting half of descent plus ascent (ascent is negative) moves the baseline so the
        // text is centered vertically on the line.
        canvas.drawText(text, reachedEnd + gap, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = reachedEnd + textWidth + 2 * gap;
        if (unreachedStart < getWidth() - getPaddingRight()) {
            canvas.drawLine(unreachedStart, y, getWidth() - getPaddingRight(), y, unreachedPaint);
        }
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
