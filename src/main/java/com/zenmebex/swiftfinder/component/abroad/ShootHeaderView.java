/*
 * A two-tab header that lets the user pick a time window and reports each choice through
 * OnTimeSelectListener as a (period, mode) pair. Tab 0 shows a row of three choices that send
 * periods 0, 1 and 2 with mode 0, and highlights the chosen one. Tab 1 swaps that row for a single
 * choice that sends period 3 with mode 1. Views are inflated and bound in the constructor, and
 * every handler calls the listener directly, so it has to be set before the user can tap.
 */
package com.zenmebex.swiftfinder.component.abroad;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenmebex.swiftfinder.R;

public class ShootHeaderView extends FrameLayout {
    private static final String TAG = "ShootHeaderView";

    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.tv_last_24_hour)
    TextView tv1;
    @BindView(R.id.tv_last_48_hour)
    TextView tv2;
    @BindView(R.id.tv_last_72_hour)
    TextView tv3;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.tv_last_one_year)
    TextView tv4;

    private Context mContext;

    private OnTimeSelectListener mListener;

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }

    /**
     * Receives the selection; in the calls made here period is 0 to 3 and mode is 0 or 1.
     */
    public interface OnTimeSelectListener {
        void onTimeSelectListener(int period, int mode);
    }

    public ShootHeaderView(Context context) {
        this(context, null);
    }

    public ShootHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShootHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflating with attachToRoot true adds the layout under this view and returns this, so
        // binding fills the annotated fields; the tab loop below depends on tablayout already
        // being set.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.layout_shoot_header, this, true));

        // add a right margin to every tab view
        for (int i = 0; i < tablayout.getTabCount(); i++) {
            // The TabLayout's first child is the strip that holds one view per tab, so index i
            // reaches tab i's view. Each gets a right margin of 50 pixels, and requestLayout makes
            // the new margin take effect.
            View tabView = ((ViewGroup) tablayout.getChildAt(0)).getChildAt(i);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
            p.setMargins(0, 0, 50, 0);
            tabView.requestLayout();
        }

        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching to tab 0 restores the row, resets the highlight to the first choice
                // and requests period 0, so the row's colours match the request just sent;
                // positions other than 0 and 1 do nothing.
                if (tab.getPosition() == 0) {
                    ll.setVisibility(VISIBLE);
                    tv4.setVisibility(GONE);
                    setTextColor(tv1, true);
                    setTextColor(tv2, false);
                    setTextColor(tv3, false);
                    mListener.onTimeSelectListener(0, 0);
                } else if (tab.getPosition() == 1) {
                    ll.setVisibility(GONE);
                    tv4.setVisibility(VISIBLE);
                    mListener.onTimeSelectListener(3, 1);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @OnClick(R.id.tv_last_24_hour)
    public void lastClick() {
        setTextColor(tv1, true);
        setTextColor(tv2, false);
        setTextColor(tv3, false);
        mListener.onTimeSelectListener(0, 0);
    }

    @OnClick(R.id.tv_last_48_hour)
    public void lastTwoClick() {
        setTextColor(tv1, false);
        setTextColor(tv2, true);
        setTextColor(tv3, false);
        mListener.onTimeSelectListener(1, 0);
    }

    @OnClick(R.id.tv_last_72_hour)
    public void lastThreeClick() {
        setTextColor(tv1, false);
        setTextColor(tv2, false);
        setTextColor(tv3, true);
        mListener.onTimeSelectListener(2, 0);
    }

    @OnClick(R.id.tv_last_one_year)
    public void lastOneYearClick() {
        mListener.onTimeSelectListener(3, 1);
    }

    /**
     * Selected text uses text_color1 and the rest use text_color2; callers set all three row
     * entries each time, so only one stays highlighted.
     */
    private void setTextColor(TextView textView, boolean isSelect) {
        int color = isSelect?ContextCompat.getColor(mContext,R.color.text_color1):ContextCompat.getColor(mContext,R.color.text_color2);
        textView.setTextColor(color);
    }
}
