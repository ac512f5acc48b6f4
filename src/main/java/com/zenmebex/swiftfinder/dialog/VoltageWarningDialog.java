package com.zenmebex.swiftfinder.dialog;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmebex.swiftfinder.util.DimensionUtil;

import java.util.List;

/**
 * A voltage or alert warning: its title and message, and a list of choices (view, mute for a
 * time, close). Choosing one closes the dialog and hands the choice's position to the listener.
 */
public class VoltageWarningDialog extends AlertDialog {
    private AdapterView.OnItemClickListener onItemClickListener;

    public VoltageWarningDialog(Activity activity, List<String> options, String title, String message) {
        super(activity);
        setTitle(title);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = DimensionUtil.dpToPx(activity, 20);
        TextView messageView = new TextView(activity);
        messageView.setText(message);
        messageView.setPadding(padding, 0, padding, padding / 2);
        content.addView(messageView);
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, options));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(parent, view, position, id);
            }
        });
        content.addView(listView);
        setView(content);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
