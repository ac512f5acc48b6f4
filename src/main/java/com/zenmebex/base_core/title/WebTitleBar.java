package com.zenmebex.base_core.title;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.swiftfinder.R;

/**
 * Title bar of the web page screen: back and close icons on the left, the title, and a refresh
 * icon on the right. Shown as the custom view of the activity's action bar. Icons are glyphs of
 * the icon font, given as character references.
 */
public class WebTitleBar {
    private final View view;
    private final TextView back;
    private final TextView close;
    private final TextView title;
    private final TextView refresh;

    private WebTitleBar(Activity activity, ActionBar actionBar) {
        view = LayoutInflater.from(actionBar != null ? actionBar.getThemedContext() : activity)
                .inflate(R.layout.layout_web_title_bar, null);
        back = view.findViewById(R.id.web_title_back);
        close = view.findViewById(R.id.web_title_close);
        title = view.findViewById(R.id.web_title_title);
        refresh = view.findViewById(R.id.web_title_refresh);
        Typeface iconFont = TitleBar.getIconFont(activity);
        back.setTypeface(iconFont);
        close.setTypeface(iconFont);
        refresh.setTypeface(iconFont);
    }

    /**
     * The back icon is shown while the page can go back.
     */
    public void setBackVisible(boolean visible) {
        back.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static class Builder {
        private final Activity activity;
        private String backIcon;
        private String closeIcon;
        private String refreshIcon;
        private String title;
        private Integer textColor;
        private Integer backgroundColor;
        private View.OnClickListener backListener;
        private View.OnClickListener closeListener;
        private View.OnClickListener refreshListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setBackIcon(String icon) {
            this.backIcon = icon;
            return this;
        }

        public Builder setCloseIcon(String icon) {
            this.closeIcon = icon;
            return this;
        }

        public Builder setRefreshIcon(String icon) {
            this.refreshIcon = icon;
            return this;
        }

        /**
         * @param textColor       colour of the title and the icons
         * @param backgroundColor colour of the bar
         */
        public Builder setColors(int textColor, int backgroundColor) {
            this.textColor = textColor;
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setBackClickListener(View.OnClickListener listener) {
            this.backListener = listener;
            return this;
        }

        public Builder setCloseClickListener(View.OnClickListener listener) {
            this.closeListener = listener;
            return this;
        }

        public Builder setRefreshClickListener(View.OnClickListener listener) {
            this.refreshListener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Creates the bar and puts it in the action bar. The back icon starts hidden, since a new
         * page has nothing to go back to.
         */
        public WebTitleBar build() {
            ActionBar actionBar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
            WebTitleBar bar = new WebTitleBar(activity, actionBar);
            bar.back.setText(backIcon == null ? null : Html.fromHtml(backIcon));
            bar.close.setText(closeIcon == null ? null : Html.fromHtml(closeIcon));
            bar.refresh.setText(refreshIcon == null ? null : Html.fromHtml(refreshIcon));
            bar.title.setText(title);
            if (textColor != null) {
                bar.back.setTextColor(textColor);
                bar.close.setTextColor(textColor);
                bar.title.setTextColor(textColor);
                bar.refresh.setTextColor(textColor);
                bar.view.setBackgroundColor(backgroundColor);
            }
            bar.back.setOnClickListener(backListener);
            bar.close.setOnClickListener(closeListener);
            bar.refresh.setOnClickListener(refreshListener);
            bar.setBackVisible(false);

            if (actionBar != null) {
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                actionBar.setCustomView(bar.view, new ActionBar.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (bar.view.getParent() instanceof Toolbar) {
                    ((Toolbar) bar.view.getParent()).setContentInsetsAbsolute(0, 0);
                }
            }
            return bar;
        }
    }
}
