package com.veldatro.ibbaj.view.views.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Six-digit password box. It is an EditText, so it takes focus and the number keyboard like any
 * field, but instead of its text it draws six cells with a dot for each digit typed. Every change
 * of the text is reported with its new length to the OnPasswordChangedListener.
 */
public class InputPassView extends AppCompatEditText {

    private static final int PASSWORD_LENGTH = 6;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float dotRadius;

    private OnPasswordChangedListener onPasswordChangedListener;

    public InputPassView(Context context) {
        super(context);
        init();
    }

    public InputPassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InputPassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dp(1));
        borderPaint.setColor(Color.parseColor("#DDDDDD"));
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.parseColor("#333333"));
        dotRadius = dp(5);

        setBackground(null);
        setCursorVisible(false);
        setLongClickable(false);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                invalidate();
                if (onPasswordChangedListener != null) {
                    onPasswordChangedListener.setPasswordChanged(s.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The digits typed so far ("" when empty).
     */
    public String getPassword() {
        return getText() == null ? "" : getText().toString();
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener onPasswordChangedListener) {
        this.onPasswordChangedListener = onPasswordChangedListener;
    }

    /**
     * Called after every change of the typed digits; length runs from 0 to 6.
     */
    public interface OnPasswordChangedListener {
        void setPasswordChanged(int length);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Digits are only ever added or removed at the end.
        if (getText() != null && (selStart != getText().length() || selEnd != getText().length())) {
            setSelection(getText().length());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a fixed height the cells are square.
        if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth() / PASSWORD_LENGTH);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text itself is never drawn, only the cells and one dot per digit.
        float half = borderPaint.getStrokeWidth() / 2;
        float left = getPaddingLeft() + half;
        float top = getPaddingTop() + half;
        float right = getWidth() - getPaddingRight() - half;
        float bottom = getHeight() - getPaddingBottom() - half;
        float cell = (right - left) / PASSWORD_LENGTH;

        canvas.drawRect(left, top, right, bottom, borderPaint);
        for (int i = 1; i < PASSWORD_LENGTH; i++) {
            canvas.drawLine(left + cell * i, top, left + cell * i, bottom, borderPaint);
        }
        int length = getPassword().length();
        float centerY = (top + bottom) / 2;
        for (int i = 0; i < length && i < PASSWORD_LENGTH; i++) {
            canvas.drawCircle(left + cell * i + cell / 2, centerY, dotRadius, dotPaint);
        }
    }
}
