/*
 * Binds UpdatePermissionActivity's fields to views found under the source view and routes taps on
 * the send, delete and reminder-time views to send, delete and remindMe. All lookups happen in the
 * constructor. unbind clears the fields, detaches the three listeners and drops the target, after
 * which a further call throws.
 */
package com.zenmebex.swiftfinder.component.family;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class UpdatePermissionActivity_ViewBinding<T extends UpdatePermissionActivity> implements
        Unbinder {
  protected T target;

  private View view2131297436;

  private View view2131297255;

  private View view2131296967;

  @UiThread
  public UpdatePermissionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type, so the
    // layout must contain every one of these views.
    target.ivBox = Utils.findRequiredViewAsType(source, R.id.iv_box, "field 'ivBox'", ImageView.class);
    target.tvTimePlceholder = Utils.findRequiredViewAsType(source, R.id.tv_time_plceholder, "field 'tvTimePlceholder'",
            TextView.class);
    target.tvLastTime = Utils.findRequiredViewAsType(source, R.id.tv_last_time, "field 'tvLastTime'", TextView.class);
    target.ll2 = Utils.findRequiredViewAsType(source, R.id.ll2, "field 'll2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'send'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    view2131297436 = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the next main-thread
    // frame, so a double tap does not open two confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.send();
      }
    });
    target.tvReminderTime = Utils.findRequiredViewAsType(source, R.id.tv_reminder_time, "field 'tvReminderTime'",
            TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'ivDelete' and method 'delete'");
    target.ivDelete = Utils.castView(view, R.id.tv_delete, "field 'ivDelete'", TextView.class);
    view2131297255 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delete();
      }
    });
    // rl_reminder_time has no field; it is kept only in view2131296967 so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_reminder_time, "method 'remindMe'");
    view2131296967 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.remindMe();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBox = null;
    target.tvTimePlceholder = null;
    target.tvLastTime = null;
    target.ll2 = null;
    target.tvSend = null;
    target.tvReminderTime = null;
    target.ivDelete = null;

    // Listeners are removed because each anonymous listener holds the target; without this step
    // the views would keep the activity reachable.
    view2131297436.setOnClickListener(null);
    view2131297436 = null;
    view2131297255.setOnClickListener(null);
    view2131297255 = null;
    view2131296967.setOnClickListener(null);
    view2131296967 = null;

    this.target = null;
  }
}
