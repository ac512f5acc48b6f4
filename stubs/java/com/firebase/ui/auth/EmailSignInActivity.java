/*
 * Stand-in for FirebaseUI Auth 4.x (com.firebase.ui.auth), which is not served from Maven Central.
 * Its sign-in screen is a small e-mail form of its own (EmailSignInActivity); sign-in itself goes
 * to the Firebase Auth stand-in. Written for this project from its call sites.
 */
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;

/**
 * The sign-in screen: an e-mail address and a password. On submit the user is signed in with the
 * Firebase Auth stand-in and the screen returns RESULT_OK with the IdpResponse. Without a network
 * it returns at once with error 1; backing out returns no data.
 */
public class EmailSignInActivity extends Activity {

    static final String EXTRA_THEME = "com.firebase.ui.auth.extra_theme";
    static final String EXTRA_TOS_URL = "com.firebase.ui.auth.extra_tos_url";
    static final String EXTRA_PRIVACY_URL = "com.firebase.ui.auth.extra_privacy_url";
    private static final int NO_NETWORK = 1;

    private EditText emailView;
    private EditText passwordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        if (!isConnected()) {
            setResult(RESULT_CANCELED, IdpResponse.failure(NO_NETWORK));
            finish();
            return;
        }
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(padding, padding, padding, padding);

        emailView = new EditText(this);
        emailView.setHint("Email");
        emailView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        form.addView(emailView);
        passwordView = new EditText(this);
        passwordView.setHint("Password");
        passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        form.addView(passwordView);
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> submit());
        form.addView(signIn);
        addLink(form, getIntent().getStringExtra(EXTRA_TOS_URL));
        addLink(form, getIntent().getStringExtra(EXTRA_PRIVACY_URL));

        ScrollView scroll = new ScrollView(this);
        scroll.addView(form, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(scroll);
    }

    private void addLink(LinearLayout form, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        TextView link = new TextView(this);
        link.setText(url);
        Linkify.addLinks(link, Linkify.WEB_URLS);
        form.addView(link);
    }

    private boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private void submit() {
        final String email = emailView.getText().toString().trim();
        String password = passwordView.getText().toString();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailView.setError("Enter a valid email address");
            return;
        }
        if (password.isEmpty()) {
            passwordView.setError("Enter your password");
            return;
        }
        FirebaseAuth.getInstance().signInWithCredential(EmailAuthProvider.getCredential(email, password))
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        setResult(RESULT_OK, IdpResponse.success("password", email));
                        finish();
                    } else {
                        emailView.setError(String.valueOf(task.getException()));
                    }
                });
    }
}
