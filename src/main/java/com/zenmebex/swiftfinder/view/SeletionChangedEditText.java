package com.zenmebex.swiftfinder.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The ringtone's notes, edited by the ringtone keyboard at the cursor. A selected range is
 * collapsed to a cursor at its end, since the keyboard inserts and deletes one note at one
 * position.
 */
public class SeletionChangedEditText extends AppCompatEditText {

    public SeletionChangedEditText(Context context) {
        super(context);
    }

    public SeletionChangedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeletionChangedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (selStart != selEnd) {
            setSelection(selEnd);
        }
    }
}
