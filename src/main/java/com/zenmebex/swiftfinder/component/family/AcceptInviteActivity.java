/*
 * Screen for accepting a family invite. initView places EnterInviteCodeFragment in the container,
 * and switchFragment later replaces it with an AcceptInviteFragment built from an invite bean. The
 * screen closes itself when an ActiveVipEvent is delivered to its subscriber method.
 */
package com.zenmebex.swiftfinder.component.family;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.zenmebex.base_core.fragment.FragmentSwitcher;
import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.base_model.response.UserGraphResponse;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.component.family.fragment.AcceptInviteFragment;
import com.zenmebex.swiftfinder.component.family.fragment.EnterInviteCodeFragment;
import com.zenmebex.swiftfinder.component.vip.ActiveVipEvent;

import org.greenrobot.eventbus.Subscribe;

public class AcceptInviteActivity extends BaseActivity {
  @BindView(R.id.container)
  FrameLayout container;
  private FragmentSwitcher mFragmentHelper;

  /**
   * Starts the screen with no extras, because the first fragment needs no input.
   */
  public static void open(Context context) {
    Intent intent = new Intent(context, AcceptInviteActivity.class);
    context.startActivity(intent);
  }


  @Override
  protected void initTitle() {
    new TitleBar.TitleBarBuilder(this)
        .setTitle(getString(R.string.accept_an_invite))
        .setLeftIcon("&#xe911;")
        .build();
  }

  @Override
  protected void initData() {

  }

  @Override
  protected void initView() {
    // switchFragment depends on this helper, so calling it before initView has run would hit a
    // null field.
    mFragmentHelper = new FragmentSwitcher(getSupportFragmentManager(), R.id.container);
    mFragmentHelper.showFragment(new EnterInviteCodeFragment());
  }

  @Override
  protected int getContentView() {
    return R.layout.activity_accept_invite;
  }

  /**
   * Builds the next fragment from the given invite bean and swaps it into the same container.
   */
  public void switchFragment(UserGraphResponse.UserCareGraphActionInfoBean bean) {
    mFragmentHelper.switchFragment(AcceptInviteFragment.newInstance(bean));
  }

  /**
   * Any ActiveVipEvent received here ends the screen.
   */
  @Subscribe
  public void onActiveVipEvent(ActiveVipEvent event) {
    finish();
  }

}
