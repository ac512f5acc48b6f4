package com.zenmebex.swiftfinder;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Another person's phone, talking to the backend stand-in directly: it signs in with its own
 * WeChat identity and sends the same JSON actions the app sends.
 */
public final class Peer {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public final String token;
    public final String accountId;

    private Peer(String token, String accountId) {
        this.token = token;
        this.accountId = accountId;
    }

    /** Signs in as the WeChat user uid / name (the account is made on its first sign-in). */
    public static Peer signIn(String uid, String name) {
        String token = "wechat:" + uid + " name:" + name;
        JsonObject answer = post(token, "account/login", new JsonObject());
        return new Peer(token, answer.getAsJsonObject("curr_account").get("id").getAsString());
    }

    /** Sends one action with its payload (the body's "ReqParam"); returns the answer. */
    public JsonObject call(String action, JsonObject payload) {
        return post(token, action, payload);
    }

    private static JsonObject post(String token, String action, JsonObject payload) {
        JsonObject body = new JsonObject();
        body.addProperty("action", action);
        body.addProperty("auth_token", token);
        body.add("ReqParam", payload);
        Request request = new Request.Builder().url(AppHost.apiBaseUrl())
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (answer.get("status_code").getAsInt() != 0) {
                throw new IllegalStateException(action + " answered " + answer);
            }
            return answer;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
