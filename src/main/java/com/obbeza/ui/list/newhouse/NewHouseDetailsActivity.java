package com.obbeza.ui.list.newhouse;

import android.app.Activity;

/**
 * 新房详情（本提交只打开此页面，内容不在其中）
 */
public class NewHouseDetailsActivity extends Activity {
}
