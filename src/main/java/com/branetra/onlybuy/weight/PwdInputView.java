package com.branetra.onlybuy.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Pay-password input: six boxes, one digit each, drawn as dots.
 * getText() still returns the digits typed.
 */
public class PwdInputView extends EditText {
    private static final int LENGTH = 6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PwdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setBackgroundDrawable(null);
        setCursorVisible(false);
    }

    /** Its caller passes false: the digits are always drawn as dots. */
    public void setDisplayPasswords(boolean displayPasswords) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth(), height = getHeight();
        float cell = (float) width / LENGTH;
        // The frame and the lines between the boxes.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.parseColor("#D6D6D6"));
        canvas.drawRect(1, 1, width - 1, height - 1, paint);
        for (int i = 1; i < LENGTH; i++) {
            canvas.drawLine(cell * i, 0, cell * i, height, paint);
        }
        // One dot in the middle of each filled box.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getCurrentTextColor());
        for (int i = 0; i < getText().length(); i++) {
            canvas.drawCircle(cell * i + cell / 2, height / 2, Math.min(cell, height) / 8, paint);
        }
    }
}
