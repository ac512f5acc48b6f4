/*
 * Stand-in for the Umeng SDK (com.umeng common, push, share with WeChat), which is not served from
 * Maven Central. Push, share and WeChat sign-in are not rebuilt: the stand-in lets the app run and
 * hands back values of its own making. Written for this project from its call sites.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
