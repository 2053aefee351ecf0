package com.veldatro.ibbaj.view.views.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Card number field: it keeps only digits (at most 19) and shows them in groups of four, e.g.
 * "6222 0202 0011 2233 445". getTextWithoutSpace() gives the bare digits back.
 */
public class ContentWithSpaceEditText extends AppCompatEditText {

    private static final int MAX_DIGITS = 19;
    private static final int GROUP = 4;

    /**
     * Set while the watcher rewrites the text, so its own edits are not formatted again.
     */
    private boolean formatting;
    /**
     * Index of a separator the user has just deleted with backspace, or -1.
     */
    private int deletedSpaceAt = -1;

    public ContentWithSpaceEditText(Context context) {
        super(context);
        init();
    }

    public ContentWithSpaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContentWithSpaceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setKeyListener(DigitsKeyListener.getInstance("0123456789 "));
        setRawInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_DIGITS + (MAX_DIGITS - 1) / GROUP)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!formatting && count == 1 && after == 0 && s.charAt(start) == ' ') {
                    deletedSpaceAt = start;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                formatting = true;
                int cursor = getSelectionEnd();
                if (cursor < 0 || cursor > s.length()) {
                    cursor = s.length();
                }
                // Backspace on a separator removes the digit before it, or the cursor would be
                // stuck in front of the separator the formatting puts back.
                if (deletedSpaceAt > 0 && deletedSpaceAt <= s.length()) {
                    s.delete(deletedSpaceAt - 1, deletedSpaceAt);
                    cursor = deletedSpaceAt - 1;
                }
                deletedSpaceAt = -1;

                int digitsBeforeCursor = 0;
                for (int i = 0; i < cursor && i < s.length(); i++) {
                    if (Character.isDigit(s.charAt(i))) {
                        digitsBeforeCursor++;
                    }
                }
                String digits = s.toString().replaceAll("[^0-9]", "");
                if (digits.length() > MAX_DIGITS) {
                    digits = digits.substring(0, MAX_DIGITS);
                }
                digitsBeforeCursor = Math.min(digitsBeforeCursor, digits.length());
                String formatted = format(digits);
                if (!formatted.equals(s.toString())) {
                    s.replace(0, s.length(), formatted);
                }
                // The cursor goes back behind the same digit, e.g. after the fifth digit of
                // "1234 5" it sits at index 6.
                int position = digitsBeforeCursor + (digitsBeforeCursor > 0 ? (digitsBeforeCursor - 1) / GROUP : 0);
                setSelection(Math.min(position, s.length()));
                formatting = false;
            }
        });
    }

    private static String format(String digits) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % GROUP == 0) {
                builder.append(' ');
            }
            builder.append(digits.charAt(i));
        }
        return builder.toString();
    }

    /**
     * The card number as typed, without the separating spaces.
     */
    public String getTextWithoutSpace() {
        return getText() == null ? "" : getText().toString().replace(" ", "");
    }
}
