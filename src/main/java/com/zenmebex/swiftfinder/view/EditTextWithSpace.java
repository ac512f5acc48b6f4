/*
 * A single-line field that regroups typed text into blocks of four characters separated by spaces
 * and tells a listener when the field fills up. onTextChanged records each edit, and
 * afterTextChanged uses that record to decide whether to rebuild the spaced text and where to put
 * the cursor. getInputText returns the text with the spaces stripped.
 */
package com.zenmebex.swiftfinder.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditTextWithSpace extends EditText {
    /**
     * Start, removed length and inserted length of the latest edit, kept from onTextChanged for
     * afterTextChanged.
     */
    private int changeStart;
    private int changeBefore;
    private int changeCount;
    private int maxLength = 12;
    private InputListener inputListener;

    public EditTextWithSpace(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public EditTextWithSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithSpace(Context context) {
        this(context, null);
    }

    private void init() {
        initInput();
        setSingleLine();
        addTextChangedListener(spaceWatcher);
    }

    private void initInput() {
        setInputType(InputType.TYPE_CLASS_TEXT);
        // The cap counts spaces, so a full field such as "abcd efgh ij" holds ten characters plus
        // two spaces.
        setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
    }

    // Every fifth position holds a separating space
    private boolean shouldInsertSpace(int selectionIndex) {
        return selectionIndex % 5 == 0;
    }

    public String getInputText() {
        return super.getText().toString().replace(" ", "");
    }

    public void setOnInputListener(InputListener listener) {
        this.inputListener = listener;
    }

    public interface InputListener {
        void onInputDone(String text);

        void onInputUndone();
    }

    private TextWatcher spaceWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            changeStart = start;
            changeBefore = before;
            changeCount = count;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s == null)
                return;
            // An edit that ends before the text end happened mid-text. At the end, a length that
            // is a multiple of five also forces a rebuild, so typing the fifth character turns
            // "abcde" into "abcd e". Inserting more than one character, as a paste does, always
            // rebuilds.
            boolean isDelete = (changeStart + changeCount) < s.length();
            boolean isBackspace = !isDelete && shouldInsertSpace(s.length());
            if (isDelete || isBackspace || changeCount > 1) {
                // Rebuild the text in groups of four characters separated by spaces
                String oriStr = s.toString();
                oriStr = oriStr.replace(" ", "");
                StringBuilder resultStr = new StringBuilder();
                int spaceCount = 0;
                for (int i = 0; i < oriStr.length(); i++) {
                    resultStr.append(oriStr.substring(i, i + 1));
                    // The positions count from 1 and include spaces already added, so i=3 gives
                    // 3+2+0=5 and i=7 gives 7+2+1=10, putting spaces after the 4th and 8th
                    // characters.
                    if (shouldInsertSpace(i + 2 + spaceCount)) {
                        resultStr.append(" ");
                        spaceCount++;
                    }
                }
                // The watcher is detached during the replace, or the replace would re-enter
                // afterTextChanged.
                removeTextChangedListener(spaceWatcher);
                s.replace(0, s.length(), resultStr);
                if (isDelete && changeCount <= 1) {
                    if (isDelete) {
                        // For a mid-text deletion, the cursor is derived from the edit's start and
                        // removed length, clamped to 0 and to the new length.
                        if (changeCount == 0) {
                            if (shouldInsertSpace(changeStart - changeBefore + 1)) {
                                setSelection(changeStart - changeBefore > 0 ? changeStart - changeBefore : 0);
                            } else {
                                setSelection((changeStart - changeBefore + 1) > s.length() ? s.length() : changeStart - changeBefore + 1);
                            }
                        } else {
                            // For a mid-text single insertion, the cursor moves one further when
                            // it would land on a space slot.
                            if (shouldInsertSpace(changeStart - changeBefore + changeCount)) {
                                setSelection(changeStart + changeCount - changeBefore + 1 < s.length() ? changeStart + changeCount - changeBefore + 1 : s.length());
                            } else {
                                setSelection(changeStart + changeCount - changeBefore);
                            }
                        }

                    }
                } else {
                    // End edits and pastes put the cursor at the end, capped at maxLength.
                    setSelection(s.length() <= maxLength ? s.length() : maxLength);
                }
                addTextChangedListener(spaceWatcher);
            }
            // A full field reports its ten characters without spaces, and dropping to exactly
            // eleven reports it as incomplete. Both calls need a listener set beforehand.
            if (s.length() == maxLength) {
                if (s.toString().contains(" ")) {
                    inputListener.onInputDone(s.toString().replace(" ", ""));
                }
            } else {
                if (s.length() == maxLength - 1) {
                    inputListener.onInputUndone();
                }
            }
        }
    };
}
