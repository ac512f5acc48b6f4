package com.zenmebex.swiftfinder.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

/**
 * Binds RingtoneEditKeyboard's views and routes its clicks; unbind() clears them and can run only once.
 */
public class RingtoneEditKeyboard_ViewBinding<T extends RingtoneEditKeyboard> implements Unbinder {
  protected T target;

  private View viewOne;

  private View viewTwo;

  private View viewThree;

  private View viewFour;

  private View viewFive;

  private View viewSix;

  private View viewSeven;

  private View viewOneUp;

  private View viewTwoUp;

  private View viewThreeUp;

  private View viewFourUp;

  private View viewFiveUp;

  private View viewSixUp;

  private View viewSevenUp;

  private View viewPause;

  private View viewDelete;

  @UiThread
  public RingtoneEditKeyboard_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.one, "field 'one' and method 'onViewClicked'");
    target.one = Utils.castView(view, R.id.one, "field 'one'", TextView.class);
    viewOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.two, "field 'two' and method 'onViewClicked'");
    target.two = Utils.castView(view, R.id.two, "field 'two'", TextView.class);
    viewTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.three, "field 'three' and method 'onViewClicked'");
    target.three = Utils.castView(view, R.id.three, "field 'three'", TextView.class);
    viewThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.four, "field 'four' and method 'onViewClicked'");
    target.four = Utils.castView(view, R.id.four, "field 'four'", TextView.class);
    viewFour = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.five, "field 'five' and method 'onViewClicked'");
    target.five = Utils.castView(view, R.id.five, "field 'five'", TextView.class);
    viewFive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.six, "field 'six' and method 'onViewClicked'");
    target.six = Utils.castView(view, R.id.six, "field 'six'", TextView.class);
    viewSix = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.seven, "field 'seven' and method 'onViewClicked'");
    target.seven = Utils.castView(view, R.id.seven, "field 'seven'", TextView.class);
    viewSeven = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.oneUp, "field 'oneUp' and method 'onViewClicked'");
    target.oneUp = Utils.castView(view, R.id.oneUp, "field 'oneUp'", TextView.class);
    viewOneUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.twoUp, "field 'twoUp' and method 'onViewClicked'");
    target.twoUp = Utils.castView(view, R.id.twoUp, "field 'twoUp'", TextView.class);
    viewTwoUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.threeUp, "field 'threeUp' and method 'onViewClicked'");
    target.threeUp = Utils.castView(view, R.id.threeUp, "field 'threeUp'", TextView.class);
    viewThreeUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fourUp, "field 'fourUp' and method 'onViewClicked'");
    target.fourUp = Utils.castView(view, R.id.fourUp, "field 'fourUp'", TextView.class);
    viewFourUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fiveUp, "field 'fiveUp' and method 'onViewClicked'");
    target.fiveUp = Utils.castView(view, R.id.fiveUp, "field 'fiveUp'", TextView.class);
    viewFiveUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sixUp, "field 'sixUp' and method 'onViewClicked'");
    target.sixUp = Utils.castView(view, R.id.sixUp, "field 'sixUp'", TextView.class);
    viewSixUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sevenUp, "field 'sevenUp' and method 'onViewClicked'");
    target.sevenUp = Utils.castView(view, R.id.sevenUp, "field 'sevenUp'", TextView.class);
    viewSevenUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'onDeleteClick'");
    target.delete = Utils.castView(view, R.id.delete, "field 'delete'", TextView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.pause, "method 'onViewClicked'");
    viewPause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.one = null;
    target.two = null;
    target.three = null;
    target.four = null;
    target.five = null;
    target.six = null;
    target.seven = null;
    target.oneUp = null;
    target.twoUp = null;
    target.threeUp = null;
    target.fourUp = null;
    target.fiveUp = null;
    target.sixUp = null;
    target.sevenUp = null;
    target.delete = null;

    viewOne.setOnClickListener(null);
    viewOne = null;
    viewTwo.setOnClickListener(null);
    viewTwo = null;
    viewThree.setOnClickListener(null);
    viewThree = null;
    viewFour.setOnClickListener(null);
    viewFour = null;
    viewFive.setOnClickListener(null);
    viewFive = null;
    viewSix.setOnClickListener(null);
    viewSix = null;
    viewSeven.setOnClickListener(null);
    viewSeven = null;
    viewOneUp.setOnClickListener(null);
    viewOneUp = null;
    viewTwoUp.setOnClickListener(null);
    viewTwoUp = null;
    viewThreeUp.setOnClickListener(null);
    viewThreeUp = null;
    viewFourUp.setOnClickListener(null);
    viewFourUp = null;
    viewFiveUp.setOnClickListener(null);
    viewFiveUp = null;
    viewSixUp.setOnClickListener(null);
    viewSixUp = null;
    viewSevenUp.setOnClickListener(null);
    viewSevenUp = null;
    viewPause.setOnClickListener(null);
    viewPause = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
