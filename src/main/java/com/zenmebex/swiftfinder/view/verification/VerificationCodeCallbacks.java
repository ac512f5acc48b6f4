package com.zenmebex.swiftfinder.view.verification;

/**
 * Listeners of VerificationCodeEditText.
 */
public interface VerificationCodeCallbacks {

    interface OnVerificationCodeChangedListener {
        /**
         * After every change of the code, with TextWatcher.onTextChanged's arguments.
         */
        void onVerCodeChanged(CharSequence s, int start, int before, int count);

        /**
         * When the code has all its digits.
         */
        void onInputCompleted(CharSequence s);
    }
}
