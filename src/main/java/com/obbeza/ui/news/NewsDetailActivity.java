package com.obbeza.ui.news;

import android.app.Activity;

/**
 * 资讯详情（本提交只打开此页面，内容不在其中）
 */
public class NewsDetailActivity extends Activity {
}
