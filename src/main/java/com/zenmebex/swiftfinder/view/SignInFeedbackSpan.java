/*
 * Turns a span of text into a link that opens an email composer, through a chooser, with a fixed
 * recipient, a sign-in feedback subject and a body carrying the user's id.
 */
package com.zenmebex.swiftfinder.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zenmebex.base_model.DataModel;
import com.zenmebex.swiftfinder.R;

public class SignInFeedbackSpan extends ClickableSpan {
    private Context context;

    public SignInFeedbackSpan(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The intent is typed with an email directory MIME type and wrapped in a chooser below, so
        // the user picks the sending app.
        intent.setType("vnd.android.cursor.dir/email");
        String[] to = {"feedback@mail.example"};
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        String subject = context.getString(R.string.feedback_about_signin);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);

        // Uses the owner user id, falling back to the client id when that id is empty; the getter
        // chain must return non-null objects.
        String ownUserId = DataModel.getInstance().getUserHelper().getUserExtendedAttributesModel().getOwnerUserId();
        String content = context.getString(
                R.string.feedback_signin_body,
                TextUtils.isEmpty(ownUserId) ? DataModel.getInstance().getClientId() : ownUserId);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.send_email_title)));
    }
}
