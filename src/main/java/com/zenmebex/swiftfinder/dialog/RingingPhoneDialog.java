/*
 * Shows which object is ringing the phone and lets the user stop it. objectName is either the
 * fixed string Alexa, which shows a bundled Alexa image, or a key for
 * BlueToothHelper.getBleDevice. For a device key, the device's profile name and avatar are shown,
 * and an unknown key leaves the layout's defaults. Stop calls stopRinging on the permission
 * listener, then dismisses.
 */
package com.zenmebex.swiftfinder.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.util.AvatarLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class RingingPhoneDialog extends Dialog{

    @BindView(R.id.iv_object_image)
    CircleImageView ivObjectImage;
    @BindView(R.id.tv_object_name)
    TextView tvObjectName;
    @BindView(R.id.tv_stop)
    TextView tvStop;

    private String objectName;

    public static final String ALEXA_NAME = "Alexa";

    public RingingPhoneDialog(@NonNull Context context,String objectName) {
        super(context);
        this.objectName=objectName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ringing_phone);
        ButterKnife.bind(this);
        // Only outside taps are blocked. The back key can still cancel the dialog, and that path
        // closes it without calling stopRinging.
        setCanceledOnTouchOutside(false);
        showObjectImage();
    }

    private void showObjectImage() {
        // Image loads are tied to the activity that the adapter listener reports, not to this
        // dialog's own context.
        Activity activity = BlueToothHelper.getInstance().getAdapterListener().getCurrentActivity();
        if(TextUtils.equals(objectName,ALEXA_NAME)){
            tvObjectName.setText(ALEXA_NAME);
            Glide.with(activity).load(R.drawable.ic_alexa).into(ivObjectImage);
        }else {
            BleDevice object = BlueToothHelper.getInstance().getBleDevice(objectName);
            if(object!=null){
                tvObjectName.setText(object.getDeviceInfo().getProfile().getObjectName());
                AvatarLoader.loadAvatar(activity,ivObjectImage,object);
            }
        }
    }

    @OnClick(R.id.tv_stop)
    public void onStopClick(){
        BlueToothHelper.getInstance().getPermissionListener().stopRinging();
        dismiss();
    }
}
