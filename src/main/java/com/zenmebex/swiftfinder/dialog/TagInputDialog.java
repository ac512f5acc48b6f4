/*
 * Shows a single-field text input dialog. The title comes from the arguments set in newInstance,
 * and the hint, input type, subtitle and initial text come from setters. Those setters must run
 * before the view is created, because setupViews copies the fields into the views only once, in
 * onCreateView. Confirming passes whatever is in the field, including empty text, to the
 * TagInputListener and then dismisses. Cancel only dismisses. setCancelable is never called, so
 * the default cancel behaviour applies.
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

public class TagInputDialog extends DialogFragment {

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
     * The plain text keyboard is used unless setInputType replaces it before the view is built.
     */
    private int inputType= InputType.TYPE_CLASS_TEXT;
    private String text="";
    private TagInputListener listener;

    public static TagInputDialog newInstance(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        TagInputDialog dialog = new TagInputDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tag_input, container, false);
        binder = ButterKnife.bind(this, view);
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
        // binder.unbind in onDestroyView sets etCategory to null, so if the dialog closes before
        // the delay ends, the keyboard request is skipped.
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

        // There is no validation, so empty text is delivered too. listener must already be set
        // because it is called without a check.
        listener.onSureClickListener(etCategory.getText().toString());
        dismiss();
    }

    public void setListener(TagInputListener listener) {
        this.listener = listener;
    }

    public interface TagInputListener {
        void onSureClickListener(String text);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views to null, and the delayed showKeyboard relies on that to
        // return early.
        binder.unbind();
    }
}
