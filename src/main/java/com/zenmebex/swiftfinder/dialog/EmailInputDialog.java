/*
 * Shows a non-cancelable, single-field dialog that collects an email address, checks it, and
 * passes it to a listener the caller supplies. Callers create it with newInstance, which puts the
 * title in the arguments. They must then call the setters and setListener before the dialog is
 * shown, because setupViews copies those fields into the views only once, when the view is
 * created. Confirming with a non-empty address that CommonUtils.isEmailValid accepts sends the
 * text to onSureClickListener and dismisses the dialog. Any other input calls onErrorListener and
 * leaves the dialog open.
 */
package com.zenmebex.swiftfinder.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.util.CommonUtils;

public class EmailInputDialog extends DialogFragment {

    Unbinder binder;
    @BindView(R.id.et_category)
    EditText etCategory;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;

    private String title;
    private String subTitle="";
    private String hint="";
    /**
     * The email keyboard variation is the default unless setInputType replaces it before the view
     * is built.
     */
    private int inputType=InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
    private String text="";
    private EmailInputListener listener;

    public static EmailInputDialog newInstance(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        EmailInputDialog dialog = new EmailInputDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tag_input, container, false);
        binder = ButterKnife.bind(this, view);
        // With cancelling off, neither the back key nor an outside tap closes the dialog, so only
        // the two buttons can end it.
        setCancelable(false);
        setupViews();
        return view;
    }

    private void setupViews() {
        title = getArguments().getString("title");
        tvTitle.setText(title);
        etCategory.setHint(hint);
        etCategory.setInputType(inputType);
        // The subtitle row keeps its layout state unless a non-empty subtitle was set beforehand.
        if (!TextUtils.isEmpty(subTitle)){
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(subTitle);
        }
        if (!TextUtils.isEmpty(text)){
            etCategory.setText(text);
        }
        etCategory.setFocusable(true);
        etCategory.requestFocus();

        // The keyboard is requested 200 ms after focus is requested instead of right away.
        new Handler().postDelayed(this::showKeyboard,200);
    }

    private void showKeyboard() {
        // binder.unbind in onDestroyView sets etCategory to null, so if the dialog closes within
        // the 200 ms delay, this call does nothing.
        if (etCategory == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) etCategory.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(etCategory, 0);
        }
    }


    public void setHint(String hint){
        this.hint=hint;
    }

    public void setInputType(int inputType){
        this.inputType=inputType;
    }

    public void setSubTitle(String text) {
        this.subTitle = text;
    }

    public void setText(String text){
        this.text = text;
    }

    @OnClick(R.id.tv_cancel)
    public void onCancel() {
        dismiss();
    }

    @OnClick(R.id.tv_sure)
    public void onSure() {
        // This local variable hides the prefilled text field, so only what is in the box now is
        // checked. listener must be set by this point because it is called without a null check.
        String text=etCategory.getText().toString();
        if (!TextUtils.isEmpty(text) && CommonUtils.isEmailValid(text)) {
            listener.onSureClickListener(text);
            dismiss();
        } else {
            listener.onErrorListener();
        }

    }

    public void setListener(EmailInputListener listener) {
        this.listener = listener;
    }

    public interface EmailInputListener {
        void onSureClickListener(String text);

        void onErrorListener();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views to null, and the delayed showKeyboard relies on that to
        // return early.
        binder.unbind();
    }
}
