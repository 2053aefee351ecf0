/*
 * Stand-in for com.hjq.bar.TitleBar of the TitleBar library (not served by any registry): a bar
 * with a left, a middle (title) and a right text.
 */
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldatro.ibbaj.R;

/**
 * A 48dp bar (below any top padding) with three texts: left, title in the middle, right. They come
 * from the layout attributes app:leftTitle, app:title and app:rightTitle (declare-styleable
 * TitleBar in stubs/res/values/stubs_attrs.xml) and from the setters. With no left text the left
 * view shows "返回". An empty right text hides the right view. Taps go to the OnTitleBarListener.
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {

    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;
    private OnTitleBarListener onTitleBarListener;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        CharSequence title = null;
        CharSequence leftTitle = null;
        CharSequence rightTitle = null;
        if (attrs != null) {
            // Only the title, leftTitle and rightTitle attributes are read in this stub; the
            // TitleBar library also reads further layout attributes (such as icons and text
            // colours), which this stub ignores.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
            title = array.getText(R.styleable.TitleBar_title);
            leftTitle = array.getText(R.styleable.TitleBar_leftTitle);
            rightTitle = array.getText(R.styleable.TitleBar_rightTitle);
            array.recycle();
        }
        int height = Math.round(48 * getResources().getDisplayMetrics().density);
        int side = Math.round(15 * getResources().getDisplayMetrics().density);

        leftView = new TextView(context);
        leftView.setGravity(Gravity.CENTER_VERTICAL);
        leftView.setPadding(side, 0, side, 0);
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        leftView.setTextColor(Color.parseColor("#333333"));
        leftView.setText(TextUtils.isEmpty(leftTitle) ? "返回" : leftTitle);
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.TOP | Gravity.START));

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.parseColor("#222222"));
        titleView.setText(title);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        titleParams.leftMargin = height * 2;
        titleParams.rightMargin = height * 2;
        addView(titleView, titleParams);

        rightView = new TextView(context);
        rightView.setGravity(Gravity.CENTER_VERTICAL);
        rightView.setPadding(side, 0, side, 0);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightView.setTextColor(Color.parseColor("#333333"));
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.TOP | Gravity.END));
        setRightTitle(rightTitle);

        leftView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        rightView.setOnClickListener(this);
    }

    public TitleBar setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public TitleBar setRightTitle(CharSequence rightTitle) {
        rightView.setText(rightTitle);
        rightView.setVisibility(TextUtils.isEmpty(rightTitle) ? GONE : VISIBLE);
        return this;
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener onTitleBarListener) {
        this.onTitleBarListener = onTitleBarListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (onTitleBarListener == null) {
            return;
        }
        if (v == leftView) {
            onTitleBarListener.onLeftClick(v);
        } else if (v == titleView) {
            onTitleBarListener.onTitleClick(v);
        } else if (v == rightView) {
            onTitleBarListener.onRightClick(v);
        }
    }
}
