/*
 * Presents a blocking consent dialog whose body text has two tappable ranges. They open the
 * terms-of-service and privacy-policy links from AppConfigManager in FaqWebViewActivity. Because
 * the dialog cannot be cancelled, the user leaves it only through its buttons. Agreeing stores
 * agree_privacy as true through PreferenceHelper and dismisses. Declining posts an ExitAppEvent on
 * the default EventBus and leaves the dialog showing. Views are bound in onCreateView and released
 * in onDestroyView.
 */
package com.zenmebex.swiftfinder.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_model.AppConfigManager;
import com.zenmebex.base_model.event.ExitAppEvent;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.helpcenter.FaqWebViewActivity;

import org.greenrobot.eventbus.EventBus;

public class PrivacyDialog extends DialogFragment {
    Unbinder binder;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_body)
    TextView tvBody;
    @BindView(R.id.tv_not_agree)
    TextView tvNotAgree;
    @BindView(R.id.tv_agree)
    TextView tvAgree;


    public static PrivacyDialog newInstance() {
        PrivacyDialog fragment = new PrivacyDialog();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clearing the window background means only the layout's own drawing shows around the
        // content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_privacy, container, false);
        binder = ButterKnife.bind(this, view);
        setupBody();
        return view;
    }

    private void setupBody() {
        setCancelable(false);
        // Both links are read once, when the view is built, and captured by the two span click
        // handlers below.
        String privacy=AppConfigManager.getInstance().getSwiftFinderLinks().getPrivacyPolicyLink();
        String terms=AppConfigManager.getInstance().getSwiftFinderLinks().getTermsOfServiceLink();
        String body="感谢您信任并使用示例公司！我们依据最新法律法规及监管政策要求，制定本《示例公司服务协议》和本《示例公司隐私政策》请您务必审慎阅读、充分理解\"服务协议\"和\"隐私政策\"各条款，确认充分理解并同意后使用示例公司相关产品或服务，如果您不同意，将可能影响使用示例公司的产品或服务。示例公司将按照法律要求，采取相应安全保护措施，尽力保护您的个人信息安全可控。";
        SpannableString spanString = new SpannableString(body);
        // Ranges 34 to 44 and 46 to 56 are fixed character offsets into body. Each range gets an
        // underline, a click handler and the text_color6 colour, so rewording body changes which
        // characters act as links. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at a range edge
        // out of the span.
        spanString.setSpan(new UnderlineSpan(),34,44,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                FaqWebViewActivity.open(getContext(),"示例公司服务协议",terms);
            }
        },34,44,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),R.color.text_color6)),34,44,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanString.setSpan(new UnderlineSpan(),46,56,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                FaqWebViewActivity.open(getContext(),"示例公司隐私政策",privacy);
            }
        },46,56,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),R.color.text_color6)),46,56,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvBody.setText(spanString);
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan, so the two
        // ranges would be drawn but would not respond.
        tvBody.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick(R.id.tv_agree)
    public void agree(){
        PreferenceHelper.getInstance(getContext()).putBoolean("agree_privacy", true);
        dismiss();
    }



    @OnClick(R.id.tv_not_agree)
    public void notAgree(){
        // This does not dismiss, so the dialog stays open while subscribers to ExitAppEvent handle
        // the event.
        EventBus.getDefault().post(new ExitAppEvent());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binder.unbind();
    }
}
