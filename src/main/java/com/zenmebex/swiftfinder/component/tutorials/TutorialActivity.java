/*
 * Runs the first-launch tutorial as a swipeable pager. The pager holds four shared pages and one
 * final page chosen by edition. In the VIP edition the final page has its own start button, so the
 * activity's next and get-start buttons are hidden. Otherwise a page listener shows or hides the
 * next button as the user nears the last page. currentPosition, written on page selection, drives
 * both that logic and the next button. Getting started routes to login, main or data loading and
 * then finishes; a privacy dialog may be shown first, and an exit event also closes the screen.
 */
package com.zenmebex.swiftfinder.component.tutorials;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.base_model.event.ExitAppEvent;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.component.WxLoginActivity;
import com.zenmebex.swiftfinder.component.main.MainActivity;
import com.zenmebex.swiftfinder.component.vip.LoadingImportantDataActivity;
import com.zenmebex.swiftfinder.dialog.PrivacyDialog;
import com.zenmebex.swiftfinder.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.Subscribe;

public class TutorialActivity extends BaseActivity {

    private static final String TAG = "TutorialActivity";

    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_get_start)
    TextView tv_get_start;
    @BindView(R.id.indicator)
    CircleIndicator indicator;

    /**
     * Index of the last selected page, set in onPageSelected; onNextClick advances from it and
     * onPageScrolled compares against it.
     */
    private int currentPosition = 0;

    public static void open(Context context) {
        Intent intent = new Intent(context, TutorialActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_tutorials;
    }

    @Override
    protected void initTitle() {
    }

    @Override
    protected boolean setStatusBar() {
        return true;
    }

    @Override
    protected void initView() {
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(new FirstFragment());
        fragments.add(new SecondFragment());
        fragments.add(new ThirdFragment());
        fragments.add(new FourthFragment());
        // The VIP-only final page calls onGetStartClick itself, which is why both footer buttons
        // are hidden in this branch.
        if (CommonUtils.isVipEdition()) {
            fragments.add(new SixFragment());
            tvNext.setVisibility(View.GONE);
            tv_get_start.setVisibility(View.GONE);
        } else {
            fragments.add(new FifthFragment());
        }
        MyAdapter adapter = new MyAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // In the VIP edition the next button was hidden in initView and must stay hidden,
                // so scroll updates are ignored.
                if (CommonUtils.isVipEdition()) {
                    return;
                }
                // With five pages, size - 2 is page 3. If page 4 is already selected while page 3
                // is still the left-hand page, for example at positionOffset 0.7, the button is
                // hidden. While page 3 itself is selected it stays visible. Scrolls whose
                // left-hand page is the last page leave the visibility unchanged.
                if (position == fragments.size() - 2) {
                    if (position != currentPosition) {
                        if (positionOffset > 0.5)
                            tvNext.setVisibility(View.GONE);
                    } else {
                        tvNext.setVisibility(View.VISIBLE);
                    }
                } else if (position != fragments.size() - 1) {
                    tvNext.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Defaults to false, so a user who never answered is treated as not having agreed.
        boolean agreed = PreferenceHelper.getPreferences(this).getBoolean("agree_privacy", false);
        // The dialog appears only when privacy consent is required, the edition is VIP and no
        // agreement has been stored.
        if (CommonUtils.isPrivacyRequired() && CommonUtils.isVipEdition() && !agreed) {
            showDialog();
        }

    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.tv_next)
    public void onNextClick() {
        // On the last page this asks for an index past the end, and ViewPager clamps it to the
        // last page.
        viewPager.setCurrentItem(currentPosition + 1, true);
    }

    @OnClick(R.id.tv_get_start)
    public void onGetStartClick() {
        // Writes the new_feature_view flag as false before leaving.
        PreferenceHelper.getPreferences(this).putBoolean("new_feature_view", false);
        // When isWxLoginEnabled is true, WxLoginActivity opens regardless of edition. Otherwise
        // only a non-VIP user in the VIP edition goes to LoadingImportantDataActivity, and
        // everyone else goes to MainActivity.
        if (CommonUtils.isWxLoginEnabled()) {
            WxLoginActivity.open(this);
        } else {
            if (CommonUtils.isVipEdition()) {
                if (PeopleHelper.getInstance().isVip()) {
                    MainActivity.open(this);
                } else {
                    LoadingImportantDataActivity.open(this);
                }
            } else {
                MainActivity.open(this);
            }
        }
        // Finishes on every route so that Back does not return to the tutorial.
        finish();
    }

    private void showDialog() {
        PrivacyDialog.newInstance().show(getSupportFragmentManager(), "");
    }

    /**
     * EventBus handler that closes the tutorial when an ExitAppEvent is posted.
     */
    @Subscribe
    public void exitApp(ExitAppEvent event) {
        finish();
    }

    /**
     * Serves the fixed fragment list built in initView; getItem hands out the same instances and
     * getCount fixes the page total at four plus one.
     */
    private class MyAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public MyAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
