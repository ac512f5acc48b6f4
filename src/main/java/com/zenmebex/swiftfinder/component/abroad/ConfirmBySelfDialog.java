/*
 * A confirmation dialog that shows one person's avatar and a formatted sentence about them, passed
 * in as a PeopleModel argument, and reports OK taps to a registered listener. newInstance stores
 * the model in the fragment arguments. onCreateView inflates and binds the layout and then fills
 * it. The bound clicks either just dismiss or dismiss and call the listener. onDestroyView
 * releases the bindings.
 */
package com.zenmebex.swiftfinder.component.abroad;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zenmebex.base_model.model.PeopleModel;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.util.AvatarLoader;
import com.zenmebex.swiftfinder.util.CommonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class ConfirmBySelfDialog extends DialogFragment {
    /**
     * Set in onCreateView by ButterKnife.bind and released in onDestroyView, so it is only valid
     * while the view exists.
     */
    Unbinder unbinder;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_body)
    TextView tvBody;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    /**
     * Must be set through setOnOkClick before the user taps OK, because onOkClick calls it without
     * a check.
     */
    private OnOkClick mListener;

    public ConfirmBySelfDialog() {
    }

    /**
     * The model goes in the fragment arguments under "people_model", the key initView reads, so
     * the framework can restore it when it recreates the fragment.
     */
    public static ConfirmBySelfDialog newInstance(PeopleModel peopleModel) {
        Bundle args = new Bundle();
        args.putParcelable("people_model", peopleModel);
        ConfirmBySelfDialog fragment = new ConfirmBySelfDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A fully transparent ARGB color replaces the window's default background, so only the
        // inflated layout is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        View view = inflater.inflate(R.layout.dialog_confirm_safe_by_self, container, false);
        // Binding must happen before initView, which writes to ivAvatar and tvBody.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        PeopleModel peopleModel = getArguments().getParcelable("people_model");
        AvatarLoader.loadAvatar(getContext(), ivAvatar, peopleModel);
        // The three format arguments are the getStringOrEmpty result for the classify value (given
        // the your1 string), the relationship text for that classify, and the alias.
        tvBody.setText(getString(R.string.confirm_safety_by_self,
                CommonUtils.getStringOrEmpty(getContext(), peopleModel.getClassify(),
                        getString(R.string.your1)),
                CommonUtils.getRelationshipText(getContext(), peopleModel.getClassify()),
                peopleModel.getAlias()));
    }

    @OnClick(R.id.tv_cancel)
    public void onCancel() {
        dismiss();
    }

    @OnClick(R.id.tv_ok)
    public void onOkClick() {
        // The dialog is dismissed first and the listener is called afterwards.
        dismiss();
        mListener.onOkClick();
    }

    public void setOnOkClick(OnOkClick onOkClick) {
        this.mListener = onOkClick;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and click listeners; a second unbind would throw.
        unbinder.unbind();
    }

    public interface OnOkClick {
        void onOkClick();
    }
}
