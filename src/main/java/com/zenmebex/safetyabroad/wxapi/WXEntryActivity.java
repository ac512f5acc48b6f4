package com.zenmebex.safetyabroad.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信回调的Activity
 *
 */

public final class WXEntryActivity extends WXCallbackActivity {

}
