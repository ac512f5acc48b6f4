package com.zenmebex.swiftfinder.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmebex.swiftfinder.R;

import java.util.Locale;

/**
 * A multi-line text field of at most 500 characters with a "used/maximum" counter under it.
 */
public class EditTextWithCount extends LinearLayout {
    private static final int MAX_LENGTH = 500;
    private final EditText editText;
    private final TextView countView;

    public EditTextWithCount(Context context) {
        this(context, null);
    }

    public EditTextWithCount(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new EditText(context);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setMinLines(4);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        countView = new TextView(context);
        countView.setGravity(Gravity.END);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        countView.setTextColor(ContextCompat.getColor(context, R.color.text_color2));
        addView(countView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCount();
            }
        });
        updateCount();
    }

    private void updateCount() {
        countView.setText(String.format(Locale.US, "%d/%d", editText.length(), MAX_LENGTH));
    }

    public String getInputText() {
        return editText.getText().toString();
    }
}
