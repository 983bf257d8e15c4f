package com.obbeza.ui.authentication;

import android.app.Activity;

/**
 * 手机号认证（本提交只打开此页面，内容不在其中）
 */
public class AuthenticationMobileActivity extends Activity {
}
