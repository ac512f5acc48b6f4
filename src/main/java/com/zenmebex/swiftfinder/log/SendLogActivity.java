/*
 * Lists the .xlog files in the app's private xlog directory as a single-choice list and shares the
 * chosen file through a send intent with email extras. initData builds the file list and hands it
 * to LogFileAdapter. When a radio button is checked, the adapter writes that file's name into the
 * activity's selectedFileName field. The title bar's Send action reads that field in sendLogFile,
 * so Send does nothing until a row has been checked.
 */
package com.zenmebex.swiftfinder.log;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.zenmebex.base_core.widget.TitleBar.TitleBarBuilder;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SendLogActivity extends BaseActivity {


    @BindView(R.id.lv_file_name)
    ListView lvFileName;
    private LogFileAdapter logAdapter;
    /**
     * Holds only the file name, not the path; sendLogFile rebuilds the File under the same xlog
     * directory. Stays null until a row is checked.
     */
    private String selectedFileName;

    @Override
    protected void initTitle() {
        // The back button closes the screen, and the action text "Send" starts the share.
        new TitleBarBuilder(this)
                .setTitle("Send Log")
                .setIcon("&#xe911;")
                .setActionText("Send")
                .setOnBackClickListener(this::onBackClick)
                .setOnActionClickListener(this::onSendClick)
                .build();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onSendClick(View v) {
        sendLogFile();
    }


    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        File file = new File(getFilesDir() + File.separator + "xlog");
        List<File> files = new ArrayList<>();
        int count = file.list().length;
        File[] f = file.listFiles();
        for (int i = 0; i < count; i++) {
            // Only names ending in .xlog are kept; any other file in the directory is left out of
            // the list.
            if (f[i].getName().endsWith(".xlog")) {
                files.add(f[i]);
            }
        }
        logAdapter = new LogFileAdapter(files);
        lvFileName.setAdapter(logAdapter);
    }

    private void sendLogFile() {
        // Sending is a no-op while no row has been checked.
        if (TextUtils.isEmpty(selectedFileName)) {
            return;
        }
        File f = new File(getFilesDir() + File.separator + "xlog", selectedFileName);
        // FileProvider turns the private file into a content URI under the authority in
        // R.string.file_authority. That authority must match a provider declared for the app, with
        // a path that covers the xlog directory, or getUriForFile throws.
        Uri u = FileProvider.getUriForFile(this, getString(R.string.file_authority), f);
        Intent it = new Intent(Intent.ACTION_SEND);
        // let the app chosen for the share read the log file
        it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // This MIME type steers the chooser toward email apps rather than generic share targets.
        String type = "vnd.android.cursor.dir/email";
        it.setType(type);
        it.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        it.putExtra(Intent.EXTRA_STREAM, u);
        // The subject combines the device description from CommonUtils with a fixed suffix, so
        // each sent log can be told apart by device.
        it.putExtra(Intent.EXTRA_SUBJECT, CommonUtils.getDeviceInfo() + " 2.5.1");
        it.putExtra(Intent.EXTRA_TEXT, "android log");
        Intent chooser = Intent.createChooser(it, getString(R.string.send_email_title));
        startActivity(chooser);
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_log_send;
    }


    /**
     * Caches the two row views in the row's tag, so recycled rows skip findViewById.
     */
    private static class FileViewHolder {
        RadioButton radioButton;
        TextView fileNameView;
    }

    private class LogFileAdapter extends BaseAdapter {
        private List<File> files;
        /**
         * -1 means nothing is selected; no position matches it, so every row renders unchecked.
         */
        private int selectedPosition = -1;
        private FileViewHolder holder;

        public LogFileAdapter(List<File> files) {
            this.files = files;
        }

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new FileViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_log_file, null);
                holder.radioButton = (RadioButton) convertView.findViewById(R.id.rb_file_name);
                holder.fileNameView = (TextView) convertView.findViewById(R.id.tv_file_name);
                convertView.setTag(holder);
            } else {
                holder = (FileViewHolder) convertView.getTag();
            }

            holder.fileNameView.setText(files.get(position).getName());
            // The listener is replaced before setChecked runs, so state changes on a recycled row
            // report this row's position, not the position it showed before.
            holder.radioButton.setOnCheckedChangeListener((v, isChecked) -> onItemChecked(position, v, isChecked));

            // The checked state always comes from selectedPosition, never from the recycled view's
            // leftover state. This keeps at most one row checked.
            if (selectedPosition == position) {
                holder.radioButton.setChecked(true);
            } else {
                holder.radioButton.setChecked(false);
            }
            return convertView;
        }

        /**
         * Only a check is acted on, never an uncheck. It records the position and file name, then
         * redraws every row so the previous radio button clears. Example: with row 2 selected,
         * checking row 0 sets selectedPosition to 0, and the redraw unchecks row 2.
         */
        private void onItemChecked(int position, CompoundButton v, boolean isChecked) {
            if (isChecked) {
                selectedPosition = position;
                selectedFileName = files.get(position).getName();
                notifyDataSetChanged();
            }
        }
    }

}
