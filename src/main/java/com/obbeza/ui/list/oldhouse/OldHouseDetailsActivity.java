package com.obbeza.ui.list.oldhouse;

import android.app.Activity;

/**
 * 二手房详情（本提交只打开此页面，内容不在其中）
 */
public class OldHouseDetailsActivity extends Activity {
}
