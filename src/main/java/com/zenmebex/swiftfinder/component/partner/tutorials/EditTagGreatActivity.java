/*
 * Shows the completion screen of the tag-edit tutorial. initData stores the object id from the
 * intent and records in preferences that this tutorial was shown. The continue button opens
 * RingTagActivity with that id and closes this screen.
 */
package com.zenmebex.swiftfinder.component.partner.tutorials;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.partner.BaseTutorialsActivity;

public class EditTagGreatActivity extends BaseTutorialsActivity {
    public static final String EXTRA_EDIT_TAG_UPDATE_DEVICE_DEVICE_ID = EditTagGreatActivity.class.getName() + ".extra_edit_tag_update_device_device_id";
    private String objectId;
    @BindView(R.id.btn_continue)
    Button btnContinue;


    /**
     * The object id is stored under this class's own extra key and read back in initData.
     */
    public static void open(Context context, String objectId) {
        Intent intent = new Intent(context, EditTagGreatActivity.class);
        intent.putExtra(EXTRA_EDIT_TAG_UPDATE_DEVICE_DEVICE_ID, objectId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_tutorials_edit_great;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {
        // Binds btnContinue and the onCLick handler to this activity's views before any click can
        // reach them.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // The value is null if the extra is missing, and is passed on unchanged.
        objectId = getIntent().getStringExtra(EXTRA_EDIT_TAG_UPDATE_DEVICE_DEVICE_ID);
        // the tag edit tutorial is not shown again
        PreferenceHelper.getInstance(this)
                .putBoolean("is_first_show_tag_edit", false);
    }

    @OnClick(R.id.btn_continue)
    public void onCLick() {
        // finish runs after the launch, so going back from RingTagActivity does not return here.
        RingTagActivity.open(this, objectId);
        finish();
    }
}
