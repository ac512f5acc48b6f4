/*
 * Stand-in for Firebase Auth (com.google.firebase.auth), which is not served from Maven Central.
 * Sign-in is not rebuilt: the stand-in makes up an identity from the credential it is given (the
 * e-mail address entered, or the Facebook token). Written for this project from its call sites.
 */
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.List;

/**
 * The signed-in user: a uid made from the provider and the account it names there, a display
 * name, and the user's entry at the provider.
 */
public class FirebaseUser implements UserInfo {

    private final String uid;
    private final String displayName;
    private final String email;
    private final String provider;
    private final UserInfo providerInfo;

    FirebaseUser(String uid, String displayName, String email, String provider, String providerUid) {
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
        this.provider = provider;
        this.providerInfo = () -> providerUid;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<? extends UserInfo> getProviderData() {
        return Collections.singletonList(providerInfo);
    }

    /**
     * A fresh ID token each call, shaped like a JWT: an unsigned header, a payload naming the user
     * ("sub" is the uid) and a random last part. Whoever reads it can take the uid from "sub".
     */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        long now = System.currentTimeMillis() / 1000;
        JSONObject header = new JSONObject();
        JSONObject payload = new JSONObject();
        JSONObject firebase = new JSONObject();
        try {
            header.put("alg", "none").put("typ", "JWT");
            firebase.put("sign_in_provider", provider);
            payload.put("sub", uid).put("name", displayName).put("email", email)
                    .put("iat", now).put("exp", now + 3600).put("firebase", firebase);
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
        byte[] nonce = new byte[32];
        new SecureRandom().nextBytes(nonce);
        String token = encode(header.toString().getBytes(StandardCharsets.UTF_8)) + "." + encode(payload.toString().getBytes(StandardCharsets.UTF_8))
                + "." + encode(nonce);
        return Tasks.forResult(new GetTokenResult(token));
    }

    private static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
