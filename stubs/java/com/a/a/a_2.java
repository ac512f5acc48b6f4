/*
 * Stand-in for an annotation whose library could not be identified: the release build's shrinker
 * renamed its whole package. WxLoginActivity carries it with a package name and the WeChat
 * callback activity class; it seems to ask a generator for the WeChat entry activity, which the
 * tree already has (com.zenmebex.safetyabroad.wxapi.WXEntryActivity). Kept so that line compiles;
 * nothing reads it.
 */
package com.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface a_2 {
    String a();

    Class<?> b();
}
