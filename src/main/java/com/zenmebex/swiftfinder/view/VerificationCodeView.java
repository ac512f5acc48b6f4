package com.zenmebex.swiftfinder.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.util.DimensionUtil;

/**
 * Entry of a numeric code (an invite or share code) as a row of one-digit boxes. Typing a digit
 * moves on to the next box; delete in an empty box goes back and clears the box before it. The
 * listener hears the code after every change and once every box is filled. Six boxes (an invite
 * code) unless the layout's etNumber says otherwise (a share code has eight).
 */
public class VerificationCodeView extends LinearLayout {
    private final int boxCount;
    private final EditText[] boxes;
    private OnCodeFinishListener onCodeFinishListener;

    public interface OnCodeFinishListener {
        void onComplete(String content);

        void onTextChange(String content);
    }

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VerificationCodeView);
        boxCount = ta.getInt(R.styleable.VerificationCodeView_etNumber, 6);
        ta.recycle();
        boxes = new EditText[boxCount];
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int margin = DimensionUtil.dpToPx(context, 4);
        for (int i = 0; i < boxCount; i++) {
            final int index = i;
            EditText box = new EditText(context);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() > 0 && index < boxCount - 1) {
                        boxes[index + 1].requestFocus();
                    }
                    onCodeChanged();
                }
            });
            box.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && box.getText().length() == 0 && index > 0) {
                    boxes[index - 1].setText("");
                    boxes[index - 1].requestFocus();
                    return true;
                }
                return false;
            });
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(margin, 0, margin, 0);
            addView(box, params);
            boxes[i] = box;
        }
    }

    public void setOnCodeFinishListener(OnCodeFinishListener onCodeFinishListener) {
        this.onCodeFinishListener = onCodeFinishListener;
    }

    /**
     * The number of digits of a code.
     */
    public int getmEtNumber() {
        return boxCount;
    }

    private void onCodeChanged() {
        StringBuilder code = new StringBuilder();
        for (EditText box : boxes) {
            if (box != null) {
                code.append(box.getText());
            }
        }
        if (onCodeFinishListener == null) {
            return;
        }
        String content = code.toString();
        onCodeFinishListener.onTextChange(content);
        if (content.length() == boxCount) {
            onCodeFinishListener.onComplete(content);
        }
    }
}
