package com.zenmebex.swiftfinder.dialog;

import android.app.Activity;
import android.support.design.widget.BottomSheetDialog;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * A list of actions sliding up from the bottom. Choosing one closes the sheet and hands the
 * choice to the listener.
 */
public class BottomListDialog extends BottomSheetDialog {

    public BottomListDialog(Activity activity, AdapterView.OnItemClickListener listener, List<String> items) {
        super(activity);
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            listener.onItemClick(parent, view, position, id);
        });
        setContentView(listView);
    }
}
