package com.zenmebex.base_core.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmebex.swiftfinder.R;

/**
 * The title bar of a screen: a left icon and text, a title with an optional subtitle, and a right
 * text and icon. It is shown as the custom view of the activity's action bar; an activity without
 * an action bar keeps the views unattached. Icons are glyphs of the icon font, given as character
 * references such as "&amp;#xe911;".
 */
public class TitleBar {
    /**
     * The icon font, under src/main/assets.
     */
    private static final String ICON_FONT = "iconfont.ttf";
    private static final String BACK_ICON = "&#xe911;";
    private static Typeface iconFont;

    private final View view;
    private final TextView leftIcon;
    private final TextView leftLabel;
    private final TextView title;
    private final TextView subtitle;
    private final TextView rightLabel;
    private final TextView rightIcon;

    private TitleBar(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_title_bar, null);
        leftIcon = view.findViewById(R.id.titlebar_left_icon);
        leftLabel = view.findViewById(R.id.titlebar_left_label);
        title = view.findViewById(R.id.titlebar_title);
        subtitle = view.findViewById(R.id.titlebar_subtitle);
        rightLabel = view.findViewById(R.id.titlebar_right_label);
        rightIcon = view.findViewById(R.id.titlebar_right_icon);
        leftIcon.setTypeface(getIconFont(context));
        rightIcon.setTypeface(getIconFont(context));
    }

    /**
     * The icon font, loaded once; the web title bar uses it too.
     */
    public static synchronized Typeface getIconFont(Context context) {
        if (iconFont == null) {
            iconFont = Typeface.createFromAsset(context.getAssets(), ICON_FONT);
        }
        return iconFont;
    }

    /**
     * Sets a text and shows the view, or hides it when the text is empty.
     */
    private static void setText(TextView textView, CharSequence text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private static CharSequence glyph(String icon) {
        return icon == null ? null : Html.fromHtml(icon);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setLeftText(String text) {
        setText(leftLabel, text);
    }

    public void setRightText(String text) {
        setText(rightLabel, text);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        rightLabel.setOnClickListener(listener);
        rightIcon.setOnClickListener(listener);
    }

    /**
     * A disabled right action ignores clicks and shows the disabled colour, if one was given.
     */
    public void setRightEnabled(boolean enabled) {
        rightLabel.setEnabled(enabled);
        rightIcon.setEnabled(enabled);
    }

    /**
     * Collects the parts of the bar; build() creates it and puts it in the action bar. Every
     * setter returns the builder. Unless a left listener is given, the left side closes the
     * activity.
     */
    public static class TitleBarBuilder {
        private final Activity activity;
        private String title;
        private String subtitle;
        private String leftIcon;
        private String leftText;
        private View.OnClickListener leftListener;
        private String rightIcon;
        private String rightText;
        private View.OnClickListener rightListener;
        private String icon;
        private View.OnClickListener iconListener;
        private boolean showLeft;
        private boolean showRightIcon;
        private boolean showRightText;
        private ColorStateList rightTextColors;
        private boolean rightEnabled = true;
        private TitleBar titleBar;

        public TitleBarBuilder(Activity activity) {
            this.activity = activity;
            leftListener = v -> activity.finish();
        }

        public TitleBarBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public TitleBarBuilder title(String title) {
            return setTitle(title);
        }

        public TitleBarBuilder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public TitleBarBuilder setSubTitle(String subtitle) {
            return setSubtitle(subtitle);
        }

        public TitleBarBuilder setLeftIcon(String icon) {
            this.leftIcon = icon;
            return this;
        }

        public TitleBarBuilder leftIcon(String icon) {
            return setLeftIcon(icon);
        }

        public TitleBarBuilder setLeftText(String text) {
            this.leftText = text;
            return this;
        }

        public TitleBarBuilder setLeftClickListener(View.OnClickListener listener) {
            this.leftListener = listener;
            return this;
        }

        public TitleBarBuilder setLeftClick(View.OnClickListener listener) {
            return setLeftClickListener(listener);
        }

        public TitleBarBuilder leftClick(View.OnClickListener listener) {
            return setLeftClickListener(listener);
        }

        public TitleBarBuilder setOnBackClickListener(View.OnClickListener listener) {
            return setLeftClickListener(listener);
        }

        public TitleBarBuilder setBackListener(View.OnClickListener listener) {
            return setLeftClickListener(listener);
        }

        /**
         * Shows the left icon; without an icon of its own it is the back arrow.
         */
        public TitleBarBuilder showBack() {
            showLeft = true;
            return this;
        }

        public TitleBarBuilder showLeft() {
            return showBack();
        }

        public TitleBarBuilder setRightIcon(String icon) {
            this.rightIcon = icon;
            return this;
        }

        public TitleBarBuilder showRightIcon() {
            showRightIcon = true;
            return this;
        }

        public TitleBarBuilder setRightText(String text) {
            this.rightText = text;
            return this;
        }

        public TitleBarBuilder rightText(String text) {
            return setRightText(text);
        }

        public TitleBarBuilder setActionText(String text) {
            return setRightText(text);
        }

        public TitleBarBuilder showRightText() {
            showRightText = true;
            return this;
        }

        public TitleBarBuilder setRightClickListener(View.OnClickListener listener) {
            this.rightListener = listener;
            return this;
        }

        public TitleBarBuilder setRightClick(View.OnClickListener listener) {
            return setRightClickListener(listener);
        }

        public TitleBarBuilder rightClick(View.OnClickListener listener) {
            return setRightClickListener(listener);
        }

        public TitleBarBuilder setOnRightClickListener(View.OnClickListener listener) {
            return setRightClickListener(listener);
        }

        public TitleBarBuilder setOnRightClick(View.OnClickListener listener) {
            return setRightClickListener(listener);
        }

        public TitleBarBuilder setOnActionClickListener(View.OnClickListener listener) {
            return setRightClickListener(listener);
        }

        /**
         * An icon whose side follows its listener: with an icon click listener it is the right
         * icon, otherwise the left one.
         */
        public TitleBarBuilder setIcon(String icon) {
            this.icon = icon;
            return this;
        }

        public TitleBarBuilder setIconText(String icon) {
            return setIcon(icon);
        }

        public TitleBarBuilder setRightIconText(String icon) {
            return setIcon(icon);
        }

        /**
         * Listener of the right icon.
         */
        public TitleBarBuilder setIconClickListener(View.OnClickListener listener) {
            this.iconListener = listener;
            return this;
        }

        public TitleBarBuilder setRightTextColor(int color) {
            this.rightTextColors = ColorStateList.valueOf(color);
            return this;
        }

        /**
         * Colours of the right text while enabled and while disabled.
         */
        public TitleBarBuilder setRightTextColor(int enabledColor, int disabledColor) {
            this.rightTextColors = new ColorStateList(
                    new int[][]{new int[]{-android.R.attr.state_enabled}, new int[0]},
                    new int[]{disabledColor, enabledColor});
            return this;
        }

        public TitleBarBuilder setRightTextColors(int enabledColor, int disabledColor) {
            return setRightTextColor(enabledColor, disabledColor);
        }

        public TitleBarBuilder rightTextColors(int enabledColor, int disabledColor) {
            return setRightTextColor(enabledColor, disabledColor);
        }

        public TitleBarBuilder setTextColors(int enabledColor, int disabledColor) {
            return setRightTextColor(enabledColor, disabledColor);
        }

        /**
         * Before build() this is the initial state; afterwards it changes the built bar.
         */
        public TitleBarBuilder setRightEnabled(boolean enabled) {
            this.rightEnabled = enabled;
            if (titleBar != null) {
                titleBar.setRightEnabled(enabled);
            }
            return this;
        }

        public TitleBarBuilder rightEnabled(boolean enabled) {
            return setRightEnabled(enabled);
        }

        public TitleBar build() {
            String left = leftIcon;
            String right = rightIcon;
            if (icon != null) {
                if (iconListener != null) {
                    right = icon;
                } else {
                    left = icon;
                }
            }
            if (left == null && showLeft) {
                left = BACK_ICON;
            }
            ActionBar actionBar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
            titleBar = new TitleBar(actionBar != null ? actionBar.getThemedContext() : activity);

            titleBar.setTitle(title);
            setText(titleBar.subtitle, subtitle);
            setText(titleBar.leftIcon, glyph(left));
            titleBar.setLeftText(leftText);
            titleBar.leftIcon.setOnClickListener(leftListener);
            titleBar.leftLabel.setOnClickListener(leftListener);
            setText(titleBar.rightIcon, glyph(right));
            titleBar.setRightText(rightText);
            if (showRightIcon) {
                titleBar.rightIcon.setVisibility(View.VISIBLE);
            }
            if (showRightText) {
                titleBar.rightLabel.setVisibility(View.VISIBLE);
            }
            if (rightTextColors != null) {
                titleBar.rightLabel.setTextColor(rightTextColors);
            }
            titleBar.setRightClickListener(rightListener);
            if (iconListener != null) {
                titleBar.rightIcon.setOnClickListener(iconListener);
            }
            titleBar.setRightEnabled(rightEnabled);

            if (actionBar != null) {
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                actionBar.setCustomView(titleBar.view, new ActionBar.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The toolbar's start inset would push the left icon inwards.
                if (titleBar.view.getParent() instanceof Toolbar) {
                    ((Toolbar) titleBar.view.getParent()).setContentInsetsAbsolute(0, 0);
                }
            }
            return titleBar;
        }
    }
}
