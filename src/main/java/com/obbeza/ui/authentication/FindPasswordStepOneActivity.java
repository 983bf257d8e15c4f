package com.obbeza.ui.authentication;

import android.app.Activity;

/**
 * 找回密码第一步（本提交只打开此页面，内容不在其中）
 */
public class FindPasswordStepOneActivity extends Activity {
}
