/*
 * Lets the user send a support email with the app log attached. Tapping the card records a
 * tracking event and builds a content URI for the log file named by CommonUtils.getLogFileName in
 * the xlog folder of internal storage. It then opens a chooser for a send intent that carries a
 * recipient, the attachment, a subject and a body. The views are bound in onCreateView and unbound
 * in onDestroyView.
 */
package com.zenmebex.swiftfinder.component.newdiscovery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseFragment;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;

import java.io.File;

public class SolveNotFindFragment extends BaseFragment {

    private static final String TAG = "SolveNotFindFragment";

    @BindView(R.id.cv)
    CardView cv;

    Unbinder unbinder;

    public static SolveNotFindFragment newInstance() {
        SolveNotFindFragment fragment = new SolveNotFindFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_solve_not_find, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @OnClick(R.id.cv)
    public void onCvClick() {
        EventTracker.track("click_status", "SolveNotFindFragment", "sendEmail");
        // A content URI is used for the attachment because a plain file path into this app's
        // private storage cannot be handed to another app on recent Android versions.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        //通过FileProvider创建一个content类型的Uri
        File file = new File(getContext().getFilesDir() + File.separator
                + "xlog",
                CommonUtils.getLogFileName());
        // getUriForFile throws IllegalArgumentException if the file lies outside the paths
        // configured for the authority named in R.string.file_authority.
        Uri contentUri = FileProvider.getUriForFile(getContext(),
                getContext().getString(R.string.file_authority),
                file);
        //发送邮件：
        shareIntent.setType("vnd.android.cursor.dir/email");
        //设置邮件发送的默认地址
        String to[] = {"feedback@mail.example"};
        shareIntent.putExtra(Intent.EXTRA_EMAIL, to);
        //设置邮件的附件
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        //设置主题和默认文字
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                getString(R.string.fail_to_discover_device,
                        "2.5.1 " + CommonUtils.getDeviceInfo()));
        // The subject above fills R.string.fail_to_discover_device with a fixed version prefix
        // followed by CommonUtils.getDeviceInfo(). The body is a fixed string resource.
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                getString(R.string.fail_to_discover_decice_email_content));
        //让用户选择用什么软件来发送
        startActivity(Intent.createChooser(shareIntent, getString(R.string.send_email_title)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the card binding; a second call would throw, so this must pair with the single
        // bind in onCreateView.
        unbinder.unbind();
    }
}
