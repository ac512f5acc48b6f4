package com.zenmebex.swiftfinder.component.family;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenmebex.base_model.model.MsgModel;
import com.zenmebex.swiftfinder.R;

/**
 * Shows one family message (a push or a safety check reply) in a PlaceMsgView card with a close
 * button. The message is kept in the arguments, so it is still there when the fragment is
 * recreated.
 */
public class MsgDialog extends DialogFragment {

    private static final String MSG = "msg";

    public static MsgDialog newInstance(MsgModel msgModel) {
        Bundle args = new Bundle();
        args.putParcelable(MSG, msgModel);
        MsgDialog fragment = new MsgDialog();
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
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        View view = inflater.inflate(R.layout.dialog_msg, container, false);
        PlaceMsgView placeView = view.findViewById(R.id.place_view);
        MsgModel msgModel = getArguments().getParcelable(MSG);
        placeView.showMsg(msgModel);
        placeView.setOncloseListener(() -> dismiss());
        return view;
    }
}
