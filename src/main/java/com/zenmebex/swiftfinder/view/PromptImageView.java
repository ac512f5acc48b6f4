/*
 * An image with a small badge laid over it, both bound from one inflated layout. Callers swap the
 * main image by resource id and toggle the badge.
 */
package com.zenmebex.swiftfinder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenmebex.swiftfinder.R;

public class PromptImageView extends RelativeLayout {
    private ImageView bodyImage;
    private ImageView badgeImage;

    /**
     * Both constructors inflate the same layout and bind the same two views, so the view works
     * from code or from XML.
     */
    public PromptImageView(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.widget_prompt_image, this, true);
        bodyImage = (ImageView) view.findViewById(R.id.iv_body);
        badgeImage = (ImageView) view.findViewById(R.id.iv_badge);
    }

    public PromptImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.widget_prompt_image, this, true);
        bodyImage = (ImageView) view.findViewById(R.id.iv_body);
        badgeImage = (ImageView) view.findViewById(R.id.iv_badge);
    }

    public void setImage(int resId) {
        bodyImage.setImageResource(resId);
    }

    /**
     * INVISIBLE rather than GONE keeps the badge's space reserved in the layout while it is
     * hidden.
     */
    public void setBadgeVisible(boolean visible) {
        badgeImage.setVisibility(visible ? VISIBLE : INVISIBLE);
    }
}
