package com.obbeza.ui.list.houseprivilege;

import android.app.Activity;

/**
 * 领取优惠（本提交只打开此页面，内容不在其中）
 */
public class GetPrivilegeActivity extends Activity {
}
