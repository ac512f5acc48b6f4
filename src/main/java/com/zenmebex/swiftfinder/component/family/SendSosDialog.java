/*
 * Shows a PlaceMsgView in a dialog fragment, with a location and an SOS model passed through
 * fragment arguments. Closing that view dismisses the dialog, and every dismissal posts a
 * DismissEvent.
 */
package com.zenmebex.swiftfinder.component.family;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenmebex.base_model.bean.SosModel;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.event.DismissEvent;

import org.greenrobot.eventbus.EventBus;

public class SendSosDialog extends DialogFragment {
  Unbinder unbinder;

  @BindView(R.id.place_view)
  PlaceMsgView placeView;

  /**
   * Use this factory rather than the constructor. initView reads both values back under the keys
   * "location" and "sos", and a fragment built without arguments fails there.
   */
  public static SendSosDialog newInstance(Location location, SosModel sosModel) {
    Bundle args = new Bundle();
    args.putParcelable("location", location);
    args.putParcelable("sos", sosModel);
    SendSosDialog fragment = new SendSosDialog();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_Dialog_MinWidth);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    // Removes the window's default background so only the inflated layout is drawn.
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
    View view = inflater.inflate(R.layout.dialog_msg, container, false);
    unbinder = ButterKnife.bind(this, view);
    initView();
    return view;
  }

  private void initView() {
    Location location = getArguments().getParcelable("location");
    SosModel sosModel = getArguments().getParcelable("sos");
    placeView.showSendSos(location, sosModel);
    placeView.setOncloseListener(() -> dismiss());
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // Posted after the base class handles the dismissal, whether it came from the close listener
    // or from another path.
    EventBus.getDefault().post(new DismissEvent());
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Releases placeView, bound in onCreateView, so the fragment does not keep the destroyed view
    // tree.
    unbinder.unbind();
  }
}
