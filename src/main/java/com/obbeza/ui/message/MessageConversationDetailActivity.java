package com.obbeza.ui.message;

import android.app.Activity;

/**
 * 会话详情（本提交只打开此页面，内容不在其中）
 */
public class MessageConversationDetailActivity extends Activity {
}
