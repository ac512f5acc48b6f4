package com.zenmebex.swiftfinder.view;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.util.DimensionUtil;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The title bar of a screen about one person or object: the app's title bar (back arrow, title,
 * subtitle, right text or icon) with that person's avatar or the object's picture beside the
 * title.
 */
public class TitleBar {
    private final com.zenmebex.base_core.widget.TitleBar titleBar;

    private TitleBar(com.zenmebex.base_core.widget.TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    public void setRightText(String text) {
        titleBar.setRightText(text);
    }

    /**
     * Every setter returns the builder; build() puts the bar in the activity's action bar.
     */
    public static class Builder {
        private final Activity activity;
        private final com.zenmebex.base_core.widget.TitleBar.TitleBarBuilder builder;
        private String avatarUrl;
        private boolean hasAvatar;

        public Builder(Activity activity) {
            this.activity = activity;
            builder = new com.zenmebex.base_core.widget.TitleBar.TitleBarBuilder(activity).showBack();
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            builder.setSubtitle(subtitle);
            return this;
        }

        public Builder setSubTitle(String subtitle) {
            return setSubtitle(subtitle);
        }

        public Builder setAvatar(String url) {
            avatarUrl = url;
            hasAvatar = true;
            return this;
        }

        public Builder setAvatarUrl(String url) {
            return setAvatar(url);
        }

        public Builder setImageUrl(String url) {
            return setAvatar(url);
        }

        public Builder setLeftIcon(String icon) {
            builder.setLeftIcon(icon);
            return this;
        }

        public Builder setRightIcon(String icon) {
            builder.setRightIcon(icon);
            return this;
        }

        public Builder setRightText(String text) {
            builder.setRightText(text);
            return this;
        }

        public Builder setRightClickListener(View.OnClickListener listener) {
            builder.setRightClickListener(listener);
            return this;
        }

        public Builder setOnRightClickListener(View.OnClickListener listener) {
            return setRightClickListener(listener);
        }

        public TitleBar build() {
            TitleBar titleBar = new TitleBar(builder.build());
            if (hasAvatar) {
                addAvatar();
            }
            return titleBar;
        }

        /**
         * Puts the round picture to the left of the title block. An empty URL shows the default
         * avatar.
         */
        private void addAvatar() {
            ActionBar actionBar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
            if (actionBar == null || !(actionBar.getCustomView() instanceof RelativeLayout)) {
                return;
            }
            RelativeLayout root = (RelativeLayout) actionBar.getCustomView();
            View titleBlock = (View) root.findViewById(R.id.titlebar_title).getParent();
            if (titleBlock.getId() == View.NO_ID) {
                titleBlock.setId(View.generateViewId());
            }
            int size = DimensionUtil.dpToPx(activity, 32);
            CircleImageView avatar = new CircleImageView(activity);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            params.addRule(RelativeLayout.LEFT_OF, titleBlock.getId());
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.rightMargin = DimensionUtil.dpToPx(activity, 8);
            root.addView(avatar, params);
            Glide.with(activity).load(avatarUrl)
                    .apply(new RequestOptions().placeholder(R.drawable.ic_settings_login).error(R.drawable.ic_settings_login))
                    .into(avatar);
        }
    }
}
