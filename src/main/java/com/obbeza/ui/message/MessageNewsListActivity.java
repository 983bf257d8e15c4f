package com.obbeza.ui.message;

import android.app.Activity;

/**
 * 资讯消息列表（本提交只打开此页面，内容不在其中）
 */
public class MessageNewsListActivity extends Activity {
}
