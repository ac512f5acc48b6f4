/*
 * A frame layout that inflates the custom marker layout into itself and exposes setters for its
 * avatar image and a time label. All three constructors lead into init, so the child views exist
 * however the view is created. setTime also makes the info window around the label visible.
 */
package com.zenmebex.swiftfinder.component.family;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.util.CommonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class AvatarMarkerView extends FrameLayout {
    private CircleImageView ivAvatar;
    private TextView tvTime;
    private RelativeLayout rlInfoWindow;

    public AvatarMarkerView(Context context) {
        this(context, null);
    }

    public AvatarMarkerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarMarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot set to true, the inflated layout becomes a child of this view, so the
        // findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.layout_custom_marker, this, true);
        ivAvatar = (CircleImageView) findViewById(R.id.iv_avatar);
        tvTime = (TextView) findViewById(R.id.tv_time);
        rlInfoWindow = (RelativeLayout) findViewById(R.id.rl_info_window);
    }

    public void setAvatar(Drawable avatar) {
        ivAvatar.setImageDrawable(avatar);
    }

    public void setTime(long time) {
        // The info window is made visible on every call, before the time is formatted by
        // CommonUtils.formatTime.
        rlInfoWindow.setVisibility(VISIBLE);
        tvTime.setText(CommonUtils.formatTime(time));
    }
}
